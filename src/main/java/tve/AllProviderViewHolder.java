/*
 * Builds the list row for the all-providers entry on the provider selection page from its own
 * layout, then styles it. It adds a ripple from pageParagraphForeground with 0.2 as the alpha
 * argument, and colors the title with that resource at 0.9 and the icon tint at 0.5.
 */
package tve;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fexy.gousatv.R;

import app.focus.StyleFactory;
import app.focus.ViewExtensions;
import kotlin.jvm.internal.Intrinsics;

/**
 * Recyclerview view holder for all providers in the select provider page.
 */
public final class AllProviderViewHolder
    extends ProviderViewHolder {

  public AllProviderViewHolder(ViewGroup parent) {
    super(parent, R.layout.authentication_tve_integrated_providers_item_all);

    View itemView = this.itemView;
    Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
    ViewExtensions.setRippleColor(itemView, R.color.pageParagraphForeground, 0.2f);

    getTitle().setTextColor(
        StyleFactory.getItemColorAlpha(this, R.color.pageParagraphForeground, 0.9f)
    );

    ImageView view = getIcon();
    // getIcon() is null when the layout has no image_icon view, and then the tint step is skipped.
    if (view != null) {
      view.setImageTintList(
          ColorStateList.valueOf(
              StyleFactory.getItemColorAlpha(this, R.color.pageParagraphForeground, 0.5f))
      );
    }
  }
}
