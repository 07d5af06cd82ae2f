/*
 * Process-wide holder for one current position value. The instance is created lazily on the first
 * getInstance call, and the value starts at 0; only instance creation is synchronized.
 */
package tv.accedo.via.util;

public class MenuItemPosition {
    private static MenuItemPosition instance;
    private int currentPosition;

    private MenuItemPosition() {
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public synchronized static MenuItemPosition getInstance() {
        if (instance == null) {
            instance = new MenuItemPosition();
        }
        return instance;
    }
}
