/*
 * Looks up the CA certificate that issued a given certificate.
 */
package tls;

import java.security.cert.X509Certificate;

public interface IssuerLookup {
    X509Certificate findIssuer(X509Certificate certificate);
}
