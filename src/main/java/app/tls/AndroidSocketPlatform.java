/*
 * Android networking platform that passes TLS socket work to pluggable socket adapters. The
 * constructor builds an ordered list of candidate adapters, Conscrypt first, and keeps only those
 * that report support. configureTlsExtensions and getSelectedProtocol each pick the first kept
 * adapter that matches the socket and delegate to it. The Factory creates an instance only on
 * Android at SDK 29 or later. Certificate cleaning prefers a default factory and falls back to the
 * base platform.
 */
package app.tls;


import kotlin.collections.CollectionsKt;
import android.annotation.SuppressLint;
import android.os.Build;
import android.security.NetworkSecurityPolicy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import okhttp3.Protocol;

import app.tls.adapters.CertificateCleanerFactories;
import app.tls.adapters.ConscryptSocketAdapter;
import app.tls.adapters.DefaultSocketAdapter;
import app.tls.adapters.ProviderSocketAdapter;
import app.tls.adapters.SocketAdapter;
import app.tls.adapters.StandardSocketAdapter;
import app.tls.adapters.SystemSocketAdapter;

import tls.CertificateCleaner;

public final class AndroidSocketPlatform extends Platform {

    public static final AndroidSocketPlatform.Factory Companion = new AndroidSocketPlatform.Factory();
    /**
     * Evaluated once when the class loads. For example, on SDK 28 it is false, so
     * Factory.createPlatform returns null.
     */
    public static final boolean conscryptAvailable = Platform.Companion.isAndroid() && Build.VERSION.SDK_INT >= 29;
    /**
     * The order is the lookup order, so when several adapters match a socket the earlier one wins.
     */
    public final List<SocketAdapter> socketAdapters;

    public static final boolean isConscryptAvailable()
    {
        return AndroidSocketPlatform.conscryptAvailable;
    }

    public AndroidSocketPlatform() {
        // buildIfSupported may return null; listOfNotNull drops it, so the other three adapters
        // are still tried.
        Iterable candidates = (Iterable) CollectionsKt.listOfNotNull(new SocketAdapter[]{
                ConscryptSocketAdapter.Companion.buildIfSupported(),
                (SocketAdapter) (new StandardSocketAdapter(ProviderSocketAdapter.Companion.createAdapterFactory())),
                (SocketAdapter) (new StandardSocketAdapter(SystemSocketAdapter.Companion.createAdapterFactory())),
                (SocketAdapter) (new StandardSocketAdapter(DefaultSocketAdapter.Companion.createAdapterFactory()))});
        // Keep only the adapters that are usable on this device.
        ArrayList<SocketAdapter> supported = new ArrayList<>();
        // The filter keeps the candidates' order.
        for (Object candidate : candidates) {
            if (((SocketAdapter) candidate).isSupported()) {
                supported.add((SocketAdapter) candidate);
            }
        }
        this.socketAdapters = supported;
    }

    @Override
    public void configureTlsExtensions(SSLSocket sslSocket, String hostname, List<? extends Protocol> protocols) {
        // The first adapter that handles this socket does the work.
        Iterator iterator = ((Iterable) this.socketAdapters).iterator();

        SocketAdapter match;
        while (true) {
            if (iterator.hasNext()) {
                Object candidate = iterator.next();
                if (((SocketAdapter) candidate).matchesSocket(sslSocket)) {
                    match = (SocketAdapter) candidate;
                    break;
                }

                continue;
            }

            // No kept adapter matches this socket, so no TLS extensions are configured and the
            // socket is used as it is.
            match = null;
            break;
        }

        SocketAdapter it = match;
        if (it != null) {
            it.configureTlsExtensions(sslSocket, hostname, protocols);
        }

    }

    @Override
    public String getSelectedProtocol(SSLSocket sslSocket) {
        SocketAdapter match;
        Iterator iterator = ((Iterable) this.socketAdapters).iterator();

        while (true) {
            if (iterator.hasNext()) {
                Object candidate = iterator.next();
                if (((SocketAdapter) candidate).matchesSocket(sslSocket)) {
                    match = (SocketAdapter) candidate;
                    break;
                }

                continue;
            }

            match = null;
            break;
        }

        // Null when no adapter matches, meaning no negotiated protocol can be reported.
        return match != null ? match.getSelectedProtocol(sslSocket) : null;
    }

    @Override
    public CertificateCleaner buildCertificateCleaner(X509TrustManager trustManager) {
        // A null result means the default factory can't build a cleaner for this trust manager, so
        // the base platform's cleaner is used.
        CertificateCleaner certificateCleaner = CertificateCleanerFactories.DEFAULT.build(trustManager);
        if (certificateCleaner == null) {
            certificateCleaner = super.buildCertificateCleaner(trustManager);
        }

        return certificateCleaner;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean isCleartextTrafficPermitted(String hostname) {
        // The per-host check needs API 24; when the instance comes from Factory the device is at
        // SDK 29 or later, which is why the lint check is suppressed.
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
    }

    public static final class Factory {
        public Factory() {
        }

        public final Platform createPlatform() {
            // Returns null on unsupported devices rather than throwing.
            return !this.isSupported() ? null : new AndroidSocketPlatform();
        }

        public final boolean isSupported() {
            return AndroidSocketPlatform.isConscryptAvailable();
        }

    }
}
