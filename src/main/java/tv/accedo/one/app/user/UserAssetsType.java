/*
 * Two user asset kinds; getAll returns a new array of both on each call.
 */
package tv.accedo.one.app.user;

public enum UserAssetsType {
    FAVORITES, WATCH_HISTORY;

    public static final UserAssetsType[] getAll() {
        return new UserAssetsType[]{FAVORITES, WATCH_HISTORY};
    }
}
