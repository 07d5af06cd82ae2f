/*
 * Image view that redraws itself whenever its drawable state changes, so state-dependent drawing
 * such as a tint is refreshed at once.
 */
package tv.accedo.via.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TintFixImageView extends ImageView {
    public TintFixImageView(Context context) {
        super(context);
    }

    public TintFixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TintFixImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Forces a redraw after the superclass has updated the drawable state.
        invalidate();
    }
}
