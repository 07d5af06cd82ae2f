/*
 * Base for the provider list rows. It inflates the layout a subclass names into the parent without
 * attaching it, then looks up a title text view and three image views for subclasses to style.
 * Only text_title must exist in the layout; image_logo, image_icon and app_logo may be absent and
 * then stay null.
 */
package tve;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fexy.gousatv.R;

import app.device.DeviceUtils;
import kotlin.jvm.internal.Intrinsics;

/**
 * Abstracted TVE providers recycler view holder.
 */
public abstract class ProviderViewHolder extends RecyclerView.ViewHolder {

  // Checks the parent and inflates the item layout ahead of the super call.
  private static View inflateItem(ViewGroup parent, int layoutRes) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    Context context = parent.getContext();
    Intrinsics.checkNotNullExpressionValue(context, "parent.context");
    // attachToRoot is false because the RecyclerView attaches each item view itself.
    return DeviceUtils.inflateView(context, layoutRes, parent, false);
  }

  public final TextView titleView;
  public final ImageView logoView;
  public final ImageView iconView;
  public final ImageView appLogoView;

  public ProviderViewHolder(ViewGroup parent, int layoutRes) {
    // Java requires the super call to come first, so the checks and inflation run inside its
    // argument through the static helper.
    super(inflateItem(parent, layoutRes));

    View view = itemView.findViewById(R.id.text_title);
    // Throws if the layout has no text_title view, so every subclass layout must include one.
    Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.text_title)");
    this.titleView = (TextView) view;
    // Plain lookups with no check, so callers of the three image getters must handle null.
    this.logoView = (ImageView) itemView.findViewById(R.id.image_logo);
    this.iconView = (ImageView) itemView.findViewById(R.id.image_icon);
    this.appLogoView = (ImageView) itemView.findViewById(R.id.app_logo);
  }

  public final ImageView getAppLogo() {
    return this.appLogoView;
  }

  public final ImageView getIcon() {
    return this.iconView;
  }

  public final ImageView getLogo() {
    return this.logoView;
  }

  public final TextView getTitle() {
    return this.titleView;
  }
}
