package tv.accedo.via.chromecast;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Static helpers around one preference key; the private constructor prevents instances.
 */
public class CastPlaybackInfo {

  private static final String PLAYHEAD_POSITION = "playheadPosition";

  private CastPlaybackInfo() {}

  // Stores the approximate playhead position in the default shared preferences.
  public static void saveLastApproximateStreamPosition(Context context, long positionMillis) {
    // commit() writes synchronously, so a read right after this call sees the new value.
    PreferenceManager.getDefaultSharedPreferences(context)
      .edit()
      .putLong(PLAYHEAD_POSITION, positionMillis)
      .commit();
  }

  // Returns the last stored playhead position, or 0 if none was stored.
  public static long getLastApproximateStreamPosition(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context)
      .getLong(PLAYHEAD_POSITION, 0);
  }

  /**
   * Stores -1 rather than removing the key, so after a reset the getter returns -1, not the
   * default 0.
   */
  public static void resetStreamPosition(Context context) {
    PreferenceManager.getDefaultSharedPreferences(context)
      .edit()
      .putLong(PLAYHEAD_POSITION, -1)
      .commit();
  }
}
