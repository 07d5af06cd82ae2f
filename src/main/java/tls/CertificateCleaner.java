package tls;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.X509TrustManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.internal.platform.Platform;

/**
 * Turns a presented chain into a cleaned chain for a hostname. The concrete implementation comes
 * from the running Platform.
 */
public abstract class CertificateCleaner {
    public static final Factory Companion = new Factory(null);

    public static final class Factory {
        public Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final CertificateCleaner create(X509TrustManager trustManager) {
            Intrinsics.checkNotNullParameter(trustManager, "trustManager");
            // The platform builds the cleaner, so behaviour can differ from platform to platform.
            return Platform.Companion.get().buildCertificateCleaner(trustManager);
        }
    }

    public abstract List<Certificate> cleanCertificates(List<? extends Certificate> chain, String hostname);
}
