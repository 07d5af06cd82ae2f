/*
 * Returns one random UUID per installation, made on the first call and stored in the default
 * shared preferences. synchronized keeps two threads from making two ids at once; apply() updates
 * the in-memory preferences at once, so the next call reads the same id back. Clearing app data
 * gives a new id.
 */
package tv.accedo.via.service.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

/**
 * The id of this installation, sent to the middleware as the device id: made once and kept in
 * the preferences.
 */
public final class UniqueIdGenerator {

    private static final String KEY_DEVICE_ID = "uniqueDeviceId";

    private UniqueIdGenerator() {
    }

    public static synchronized String getDeviceId(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String deviceId = preferences.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }
}
