/*
 * Shows a menu entry as a plain header: the item's title, translated through the binding context,
 * goes into the header title view. The holder keeps no state and sets no click handling. bind only
 * replaces the text, so a recycled view always shows the item currently bound.
 */
package app.more2;

import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.device.DeviceUtils;
import app.more.MoreItemViewHolder;
import app.ui.binding.MoreItemHeaderBinding;

import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.model.config.MoreItem;

public final class MoreTextViewHolder extends MoreItemViewHolder {
    public final MoreItemHeaderBinding binding;

    public MoreTextViewHolder(ViewGroup viewGroup, MoreItemHeaderBinding moreItemHeaderBinding) {
        super(viewGroup, moreItemHeaderBinding.getRoot());
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        this.binding = moreItemHeaderBinding;
    }

    public MoreTextViewHolder(ViewGroup viewGroup, MoreItemHeaderBinding moreItemHeaderBinding, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of the mask means no binding was passed, so a header binding is inflated against
        // the parent without attaching it to it.
        this(viewGroup, (i & 2) != 0 ? MoreItemHeaderBinding.inflate(DeviceUtils.getLayoutInflater(viewGroup.getContext()), viewGroup, false) : moreItemHeaderBinding);
    }

    @Override
    public void bind(MoreItem moreItem, BindingContext bindingContext) {
        Intrinsics.checkNotNullParameter(moreItem, "item");
        Intrinsics.checkNotNullParameter(bindingContext, "bindingContext");
        // The title is translated directly, without the evaluate step the button holder applies
        // first.
        this.binding.headerTitle.setText(BindingContext.translate$default(bindingContext, moreItem.getTitle(), null, 0, 6, null));
    }
}
