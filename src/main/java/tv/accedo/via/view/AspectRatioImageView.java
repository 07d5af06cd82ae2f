/*
 * Image view whose height follows its measured width by a width:height ratio. The ratio is read
 * from XML attributes, defaulting to 16:9, or set later through updateSizeRatio.
 */
package tv.accedo.via.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import tv.accedo.via.R;

public class AspectRatioImageView extends AppCompatImageView {

    private int mWidthRatio;
    private int mHeightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, 0, 0);

        try {
            mWidthRatio = ta.getInteger(R.styleable.AspectRatioImageView_widthRatio, 16);
            mHeightRatio = ta.getInteger(R.styleable.AspectRatioImageView_heightRatio, 9);
        } finally {
            // Done in finally so the TypedArray is recycled even if reading an attribute throws.
            ta.recycle();
        }
    }

    public void updateSizeRatio(int widthRatio, int heightRatio) {
        // Non-positive values become 1, so ratios passed here cannot make onMeasure divide by
        // zero.
        if (widthRatio <= 0) {
            this.mWidthRatio = 1;
        } else {
            this.mWidthRatio = widthRatio;
        }
        if (heightRatio <= 0) {
            this.mHeightRatio = 1;
        } else {
            this.mHeightRatio = heightRatio;
        }
        // Measurement only reruns on layout, so a layout request is needed for the new ratio to
        // take effect.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Integer division comes first: width 1000 at 16:9 gives 1000/16 = 62, then 62*9 = 558.
        // The height spec is ignored.
        setMeasuredDimension(width, (width/mWidthRatio)*mHeightRatio);
    }
}
