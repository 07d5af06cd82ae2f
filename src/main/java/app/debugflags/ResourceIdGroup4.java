/*
 * Holds two style resource ids, logo_small and logo_xsmall, as constants.
 */
package app.debugflags;

import com.fexy.gousatv.R;

public final class ResourceIdGroup4 {
    public static final int id1;
    public static final int id2;

    static {
        id1 = R.style.logo_small;
        id2 = R.style.logo_xsmall;
    }
}
