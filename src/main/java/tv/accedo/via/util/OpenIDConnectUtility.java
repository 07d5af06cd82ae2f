/*
 * Answers two questions for OpenID Connect sign-in: whether the configured identity provider is
 * OpenID, and what SHA-1 fingerprint an installed package's signing certificate has. Both are
 * stateless static calls.
 */
package tv.accedo.via.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import tv.accedo.via.configuration.ConfigManager;
import tv.accedo.via.logger.Logger;

/**
 * Helpers for signing in through an OpenID Connect identity provider.
 */
public final class OpenIDConnectUtility {

    private static final String OPENID_IDENTITY_PROVIDER = "openid";

    private OpenIDConnectUtility() {
    }

    /**
     * True when the configuration names OpenID as the identity provider, so accounts are made and
     * signed in there.
     */
    public static boolean isSsoEnabled() {
        // Case is ignored, so "OpenID" counts too; a null provider gives false because
        // equalsIgnoreCase is called on the constant.
        return OPENID_IDENTITY_PROVIDER.equalsIgnoreCase(ConfigManager.getInstance().getIdentityProvider());
    }

    /**
     * The SHA-1 fingerprint of the package's signing certificate in hex, e.g. "AB:CD:…" with
     * colons, or "" when the package has no readable signature.
     */
    @SuppressWarnings("deprecation")
    public static String getSignature(PackageManager packageManager, String packageName, boolean withColons) {
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (packageInfo.signatures == null || packageInfo.signatures.length == 0) {
                return "";
            }
            // Only the first certificate is hashed, so a package with several signers is
            // fingerprinted by one of them.
            Signature signature = packageInfo.signatures[0];
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signature.toByteArray());
            StringBuilder fingerprint = new StringBuilder();
            for (byte b : digest) {
                // A colon goes before every byte but the first; a 20-byte SHA-1 digest thus gives
                // 40 hex digits, or 59 characters with its 19 colons.
                if (withColons && fingerprint.length() > 0) {
                    fingerprint.append(':');
                }
                // %02X pads to two upper-case digits, and a negative byte such as -1 prints as FF
                // because the formatter adds 256 to negative bytes.
                fingerprint.append(String.format("%02X", b));
            }
            return fingerprint.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            // A missing package or an unavailable digest is logged and then yields "", the same as
            // a package with no signature.
            Logger.logToCrashlytics(e);
            return "";
        }
    }
}
