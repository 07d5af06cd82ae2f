package tv.accedo.via.terms;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Preferences relating to general terms.
 */
public class GeneralTermsPreference {
    /**
     * Lazily created singleton. It holds no state, and every value lives in default
     * SharedPreferences.
     */
    private static GeneralTermsPreference sGeneralTermsPreference;
    private static final String KEY_TERMS_VERSION = "termsVersion";

    public static synchronized GeneralTermsPreference getInstance() {
        if (sGeneralTermsPreference == null) {
            sGeneralTermsPreference = new GeneralTermsPreference();
        }
        return sGeneralTermsPreference;
    }

    private GeneralTermsPreference() {}

    /**
     * Set the version of terms which user has agreed
     *
     * @param context Activity context
     * @param version The terms version
     */
    public void setTermsVersion(Context context, String version) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // apply() writes asynchronously, so a read right after sees the in-memory value, but the
        // disk write may not yet be finished.
        preferences.edit().putString(KEY_TERMS_VERSION, version).apply();
    }

    /**
     * Check if the new version is updated or not.
     *
     * @param context Activity context
     * @param newVersion New terms version
     * @return If new version is updated
     */
    public boolean isTermsVersionUpdated(Context context, String newVersion) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences.contains(KEY_TERMS_VERSION)) {
            String savedVersion = preferences.getString(KEY_TERMS_VERSION, "");
            return !newVersion.equalsIgnoreCase(savedVersion);
        } else {
            return true;
        }
    }
}
