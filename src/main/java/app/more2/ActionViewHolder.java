/*
 * Renders one settings-style row with a title, optional value text, a left icon, a right-side
 * indicator and a progress spinner, all tinted from one foreground selector. Ripple and rounded
 * clipping are applied once in the constructor. Each bind rewrites every child's text, visibility
 * and tint, so a reused row keeps nothing from its previous item. Clicks go to the holder's click
 * listener along with its adapter, unless the row was bound while the adapter reported the item as
 * checked.
 */
package app.more2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.fexy.gousatv.R;

import kotlin.Unit;

import app.device.DeviceUtils;
import app.device.ImageViewExtensionsKt;
import app.focus.ViewExtensions;
import app.more.MoreItemViewHolder;
import app.more.MoreItemsAdapter;
import app.ui.binding.TextBoxBinding;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.datastore.AuthState;
import tv.accedo.one.core.model.OneActionAuthenticate;
import tv.accedo.one.core.model.OneActionNavigateExternalLink;
import tv.accedo.one.core.model.config.MoreItem;

public class ActionViewHolder extends MoreItemViewHolder {

    public final TextBoxBinding binding;

    /**
     * This styling does not depend on any item, so it is applied once per holder instead of on
     * each bind.
     */
    public ActionViewHolder(ViewGroup parent, TextBoxBinding binding) {
        super(parent, binding.getRoot());
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(binding, "binding");
        this.binding = binding;
        View it = this.itemView;
        Intrinsics.checkNotNullExpressionValue(it, "_init_$lambda$0");
        ViewExtensions.setRippleColor$default(it, R.color.pageParagraphForeground, 0.0f, 2, (Object) null);
        ViewExtensions.clipToRoundedOutline(it, it.getContext().getResources().getDimensionPixelSize(R.dimen.more_item_corner_radius));
    }

    /**
     * Bit 2 of the mask marks the binding as omitted. One is then inflated from the parent's
     * context with attach set to false, so the parent only supplies layout params.
     */
    public ActionViewHolder(ViewGroup viewGroup, TextBoxBinding textBoxBinding, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(viewGroup, (i & 2) != 0 ? TextBoxBinding.inflate(DeviceUtils.getLayoutInflater(viewGroup.getContext()), viewGroup, false) : textBoxBinding);
    }

    public TextBoxBinding getBinding() {
        return this.binding;
    }

    /**
     * inProgress is the value captured at bind time, not re-read on click, so the row ignores taps
     * until it is rebound. A null listener makes the click do nothing.
     */
    public static final void onRowClicked(boolean inProgress, ActionViewHolder holder, MoreItem item, View v) {
        Intrinsics.checkNotNullParameter(holder, "this$0");
        Intrinsics.checkNotNullParameter(item, "$item");
        if (!inProgress) {
            Function2<MoreItemsAdapter, MoreItem, Unit> clickListener = holder.getClickListener();
            if (clickListener != null) {
                clickListener.invoke(holder.getMoreAdapter(), item);
            }
        }
    }

