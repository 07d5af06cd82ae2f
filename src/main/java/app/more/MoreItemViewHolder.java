/*
 * Base class for the rows of the more-items list: each subclass binds one MoreItem. Before every
 * bind, MoreItemsAdapter copies its click listener, auth state and compact flag into these fields.
 * The holder turns that state into focus-aware colours, a background drawable and a foreground
 * ColorStateList. getMoreAdapter returns the adapter this holder is bound to, or null when it is
 * unbound or bound to another adapter type.
 */
package app.more;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.device.DeviceUtils;

import com.fexy.gousatv.R;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.datastore.AuthState;
import tv.accedo.one.core.model.config.MoreItem;

public abstract class MoreItemViewHolder extends RecyclerView.ViewHolder {
  public final ViewGroup parent;

  /**
   * The adapter sets this on every bind, and it can be null when the adapter has no listener, so
   * check it before invoking.
   */
  public Function2<? super MoreItemsAdapter, ? super MoreItem, Unit> clickListener;

  public boolean compact;

  public AuthState authState;

  public MoreItemViewHolder(ViewGroup parent, View itemView) {
    super(itemView);
    Intrinsics.checkNotNullParameter(parent, "parent");
    Intrinsics.checkNotNullParameter(itemView, "itemView");
    this.parent = parent;
    this.authState = AuthState.LOGGED_OUT;
  }

  public abstract void bind(MoreItem obj, BindingContext context);

  public final AuthState getAuthState() {
    return authState;
  }

  public final Drawable getBackgroundDrawable(Context context, boolean focused) {
    Intrinsics.checkNotNullParameter(context, "<this>");
    // Compact rows get 0, a fully transparent colour, so only the focused state paints a
    // background.
    int unfocusedBackground = compact ? 0 : DeviceUtils.getAppColor(context, R.color.pageSecondaryBackground);
    // When focused is false the focused state still highlights, but with the button colour at 0.4
    // alpha instead of full strength.
    int focusedBackground = focused ? DeviceUtils.getAppColor(context, R.color.buttonPrimaryBackground) : DeviceUtils.getAppColorWithAlpha(context, R.color.buttonPrimaryBackground, 0.4f);
    // -1 is opaque white; the tint list below sets the colour that is actually drawn in each
    // state.
    ColorDrawable drawable = new ColorDrawable(-1);
    // A state list uses its first matching entry, so the focused entry must stay ahead of the
    // empty set, which matches every state.
    drawable.setTintList(new ColorStateList(new int[][]{new int[]{android.R.attr.state_focused}, new int[0]}, new int[]{focusedBackground, unfocusedBackground}));
    return drawable;
  }

  public final ViewGroup getParent() {
    return parent;
  }

  public final boolean isCompact() {
    return compact;
  }

  public final void setAuthState(AuthState authState) {
    Intrinsics.checkNotNullParameter(authState, "<set-?>");
    this.authState = authState;
  }

  public final void setClickListener(
  Function2<? super MoreItemsAdapter, ? super MoreItem, Unit> clickListener) {
    this.clickListener = clickListener;
  }

  public final void setCompact(boolean compact) {
    this.compact = compact;
  }

  public final ColorStateList getForegroundSelector(Context context, boolean focused,
      float alphaEnabled) {
    Intrinsics.checkNotNullParameter(context, "<this>");
    Context parentContext = this.parent.getContext();
    // Only on a TV device in compact mode is unfocused text drawn at alphaEnabled alpha; in every
    // other case it uses the full paragraph colour.
    int unfocusedForeground = (DeviceUtils.isTv(parentContext) && compact) ? DeviceUtils.getAppColorWithAlpha(context, R.color.pageParagraphForeground, alphaEnabled) : DeviceUtils.getAppColor(context, R.color.pageParagraphForeground);
    int focusedForeground = focused ? DeviceUtils.getAppColor(context, R.color.buttonPrimaryForeground) : DeviceUtils.getAppColor(context, R.color.pageParagraphForeground);
    return new ColorStateList(new int[][]{new int[]{android.R.attr.state_focused}, new int[0]}, new int[]{focusedForeground, unfocusedForeground});
  }

  public final Function2<MoreItemsAdapter, MoreItem, Unit> getClickListener() {
    return (Function2<MoreItemsAdapter, MoreItem, Unit>) clickListener;
  }

  public final MoreItemsAdapter getMoreAdapter() {
    RecyclerView.Adapter bindingAdapter = getBindingAdapter();
    return bindingAdapter instanceof MoreItemsAdapter ? (MoreItemsAdapter)bindingAdapter: null;
  }

  public static ColorStateList getForegroundSelectorDefault(MoreItemViewHolder moreItemViewHolder,
      Context context, boolean z, float f, int i, Object obj) {
    if(obj == null) {
      // Bit 2 of the mask marks alphaEnabled as omitted, which gives 0.8f. For example, mask 2
      // yields 0.8f and mask 0 passes f through unchanged.
      return moreItemViewHolder.getForegroundSelector(context, z, (i & 2) != 0 ? 0.8f : f);
    } else {
      throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getForegroundSelector");
    }
  }
}
