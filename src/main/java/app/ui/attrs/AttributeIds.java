package app.ui.attrs;

import com.fexy.gousatv.R;

/**
 * The styleable attribute arrays of the custom views, read with obtainStyledAttributes.
 */
public final class AttributeIds {
    /** progressType (0 circular, 1 horizontal). */
    public static final int[] LoadingSpinner = R.styleable.LoadingSpinner;
    /** description, icon, title, in this order. */
    public static final int[] NoResultView = R.styleable.NoResultView;
}
