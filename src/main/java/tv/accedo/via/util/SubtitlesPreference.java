/*
 * Reads and writes the subtitle on/off switch and the subtitle language code in the default
 * SharedPreferences.
 */
package tv.accedo.via.util;

import android.content.Context;
import android.preference.PreferenceManager;

import tv.accedo.via.configuration.ConfigManager;

public class SubtitlesPreference {
    private static final String KEY_TOGGLE_SUBTITLES = "showSubtitlesDuringPlayback";
    private static final String KEY_LANGUAGE_CODE = "languageCodeForSubtitle";

    /**
     * In memory only and per instance; it starts false and only setInitialized sets it, the
     * constructor never does.
     */
    private boolean mIsInit;

    public boolean isInit() {
        return mIsInit;
    }

    public void setInitialized() {
        mIsInit = true;
    }

    public SubtitlesPreference(Context context) {
        // Seeds the switch only when it was never stored: if config turns subtitles on by default
        // it writes true; otherwise nothing is written, shouldShowSubtitles falls back to false,
        // and the check runs again on the next construction.
        if(!PreferenceManager.getDefaultSharedPreferences(context).contains(KEY_TOGGLE_SUBTITLES)) {
            boolean shouldEnableSubtitlesByDefault = ConfigManager.getInstance().isSubtitlesOnByDefault();
            if(shouldEnableSubtitlesByDefault) {
                setShowSubtitles(context, true);
            }
        }
    }

    public void setShowSubtitles(Context context, boolean showSubtitles) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(KEY_TOGGLE_SUBTITLES, showSubtitles)
                .apply();
    }

    public boolean shouldShowSubtitles(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_TOGGLE_SUBTITLES, false);
    }

    public void setLanguageCode(Context context, String languageCode) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(KEY_LANGUAGE_CODE, languageCode)
                .apply();
    }

    public String getLanguageCode(Context context, String defaultLanguageCode) {
        // The caller's default is returned only while no code has been stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_LANGUAGE_CODE, defaultLanguageCode);
    }

}
