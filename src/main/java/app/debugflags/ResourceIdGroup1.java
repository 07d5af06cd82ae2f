/*
 * Holds the media route menu item's resource id as a constant.
 */
package app.debugflags;

import com.fexy.gousatv.R;

public final class ResourceIdGroup1 {
    public static final int id;
    static {
        id = R.id.media_route_menu_item;
    }
}
