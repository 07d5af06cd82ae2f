/*
 * Sets up a horizontally scrolling container whose every constructor funnels into the
 * three-argument one, which installs a ShelfBehavior bound to this view.
 */
package tv.accedo.via.view.container.implementations.shelf;

import android.content.Context;
import android.util.AttributeSet;

import tv.accedo.via.view.container.BaseContainerView;

public class ShelfView extends BaseContainerView {

    public ShelfView(Context context) {
        this(context, null, 0);
    }

    public ShelfView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShelfView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setBehavior(new ShelfBehavior(this));
    }
}
