/*
 * Draws a row of dots under a horizontal RecyclerView, one per adapter item, with the current page
 * highlighted. getItemOffsets reserves a band at the bottom of every item, and onDrawOver centres
 * the dots in that band, paints all of them in the inactive colour, then overlays the active
 * colour on the dot of the first visible item. While a page is being swiped, the highlight fades
 * out on that dot and in on the next one in step with how far the page has moved.
 */
package tv.accedo.via.render.container.hero;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HeroPagerIndicatorDecoration extends RecyclerView.ItemDecoration {
    /**
     * Pixels per dp, taken from the system display metrics once when the class loads; the sizes
     * below are given in dp and multiplied by it.
     */
    private static final float DP = Resources.getSystem().getDisplayMetrics().density;

    private final int mIndicatorHeight = (int) (DP * 20);
    private final float mIndicatorStrokeWidth = DP * 2;
    private final float mIndicatorItemLength = DP * 8;
    private final float mIndicatorItemPadding = DP * 8;

    private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

    /**
     * One Paint shared by both drawing passes, so each pass sets its own colour before drawing.
     */
    private final Paint mPaint = new Paint();


    private int colorActive;
    private int colorInactive;


    public HeroPagerIndicatorDecoration(int activeColor, int inactiveColor) {
        colorActive = activeColor;
        colorInactive = inactiveColor;
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mIndicatorStrokeWidth);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        int itemCount = parent.getAdapter().getItemCount();

        // center horizontally, calculate width and subtract half from center
        float totalLength = mIndicatorItemLength * itemCount;
        // With five items the row spans 5 × 8 dp of dots plus 4 × 8 dp of gaps, 72 dp in all, so
        // it starts at (parent width − 72 dp) / 2.
        float paddingBetweenItems = Math.max(0, itemCount - 1) * mIndicatorItemPadding;
        float indicatorTotalWidth = totalLength + paddingBetweenItems;
        float indicatorStartX = (parent.getWidth() - indicatorTotalWidth) / 2F;

        // center vertically in the allotted space
        float indicatorPosY = parent.getHeight() - mIndicatorHeight / 2F;

        drawInactiveIndicators(c, indicatorStartX, indicatorPosY, itemCount);

        // find active page (which should be highlighted)
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int activePosition = layoutManager.findFirstVisibleItemPosition();
        if (activePosition == RecyclerView.NO_POSITION) {
            return;
        }

        // find offset of active page (if the user is scrolling)
        final View activeChild = layoutManager.findViewByPosition(activePosition);
        // Example: a page 1080 px wide dragged to left −270 gives 0.25, which the
        // accelerate-decelerate curve turns into about 0.146, so the current dot is drawn at alpha
        // 217 and the next one at 37.
        int left = activeChild.getLeft();
        int width = activeChild.getWidth();

        // on swipe the active item will be positioned from [-width, 0]
        // interpolate offset for smooth animation
        float progress = mInterpolator.getInterpolation(left * -1 / (float) width);

        drawHighlights(c, indicatorStartX, indicatorPosY, activePosition, progress, itemCount);
    }

    private void drawInactiveIndicators(Canvas c, float indicatorStartX, float indicatorPosY, int itemCount) {
        // setColor also takes its alpha from the colour, so the alpha left over from a previous
        // highlight fade does not carry into the inactive dots.
        mPaint.setColor(colorInactive);

        // width of item indicator including padding
        final float itemWidth = mIndicatorItemLength + mIndicatorItemPadding;

        float start = indicatorStartX;
        for (int i = 0; i < itemCount; i++) {
            // draw a dot for every item
            c.drawCircle(start, indicatorPosY, mIndicatorItemLength / 2, mPaint);
            start += itemWidth;

        }
    }

    private void drawHighlights(Canvas c, float indicatorStartX, float indicatorPosY,
                                int highlightPosition, float progress, int itemCount) {
        mPaint.setColor(colorActive);

        // width of item indicator including padding
        final float itemWidth = mIndicatorItemLength + mIndicatorItemPadding;

        if (progress == 0F) {
            float highlightStart = indicatorStartX + itemWidth * highlightPosition;

            // no swipe, draw a normal indicator
            mPaint.setAlpha(255);
            c.drawCircle(highlightStart, indicatorPosY, mIndicatorItemLength / 2, mPaint);
        } else {
            float highlightStart = indicatorStartX + itemWidth * highlightPosition;


            // fade out the current dot
            mPaint.setAlpha((int) ((1f - progress) * 255));
            c.drawCircle(highlightStart, indicatorPosY, mIndicatorItemLength / 2, mPaint);

            // The last page has no next dot, so for it only the fade-out is drawn.
            if (highlightPosition < itemCount - 1) {
                mPaint.setAlpha((int) (progress * 255));
                highlightStart += itemWidth;
                // fade in the next dot
                c.drawCircle(highlightStart, indicatorPosY, mIndicatorItemLength / 2, mPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets the indicator height added below it, so the dots are drawn over that
        // empty band and not over item content.
        outRect.bottom = mIndicatorHeight;
    }
}
