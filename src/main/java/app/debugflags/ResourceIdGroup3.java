/*
 * Holds one string resource id, exo_track_selection_none, as a constant.
 */
package app.debugflags;

import com.fexy.gousatv.R;

public final class ResourceIdGroup3 {
    public static final int id;
    static {
        id = R.string.exo_track_selection_none;
    }
}
