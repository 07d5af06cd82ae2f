/*
 * A carousel container view. Its shorter constructors each pass on to the three-argument one,
 * which installs a CarouselBehavior bound to this view for child handling, layout and flings.
 */
package tv.accedo.via.view.container.implementations.carousel;

import android.content.Context;
import android.util.AttributeSet;

import tv.accedo.via.view.container.BaseContainerView;

public class CarouselView extends BaseContainerView {

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarouselView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBehavior(new CarouselBehavior(this));
    }

}
