/*
 * Handles swipe gestures on RecyclerView items, painting a coloured background and an icon in the
 * space uncovered as an item slides, and running a callback when the swipe completes. Drag moves
 * are disabled, both by passing 0 as the drag directions and by onMove returning false. Colours,
 * icons and actions are optional mutable fields set after construction, and any left unset are
 * skipped. View holders implementing Swipeable can switch swiping off per item.
 */
package decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

public final class SwipeBackgroundCallback extends ItemTouchHelper.SimpleCallback {

    /**
     * Implemented by view holders that decide at runtime whether they may be swiped.
     */
    public interface Swipeable {
        boolean isSwipeEnabled();
    }

    public final Paint paint;
    public final ColorDrawable background;
    public Drawable leftIcon;
    public Drawable rightIcon;
    public Function1<? super RecyclerView.ViewHolder, Unit> rightSwipeAction;
    public Function1<? super RecyclerView.ViewHolder, Unit> leftSwipeAction;
    public Integer leftBackgroundColor;
    public Integer rightBackgroundColor;

    public SwipeBackgroundCallback(int swipeDirs) {
        super(0, swipeDirs);
        this.paint = new Paint();
        this.background = new ColorDrawable();

        // The CLEAR transfer mode makes drawRect erase canvas pixels instead of painting a colour.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public final void drawRect(Canvas c, float left, float top, float right, float bottom) {
        if (c != null) {
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View itemView = viewHolder.itemView;
        int itemHeight = itemView.getBottom() - itemView.getTop();

        // At rest, with no offset and no active touch, no background is drawn; the strip at the
        // item's right edge is cleared and the superclass is told the gesture is inactive.
        if (dX == 0f && !isCurrentlyActive) {
            drawRect(c, itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, false);
            return;
        }

        // swipe to the left, revealing the background on the right side
        if (dX < 0) {
            // A negative dX uses the right-side colour and icon, because sliding left uncovers the
            // area at the item's right edge.
            Number color = this.rightBackgroundColor;

            if (color != null) {
                int cl = color.intValue();
                background.setColor(cl);
                background.setBounds((int) (itemView.getRight() + dX), itemView.getTop(), itemView.getRight(), itemView.getBottom());
                background.draw(c);
            }

            Drawable trash = rightIcon;
            if (trash != null) {
                int intrinsicWidth = trash.getIntrinsicWidth();
                int intrinsicHeight = trash.getIntrinsicHeight();

                // The margin both centres the icon vertically and insets it from the right edge:
                // for a 100-pixel item and a 48-pixel icon it is 26, so the icon spans right - 74
                // to right - 26.
                int trashMargin = (itemHeight - intrinsicHeight) / 2;

                int x1 = (itemView.getRight() - trashMargin) - intrinsicWidth;
                int y1 = itemView.getTop() + trashMargin;
                int x2 = itemView.getRight() - trashMargin;
                int y2 = y1 + intrinsicHeight;
                trash.setBounds(x1, y1, x2, y2);
                trash.draw(c);
            }
        } else {
            // swipe to the right, revealing the background on the left side
            Number color = this.leftBackgroundColor;
            // This branch also runs for a dX of zero while the finger is still down, so the left
            // icon can show before any movement.
            if (color != null) {
                int cl = color.intValue();
                background.setColor(cl);
                // dX is positive here, so the left bound is the item's left edge and the right
                // bound lies to its right.
                background.setBounds(itemView.getLeft(), itemView.getTop(), (int) (itemView.getLeft() + dX), itemView.getBottom());
                background.draw(c);
            }

            // Draw left icon as the swipe starts if applicable.
            Drawable drawable = leftIcon;
            if (drawable != null) {
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();

                int margin = (itemHeight - intrinsicHeight) / 2;

                int x1 = itemView.getLeft() + margin;
                int y1 = itemView.getTop() + margin;
                int x2 = itemView.getLeft() + margin + intrinsicWidth;
                int y2 = y1 + intrinsicHeight;
                drawable.setBounds(x1, y1, x2, y2);
                drawable.draw(c);
            }
        }

        // Calling the superclass after the background lets it apply the dX translation to the item
        // view.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // ItemTouchHelper.LEFT runs leftSwipeAction; every other direction value runs
        // rightSwipeAction.
        if (direction == ItemTouchHelper.LEFT) {
            Function1<? super RecyclerView.ViewHolder, Unit> action = leftSwipeAction;
            if (action != null) {
                action.invoke(viewHolder);
            }
        } else {
            Function1<? super RecyclerView.ViewHolder, Unit> action = rightSwipeAction;
            if (action != null) {
                action.invoke(viewHolder);
            }
        }
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Returning 0 removes all swipe directions for this holder, so ItemTouchHelper never
        // starts a swipe on it; holders not implementing Swipeable use the directions given to the
        // constructor.
        if (viewHolder instanceof Swipeable && !((Swipeable) viewHolder).isSwipeEnabled()) {
            //prevent the view from being swiped
            return 0;
        }
        return super.getSwipeDirs(recyclerView, viewHolder);
    }

    public final void setLeftSwipeAction(@Nullable Function1<? super RecyclerView.ViewHolder, Unit> leftSwipeAction) {
        this.leftSwipeAction = leftSwipeAction;
    }

    public final void setRightIcon( Drawable rightIcon) {
        this.rightIcon = rightIcon;
    }

    public final void setRightBackgroundColor( Integer rightBackgroundColor) {
        this.rightBackgroundColor = rightBackgroundColor;
    }
}
