/*
 * Builds the row for a promoted provider. It inflates the promoted layout, fills the background
 * with tveFeaturedBackground, and clips the row to a rounded outline whose radius comes from a
 * dimension resource. It then adds a pageParagraphForeground ripple at 0.2, colors the title at
 * 0.9 and loads the app logo into the app_logo view when the layout has one.
 */
package tve;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fexy.gousatv.R;

import app.focus.StyleFactory;
import app.focus.ViewExtensions;
import kotlin.jvm.internal.Intrinsics;

import tv.accedo.one.core.imageloader.ResourceLoader;

/**
 * Recyclerview view holder for promoted providers in the select provider page.
 */
public final class PromotedProviderViewHolder
    extends ProviderViewHolder {

  public PromotedProviderViewHolder(ViewGroup parent) {
    super(parent, R.layout.authentication_tve_integrated_providers_item_promoted);

    this.itemView.setBackgroundColor(
        StyleFactory.getItemColor(this, R.color.tveFeaturedBackground)
    );

    View itemView = this.itemView;
    Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
    // The radius is read in pixels from the parent's resources, so it follows the dimension
    // defined for the current screen.
    ViewExtensions.clipToRoundedOutline(
        itemView, parent.getContext().getResources()
            .getDimensionPixelSize(R.dimen.authentication_tve_mvpd_corner_radius)
    );

    View itemView1 = this.itemView;
    Intrinsics.checkNotNullExpressionValue(itemView1, "itemView");
    ViewExtensions.setRippleColor(itemView1, R.color.pageParagraphForeground, 0.2f);

    getTitle().setTextColor(
        StyleFactory.getItemColorAlpha(this, R.color.pageParagraphForeground,  0.9f)
    );

    ImageView view = getAppLogo();
    // getAppLogo() is null when the layout has no app_logo view, and then no image is loaded.
    if (view != null) {
      // The trailing three arguments are their defaults; only the view and image kind are
      // chosen here.
      ResourceLoader.INSTANCE.loadAppImage(
          view, ResourceLoader.AppImage.APP_LOGO, true, () -> kotlin.Unit.INSTANCE, () -> kotlin.Unit.INSTANCE
      );
    }
  }
}
