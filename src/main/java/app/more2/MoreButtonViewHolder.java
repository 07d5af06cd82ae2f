/*
 * Shows a configured menu entry as a secondary-styled Material button in a list. The constructor
 * styles the button once, and bind sets its label and click handler each time the recycled holder
 * shows a new item. For an authenticate action the label is the "button.logout" or "button.login"
 * translation, chosen by the current auth state. Any other item's title is evaluated and then
 * translated. A click passes the holder's adapter and the bound item to the base class's click
 * listener, if one is set.
 */
package app.more2;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.device.DeviceUtils;
import app.focus.ButtonStyling;
import app.more.MoreItemViewHolder;
import app.more.MoreItemsAdapter;
import app.ui.binding.MoreItemButtonBinding;

import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.datastore.AuthState;
import tv.accedo.one.core.model.OneActionAuthenticate;
import tv.accedo.one.core.model.components.basic.ButtonComponent;
import tv.accedo.one.core.model.config.MoreItem;

public final class MoreButtonViewHolder extends MoreItemViewHolder {
    public final MoreItemButtonBinding binding;

    /**
     * Styling is applied here and not in bind because the same button view is reused for every
     * item this holder shows.
     */
    public MoreButtonViewHolder(ViewGroup viewGroup, MoreItemButtonBinding moreItemButtonBinding) {
        super(viewGroup, moreItemButtonBinding.getRoot());
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        this.binding = moreItemButtonBinding;
        MaterialButton materialButton = moreItemButtonBinding.button;
        Intrinsics.checkNotNullExpressionValue(materialButton, "binding.button");
        ButtonStyling.applyButtonDesign(materialButton, ButtonComponent.Design.SECONDARY);
    }

    /**
     * Default-argument constructor: bit 2 of the mask marks the binding as omitted, so one is
     * inflated against the parent with attachToRoot false. For example, mask 2 inflates a new
     * binding and mask 0 uses the one passed in.
     */
    public MoreButtonViewHolder(ViewGroup viewGroup, MoreItemButtonBinding moreItemButtonBinding, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(viewGroup, (i & 2) != 0 ? MoreItemButtonBinding.inflate(DeviceUtils.getLayoutInflater(viewGroup.getContext()), viewGroup, false) : moreItemButtonBinding);
    }

    /**
     * Click body: does nothing when no click listener has been set on the holder.
     */
    public static final void bind$lambda$0(MoreButtonViewHolder moreButtonViewHolder, MoreItem moreItem, View view) {
        Intrinsics.checkNotNullParameter(moreButtonViewHolder, "this$0");
        Intrinsics.checkNotNullParameter(moreItem, "$item");
        Function2<MoreItemsAdapter, MoreItem, Unit> clickListener = moreButtonViewHolder.getClickListener();
        if (clickListener != null) {
            clickListener.invoke(moreButtonViewHolder.getMoreAdapter(), moreItem);
        }
    }

    @Override
    public void bind(final MoreItem moreItem, BindingContext bindingContext) {
        Intrinsics.checkNotNullParameter(moreItem, "item");
        Intrinsics.checkNotNullParameter(bindingContext, "bindingContext");
        // The auth state is read only at bind time, so the login/logout label changes only when
        // the item is bound again.
        this.binding.button.setText(moreItem.getAction() instanceof OneActionAuthenticate ? BindingContext.translate$default(bindingContext, getAuthState() == AuthState.LOGGED_IN ? "button.logout" : "button.login", null, 0, 6, null) : BindingContext.translate$default(bindingContext, BindingContext.evaluate$default(bindingContext, moreItem.getTitle(), null, 2, null), null, 0, 6, null));
        // The listener is replaced on each bind so a recycled holder reports the item it currently
        // shows, not an earlier one.
        this.binding.button.setOnClickListener(view -> MoreButtonViewHolder.bind$lambda$0(this, moreItem, view));
    }
}
