/*
 * Wraps a OneImageView in a ConstraintLayout so that an ImageComponent can be shown as a view. The
 * constructor sizes the layout from the component, then pins the image view to its edges with the
 * component's aspect ratio. The binding calls delegate to the image view, and the layout mirrors
 * the image view's visibility.
 */
package ui.dynamic;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import components.ComponentViewFactory;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import java.util.Map;

import kotlin.Unit;

import app.ui.LayoutHelper;

import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.model.components.basic.ImageComponent;

public final class ImageComponentLayout extends ConstraintLayout implements ComponentViewFactory.Bindable {
    public final ImageComponent image;
    public final OneImageView imageView;

    @Override
    public void release() {
        ComponentViewFactory.Bindable.DefaultImpls.release(this);
    }

    public ImageComponentLayout(Context context, ImageComponent imageComponent, Map<String, ? extends Object> map, Map<String, ? extends Object> map2, Map<String, ? extends Object> map3) {
        super(context);
        this.image = imageComponent;
        this.imageView = new OneImageView(context, imageComponent, map, map2, map3);
        // A generated id is set before the constraints are built, because they refer to this
        // layout through getId().
        setId(View.generateViewId());
        setTag(imageComponent.getId());
        LayoutHelper layoutHelper = LayoutHelper.INSTANCE;
        setLayoutParams(layoutHelper.createLayoutParams(context, imageComponent.getRelativeSizes(), imageComponent.getMargins(), imageComponent.getWeight()));
        addView(this.imageView);
        // pin the image view to all four sides of this layout
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.connect(this.imageView.getId(), 6, getId(), 6);
        constraintSet.connect(this.imageView.getId(), 7, getId(), 7);
        constraintSet.connect(this.imageView.getId(), 3, getId(), 3);
        constraintSet.connect(this.imageView.getId(), 4, getId(), 4);
        constraintSet.setDimensionRatio(this.imageView.getId(), layoutHelper.resolveAspectRatio(context, imageComponent.getAspectRatios()));
        constraintSet.applyTo(this);
    }

    @Override
    public void apply() {
        this.imageView.apply();
        // Visibility is copied after apply, so the wrapper is hidden or shown together with the
        // image it holds.
        setVisibility(this.imageView.getVisibility());
    }

    @Override
    public Object setBindingContext(BindingContext bindingContext, Continuation<? super Unit> continuation) {
        Object bind = this.imageView.setBindingContext(bindingContext, continuation);
        // A suspended call returns the COROUTINE_SUSPENDED marker, which must be passed up so the
        // caller waits for resumption; any finished result is replaced by Unit.
        return bind == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? bind : Unit.INSTANCE;
    }
}
