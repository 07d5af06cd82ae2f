package app.res;

import com.fexy.gousatv.R;

/**
 * Text appearance of the input fields.
 */
public final class TextStyles {
    public static final int TEXT_APPEARANCE = R.style.TextStyle_Body;
}
