/*
 * Holds two drawable resource ids, app_splash and letterbox_back_background, as constants.
 */
package app.debugflags;

import com.fexy.gousatv.R;

public final class ResourceIdGroup2 {
    public static final int id1;
    public static final int id2;
    static {
        id1 = R.drawable.app_splash;
        id2 = R.drawable.letterbox_back_background;
    }
}
