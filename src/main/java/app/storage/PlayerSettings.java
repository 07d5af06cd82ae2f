/*
 * Persists the chosen audio and subtitle tracks in a private preferences file, three strings each:
 * id, language code and label. Getters return them as a Triple in that order and substitute empty
 * strings for anything missing, so a track never set reads as three empty strings rather than
 * null. Setters write all three keys in one edit, and the clear methods remove all three together,
 * so the triple stays consistent.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.Triple;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PlayerSettings {
    /**
     * Companion holder with no members of its own.
     */
    public static final PlayerSettingsCompanion Companion = new PlayerSettingsCompanion(null);
    private static final String PREF_AUDIO_ID = "audioLanguageId";
    private static final String PREF_AUDIO_LABEL = "audioLabel";
    private static final String PREF_AUDIO_LANGUAGE_CODE = "audioLanguageCode";
    private static final String PREF_SUBTITLE_ID = "subtitleLanguageId";
    private static final String PREF_SUBTITLE_LABEL = "subtitleLabel";
    private static final String PREF_SUBTITLE_LANGUAGE_CODE = "subtitleLanguageCode";
    /**
     * Opened once in the constructor under the package name plus a fixed suffix, with mode 0
     * (private).
     */
    public final SharedPreferences prefs;

    public PlayerSettings(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + ":playerSettings", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026s\", Context.MODE_PRIVATE)");
        this.prefs = sharedPreferences;
    }

    public final Triple<String, String, String> getAudioTrack() {
        SharedPreferences preferences = this.prefs;
        // Each key is read separately, and a null from getString becomes an empty string.
        String id = preferences.getString(PREF_AUDIO_ID, "");
        if (id == null) {
            id = "";
        }
        Intrinsics.checkNotNullExpressionValue(id, "it.getString(PREF_AUDIO_ID, \"\") ?: \"\"");
        String languageCode = preferences.getString(PREF_AUDIO_LANGUAGE_CODE, "");
        if (languageCode == null) {
            languageCode = "";
        }
        Intrinsics.checkNotNullExpressionValue(languageCode, "it.getString(PREF_AUDIO_LANGUAGE_CODE, \"\") ?: \"\"");
        String label = preferences.getString(PREF_AUDIO_LABEL, "");
        // The order is id, language code, label; callers must destructure in that order.
        return new Triple<>(id, languageCode, label == null ? "" : label);
    }

    public final Triple<String, String, String> getSubtitleTrack() {
        SharedPreferences preferences = this.prefs;
        // Same pattern as getAudioTrack, using the three subtitle keys.
        String id = preferences.getString(PREF_SUBTITLE_ID, "");
        if (id == null) {
            id = "";
        }
        Intrinsics.checkNotNullExpressionValue(id, "it.getString(PREF_SUBTITLE_ID, \"\") ?: \"\"");
        String languageCode = preferences.getString(PREF_SUBTITLE_LANGUAGE_CODE, "");
        if (languageCode == null) {
            languageCode = "";
        }
        Intrinsics.checkNotNullExpressionValue(languageCode, "it.getString(PREF_SUBTIT\u2026_LANGUAGE_CODE, \"\") ?: \"\"");
        String label = preferences.getString(PREF_SUBTITLE_LABEL, "");
        return new Triple<>(id, languageCode, label == null ? "" : label);
    }

    public final void clearAudioTrack() {
        // Removes all three keys in one edit, so after apply getAudioTrack yields three empty
        // strings.
        this.prefs.edit().remove(PREF_AUDIO_ID).remove(PREF_AUDIO_LANGUAGE_CODE).remove(PREF_AUDIO_LABEL).apply();
    }

    public final void clearSubtitleTrack() {
        this.prefs.edit().remove(PREF_SUBTITLE_ID).remove(PREF_SUBTITLE_LANGUAGE_CODE).remove(PREF_SUBTITLE_LABEL).apply();
    }

    public final void setAudioTrack(String id, String languageCode, String label) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(languageCode, "languageCode");
        Intrinsics.checkNotNullParameter(label, "label");
        // All three values are committed together by a single apply.
        this.prefs.edit().putString(PREF_AUDIO_ID, id).putString(PREF_AUDIO_LANGUAGE_CODE, languageCode).putString(PREF_AUDIO_LABEL, label).apply();
    }

    public final void setSubtitleTrack(String id, String languageCode, String label) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(languageCode, "languageCode");
        Intrinsics.checkNotNullParameter(label, "label");
        // Same single-edit write as setAudioTrack, using the subtitle keys.
        this.prefs.edit().putString(PREF_SUBTITLE_ID, id).putString(PREF_SUBTITLE_LANGUAGE_CODE, languageCode).putString(PREF_SUBTITLE_LABEL, label).apply();
    }

    /**
     * Empty companion; it only gives the class a static Companion instance.
     */
    public static final class PlayerSettingsCompanion {
        public PlayerSettingsCompanion() {
        }

        public /* synthetic */ PlayerSettingsCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
