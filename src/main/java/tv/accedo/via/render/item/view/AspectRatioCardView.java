package tv.accedo.via.render.item.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 *  The {@link CardView} which maintains an aspect ratio for the card.
 *  The aspect ratio is based on width:height.
 *  <ul>
 *      <li>If width : height = 16 : 9, the calculated height would be like
 *          <ul>
 *              <li>If width = 320dp -> height = 320 dp * (9/16) </li>
 *              <li>If width = 16dp -> height = 16 dp * (9/16) </li>
 *          </ul>
 *      </li>
 *  </ul>
 */
public class AspectRatioCardView extends CardView{

    /**
     * Zero marks "no ratio set"; while it holds, measuring falls back to the normal CardView
     * behaviour.
     */
    private static final float ASPECT_RATIO_UNSET = 0;

    private static final float HALF_PIXEL = 0.5f;

    private float heightByWidthAspectRatio = ASPECT_RATIO_UNSET;

    public AspectRatioCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        if (heightByWidthAspectRatio != ASPECT_RATIO_UNSET) {
            // Rounds to the nearest pixel instead of truncating: a 0.5625 ratio at 333 px wide
            // gives 187.81, stored as 188.
            int calculatedHeight = (int)(heightByWidthAspectRatio * width + HALF_PIXEL);
            // EXACTLY forces the ratio-derived height, whatever height the parent offered.
            int heightSpec = MeasureSpec.makeMeasureSpec(calculatedHeight, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Set the aspect ratio, based on width:height.
     * @param width specified width
     * @param height specified height
     */
    public void setAspectRatio(float width, float height) {
        // Stores height/width so measuring only multiplies. A zero width gives infinity or NaN,
        // not an exception; 0/0 is NaN, which still differs from the unset marker.
        heightByWidthAspectRatio = height / width;
    }
}
