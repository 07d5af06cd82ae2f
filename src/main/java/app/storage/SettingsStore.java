/*
 * Wraps two private preferences files: one holds setting values, and a parallel one holds a
 * boolean per key telling whether the user set that value. The put methods write the value and
 * then flag it as user-set, while setPreferredLanguage writes without touching the flag. Typed
 * reads fall back to the caller's default on a type mismatch. clearStaleSettings syncs stored
 * values with the config: MoreItemHandler seeds defaults and collects the keys to keep, then all
 * other keys except the legal-terms version are removed in the same editor before one apply.
 */
package app.storage;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.device.ConfigUtilsKt;

import tv.accedo.one.core.model.config.S3Config;

public class SettingsStore {
    public static final SettingsStoreCompanion Companion = new SettingsStoreCompanion(null);
    /**
     * Always placed in the kept set of clearStaleSettings, so the stored terms version survives
     * config changes.
     */
    private static final String LEGAL_TERMS_AND_CONDITION_KEY = "legalTermsAndConditionVersion";
    /**
     * Values file; userSettings holds the user-set flags under the same keys.
     */
    public final SharedPreferences settings;
    public final SharedPreferences userSettings;

    public SettingsStore(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        SharedPreferences sharedPreferences = application.getSharedPreferences(application.getPackageName() + ":settingsSetByUser", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "application.getSharedPre\u2026r\", Context.MODE_PRIVATE)");
        this.userSettings = sharedPreferences;
        SharedPreferences sharedPreferences2 = application.getSharedPreferences(application.getPackageName() + ":settings", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences2, "application.getSharedPre\u2026s\", Context.MODE_PRIVATE)");
        this.settings = sharedPreferences2;
    }

    public void clearStaleSettings(S3Config s3Config) {
        Intrinsics.checkNotNullParameter(s3Config, "s3Config");
        SharedPreferences.Editor edit = getSettingsPrefs().edit();
        // Seeded with the legal-terms key so it is never pruned; MoreItemHandler adds each config
        // item key.
        Set keptKeys = SetsKt.mutableSetOf(new String[]{LEGAL_TERMS_AND_CONDITION_KEY});
        // Checkbox defaults go into this same editor, while selection-list defaults are applied at
        // once through putValue.
        ConfigUtilsKt.forEachMoreItem(s3Config.getMore(), new MoreItemHandler(keptKeys, this, edit));
        // Drop every stored setting the config no longer defines
        for (String key : getSettingsPrefs().getAll().keySet()) {
            // getAll sees values already applied, but pending checkbox defaults are safe because
            // their keys are kept. Only the values file is pruned; flags for dropped keys stay in
            // the user prefs.
            if (!keptKeys.contains(key)) {
                edit.remove(key);
            }
        }
        // One apply commits both the checkbox defaults and the removals.
        edit.apply();
    }

    public String getLegalTermsVersion() {
        return getString(LEGAL_TERMS_AND_CONDITION_KEY, "");
    }

    public String getPreferredLanguage() {
        // This key is not in the kept set, so clearStaleSettings removes it unless a config item
        // uses the same key.
        return getString("user_preferred_language", "");
    }

    public SharedPreferences getSettingsPrefs() {
        return this.settings;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        try {
            return getSettingsPrefs().getBoolean(key, defaultValue);
        } catch (ClassCastException unused) {
            return defaultValue;
        }
    }

    public String getString(String key, String defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(defaultValue, "defaultValue");
        try {
            String string = getSettingsPrefs().getString(key, defaultValue);
            // The null check covers the platform's nullable return; a type mismatch is handled
            // below.
            return string == null ? defaultValue : string;
        } catch (ClassCastException unused) {
            return defaultValue;
        }
    }

    public Object getValue(String key, Object defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Reads through getAll, so a value of any stored type is returned as it is, with the
        // default used only when the key is absent.
        Object obj = getSettingsPrefs().getAll().get(key);
        return obj == null ? defaultValue : obj;
    }

    public SharedPreferences getUserPrefs() {
        return this.userSettings;
    }

    public boolean isUserSet(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // A key that was never flagged reads as false, meaning not user-set.
        return getUserPrefs().getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        Intrinsics.checkNotNullParameter(key, "key");
        getSettingsPrefs().edit().putBoolean(key, value).apply();
        // The value and the flag are written by two separate applies, not one edit.
        setUserFlag(key, true);
    }

    public void putString(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        getSettingsPrefs().edit().putString(key, value).apply();
        setUserFlag(key, true);
    }

    public void putValue(String key, Object value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        SharedPreferences.Editor edit = getSettingsPrefs().edit();
        // Only these five types are written; any other value type writes nothing, yet the key is
        // still flagged as user-set.
        if (value instanceof Integer) {
            edit.putInt(key, ((Number) value).intValue());
        } else if (value instanceof Long) {
            edit.putLong(key, ((Number) value).longValue());
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            edit.putFloat(key, ((Number) value).floatValue());
        } else if (value instanceof String) {
            edit.putString(key, (String) value);
        }
        edit.apply();
        setUserFlag(key, true);
    }

    public void setLegalTermsVersion(String version) {
        Intrinsics.checkNotNullParameter(version, "version");
        // Goes through putString, so the terms version is also flagged as user-set.
        putString(LEGAL_TERMS_AND_CONDITION_KEY, version);
    }

    public void setPreferredLanguage(String language) {
        Intrinsics.checkNotNullParameter(language, "language");
        // Unlike the put methods, this leaves the user-set flag unchanged.
        getSettingsPrefs().edit().putString("user_preferred_language", language).apply();
    }

    public final void setUserFlag(String key, boolean isSetByUser) {
        // MoreItemHandler calls this with false for seeded defaults; the put methods call it with
        // true.
        getUserPrefs().edit().putBoolean(key, isSetByUser).apply();
    }

    public static final class SettingsStoreCompanion {
        public SettingsStoreCompanion() {
        }

        public /* synthetic */ SettingsStoreCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