    /**
     * The row is enabled when its type is "selectionList" or "checkBox", or it has an action, or
     * it has child items. For example, a "checkBox" item with no action and no children stays
     * clickable but shows no right icon.
     */
    @Override // app.more.MoreItemViewHolder
    public void bind(MoreItem item, BindingContext bindingContext) {
        boolean inProgress;
        boolean disabled;
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(bindingContext, "bindingContext");
        MoreItemsAdapter moreAdapter = getMoreAdapter();
        if (moreAdapter != null && moreAdapter.isChecked(item)) {
            inProgress = true;
        } else {
            inProgress = false;
        }
        if (Intrinsics.areEqual(item.getType(), "selectionList") || Intrinsics.areEqual(item.getType(), "checkBox") || item.getAction() != null || !item.getItems().isEmpty()) {
            disabled = false;
        } else {
            disabled = true;
        }
        Context context = getParent().getContext();
        Intrinsics.checkNotNullExpressionValue(context, "parent.context");
        // The title and icons share a selector with alpha 0.8, while the value text uses 0.7.
        ColorStateList foregroundSelector = getForegroundSelector(context, !disabled, 0.8f);
        Context valueContext = getParent().getContext();
        Intrinsics.checkNotNullExpressionValue(valueContext, "parent.context");
        ColorStateList valueForegroundSelector = getForegroundSelector(valueContext, !disabled, 0.7f);
        AppCompatTextView textBoxTitle = getBinding().textBoxTitle;
        String title;
        // Authenticate actions ignore the configured title and show a login or logout key chosen
        // from the auth state, which translate then resolves.
        if (item.getAction() instanceof OneActionAuthenticate) {
            if (getAuthState() == AuthState.LOGGED_IN) {
                title = "button.logout";
            } else {
                title = "button.login";
            }
        } else {
            title = BindingContext.evaluate$default(bindingContext, item.getTitle(), null, 2, null);
        }
        textBoxTitle.setText(BindingContext.translate$default(bindingContext, title, null, 0, 6, null));
        CharSequence text = textBoxTitle.getText();
        // 8 is View.GONE and 0 is View.VISIBLE, so a blank result collapses the view instead of
        // leaving an empty gap.
        textBoxTitle.setVisibility(text == null || StringsKt.isBlank(text) ? 8 : 0);
        textBoxTitle.setTextColor(foregroundSelector);
        getBinding().textBoxValue.setTextColor(valueForegroundSelector);
        AppCompatTextView textBoxValue = getBinding().textBoxValue;
        String valueText = item.getText();
        // A null value text becomes an empty string. Unlike the title, it is translated first and
        // then evaluated.
        textBoxValue.setText(BindingContext.evaluate$default(bindingContext, BindingContext.translate$default(bindingContext, valueText == null ? "" : valueText, null, 0, 6, null), null, 2, null));
        CharSequence text2 = textBoxValue.getText();
        textBoxValue.setVisibility(text2 == null || StringsKt.isBlank(text2) ? 8 : 0);
        AppCompatImageView leftIcon = getBinding().leftIcon;
        String icon = item.getIcon();
        // With no icon the view is hidden, so a reused row does not keep the previous item's icon.
        String iconName = icon != null ? app.device.StringExtensionsKt.withIconStyle$default(icon, null, 1, null) : null;
        if (iconName != null) {
            leftIcon.setVisibility(View.VISIBLE);
            Intrinsics.checkNotNullExpressionValue(leftIcon, "bind$lambda$3");
            ImageViewExtensionsKt.setDrawableByName(leftIcon, iconName, foregroundSelector);
        } else {
            leftIcon.setVisibility(View.GONE);
        }
        AppCompatImageView rightIcon = getBinding().rightIcon;
        // External links get a link glyph and rows with neither an action nor child items get no
        // indicator. Every other row gets a right arrow.
        if (item.getAction() instanceof OneActionNavigateExternalLink) {
            rightIcon.setVisibility(View.VISIBLE);
            Intrinsics.checkNotNullExpressionValue(rightIcon, "bind$lambda$4");
            ImageViewExtensionsKt.setImageResourceTinted(rightIcon, R.drawable.link_fill, foregroundSelector);
        } else if (item.getAction() == null && item.getItems().isEmpty()) {
            rightIcon.setVisibility(View.GONE);
        } else {
            rightIcon.setVisibility(View.VISIBLE);
            Intrinsics.checkNotNullExpressionValue(rightIcon, "bind$lambda$4");
            ImageViewExtensionsKt.setImageResourceTinted(rightIcon, R.drawable.arrow_right_system, foregroundSelector);
        }
        ProgressBar progressBar = getBinding().progressBar;
        progressBar.setIndeterminateTintList(foregroundSelector);
        progressBar.setVisibility(inProgress ? 0 : 8);
        // The listener is replaced on each bind, so the item and flag it captures match the
        // current row.
        this.itemView.setOnClickListener(clicked -> onRowClicked(inProgress, this, item, clicked));
        View view = this.itemView;
        Context backgroundContext = getParent().getContext();
        Intrinsics.checkNotNullExpressionValue(backgroundContext, "parent.context");
        // The background and clickability both follow the enabled state, so a disabled row looks
        // disabled and ignores taps.
        view.setBackground(getBackgroundDrawable(backgroundContext, !disabled));
        this.itemView.setClickable(!disabled);
    }
}
