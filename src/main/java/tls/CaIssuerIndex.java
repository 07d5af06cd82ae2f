/*
 * Finds the issuing CA certificate for a certificate from a fixed set of CA certificates. The
 * constructor groups the CAs by subject name. findIssuer looks up the group named by the
 * certificate's issuer and returns the first member whose public key verifies the certificate's
 * signature.
 */
package tls;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import kotlin.jvm.internal.Intrinsics;

public final class CaIssuerIndex implements IssuerLookup {
    /**
     * Several CAs may share a subject name, so each name maps to a set kept in insertion order;
     * equal certificates collapse into one entry.
     */
    public final Map<X500Principal, Set<X509Certificate>> issuersBySubject;

    public CaIssuerIndex(X509Certificate... caCerts) {
        Intrinsics.checkNotNullParameter(caCerts, "caCerts");
        Map linkedHashMap = new LinkedHashMap();
        for (X509Certificate caCert : caCerts) {
            X500Principal subjectX500Principal = caCert.getSubjectX500Principal();
            Intrinsics.checkNotNullExpressionValue(subjectX500Principal, "caCert.subjectX500Principal");
            Object obj = linkedHashMap.get(subjectX500Principal);
            if (obj == null) {
                obj = new LinkedHashSet();
                linkedHashMap.put(subjectX500Principal, obj);
            }
            ((Set) obj).add(caCert);
        }
        this.issuersBySubject = linkedHashMap;
    }

    @Override
    public X509Certificate findIssuer(X509Certificate cert) {
        Intrinsics.checkNotNullParameter(cert, "cert");
        Set<X509Certificate> set = this.issuersBySubject.get(cert.getIssuerX500Principal());
        if (set == null) {
            return null;
        }
        X509Certificate x509Certificate = null;
        // Candidates are tried in the order they were given to the constructor. Any exception from
        // verify, such as a key mismatch, moves on to the next candidate, and null is returned
        // when none of them verifies.
        for (Object next : set) {
            try {
                cert.verify(((X509Certificate) next).getPublicKey());
                x509Certificate = (X509Certificate) next;
                break;
            } catch (Exception e) {
                continue;
            }
        }
        return x509Certificate;
    }

    @Override
    public boolean equals(Object other) {
        return other == this || ((other instanceof CaIssuerIndex) && Intrinsics.areEqual(((CaIssuerIndex) other).issuersBySubject, this.issuersBySubject));
    }

    @Override
    public int hashCode() {
        return this.issuersBySubject.hashCode();
    }
}
