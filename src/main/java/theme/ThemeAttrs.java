package theme;

import com.fexy.gousatv.R;

/**
 * Theme attributes that views resolve against their context's theme.
 */
public final class ThemeAttrs {
    /** The colour of the placeholder cells a grid or slider draws while its items load. */
    public static final int placeholderColor = R.attr.placeholderColor;
}
