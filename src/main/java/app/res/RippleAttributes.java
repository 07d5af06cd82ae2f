package app.res;

import com.fexy.gousatv.R;

/**
 * The ripple drawable that ViewExtensions.setRippleColor tints and sets as a view's foreground.
 */
public final class RippleAttributes {
    public static final int COLOR = R.drawable.ripple_foreground;
}
