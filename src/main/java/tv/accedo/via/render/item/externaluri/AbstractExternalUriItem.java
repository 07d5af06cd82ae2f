/*
 * Renders an external-link tile: a card with an image, a title over a bottom gradient and a
 * decorator overlay. Subclasses supply the template id matched by supports and the card's aspect
 * ratio. Both render entry points reach render, which sets the ratio and calls bindData.
 * renderFromEmptyView first inflates and attaches the layout, while renderFromPopulatedView reuses
 * the card found in a view that isViewCompatible accepted.
 */
package tv.accedo.via.render.item.externaluri;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import tv.accedo.via.R;
import tv.accedo.via.configuration.color.ColorScheme;
import tv.accedo.via.configuration.font.Fonts;
import tv.accedo.via.model.Item;
import tv.accedo.via.render.item.ItemRenderer;
import tv.accedo.via.render.item.ItemUtils;
import tv.accedo.via.render.item.decorator.BigItemDecorator;
import tv.accedo.via.render.item.decorator.SmallItemDecorator;
import tv.accedo.via.render.item.view.AspectRatioCardView;

/**
 * Renders items that link to external URIs.
 */

public abstract class AbstractExternalUriItem implements ItemRenderer {
  abstract public String getTemplateId();

  abstract public float getAspectRatioWidth();

  abstract public float getAspectRatioHeight();

  @Override
  public boolean supports(String item) {
    // The match ignores case, so a template id differing only in letter case is still supported.
    return getTemplateId().equalsIgnoreCase(item);
  }

  @Override
  public void renderFromEmptyView(Item item, ViewGroup parent) {
    // Inflated without attaching so the root can be added explicitly before binding; the card is
    // then found inside it by id.
    FrameLayout root = (FrameLayout) LayoutInflater.from(parent.getContext())
        .inflate(R.layout.external_uri_item, parent, false);
    AspectRatioCardView externalLinkRootView = root.findViewById(R.id.external_link_landscape_item_root);
    parent.addView(root);
    render(item, externalLinkRootView);
  }

  private void render(Item item, AspectRatioCardView externalLinkRootView) {
    externalLinkRootView.setAspectRatio(getAspectRatioWidth(), getAspectRatioHeight());
    bindData(item, externalLinkRootView);
  }

  @Override
  public void renderFromPopulatedView(Item item, ViewGroup parent) {
    AspectRatioCardView externalLinkRootView = parent.findViewById(R.id.external_link_landscape_item_root);
    render(item, externalLinkRootView);
  }

  @Override
  public boolean isViewCompatible(Item item, ViewGroup parent) {
    // A container is reusable only when it already holds the external-link card, which
    // renderFromPopulatedView relies on finding.
    AspectRatioCardView externalLinkRootView = parent.findViewById(R.id.external_link_landscape_item_root);
    if (externalLinkRootView != null) {
      return true;
    }
    return false;
  }

  private void bindData(final Item item, final ViewGroup root) {
    // Boolean.parseBoolean is true only for the text true in any case, so a missing attribute
    // gives false and keeps the title visible.
    boolean hideTitleFromThumbnail = Boolean
        .parseBoolean(item.getAttributes().get("hideTitleFromThumbnail"));
    final ImageView externalLinkImage = root.findViewById(R.id.external_link_image);
    final TextView externalLinkTitle = root.findViewById(R.id.external_link_title);
    final View gradientBottom = root.findViewById(R.id.gradient_bottom);

    RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) externalLinkTitle.getLayoutParams();

    externalLinkTitle.setTypeface(Fonts.getHeadlineTypeface());

    externalLinkTitle.setTextColor(ColorScheme.getOverlayForegroundColor());

        /*if Highlighted component then we call Big Item Decorator*/
    if (item.getAttributes().containsKey("HIGHLIGHTED_ITEM")) {
      // Presence of the HIGHLIGHTED_ITEM key alone selects the large style, whatever its value:
      // wider margins, the larger headline size, two title lines and the big decorator. The
      // premium badge is always off for these tiles.
      layoutParams.setMargins(
          externalLinkTitle.getContext().getResources()
              .getDimensionPixelSize(R.dimen.standard_spacing_15dp),
          0,
          externalLinkTitle.getContext().getResources()
              .getDimensionPixelSize(R.dimen.standard_spacing_16dp),
          externalLinkTitle.getContext().getResources()
              .getDimensionPixelSize(R.dimen.standard_spacing_16dp)
      );
      externalLinkTitle.setTextSize(
          TypedValue.COMPLEX_UNIT_PX,
          externalLinkTitle.getContext().getResources().getDimension(
              R.dimen.standard_headline_1_20sp)
      );

      externalLinkTitle.setMaxLines(2);
      new BigItemDecorator().decorateItem(root.getContext(), root, item, false);
    } else {
      // Standard tiles use tighter margins, the title size and a single line, with the small
      // decorator.
      layoutParams.setMargins(
          externalLinkTitle.getContext().getResources()
              .getDimensionPixelSize(R.dimen.standard_spacing_7dp),
          0,
          externalLinkTitle.getContext().getResources()
              .getDimensionPixelSize(R.dimen.standard_spacing_8dp),
          externalLinkTitle.getContext().getResources()
              .getDimensionPixelSize(R.dimen.standard_spacing_7dp)
      );

      externalLinkTitle.setTextSize(
          TypedValue.COMPLEX_UNIT_PX,
          externalLinkTitle.getContext().getResources().getDimension(
              R.dimen.standard_title_1_18sp)
      );
      externalLinkTitle.setMaxLines(1);
      new SmallItemDecorator().decorateItem(root.getContext(), root, item, false);
    }
    // Margins were changed on the existing params object, and setting it back requests a new
    // layout with them.
    externalLinkTitle.setLayoutParams(layoutParams);
    externalLinkTitle.setText(item.getTitle());

    setExternalItemGradientOverlay(root);

    // Title visibility is applied before the image loads, then adjusted in the load callbacks
    // below.
    ItemUtils.toggleTitleInThumbnail(item, externalLinkTitle, gradientBottom, hideTitleFromThumbnail);
    ItemUtils.setDefaultItemImage(
        externalLinkImage,
        item,
        new RequestListener<Bitmap>() {
          @Override
          public boolean onLoadFailed(GlideException e, Object model,
                                      Target<Bitmap> target, boolean isFirstResource) {
            // On a failed load the title is forced visible, since no thumbnail shows it, and false
            // lets Glide handle the failure on its target.
            ItemUtils.toggleTitleInThumbnail(item, externalLinkTitle, gradientBottom, false);
            return false;
          }

          @Override
          public boolean onResourceReady(
              @NonNull Bitmap resource,
              @NonNull Object model,
              Target<Bitmap> target,
              @NonNull DataSource dataSource,
              boolean isFirstResource) {
            // The bitmap is set here by ItemUtils.setScaledBitmap and the placeholder background
            // is cleared. Returning true tells Glide not to set the resource on its target itself.
            ItemUtils.setScaledBitmap(resource, externalLinkImage);
            externalLinkImage
                .setBackground(null);
            ItemUtils.toggleTitleInThumbnail(item, externalLinkTitle, gradientBottom,
                hideTitleFromThumbnail);
            return true;
          }
        }
    );


  }

  /**
   * Recolours the bottom gradient top to bottom, from ColorScheme.getGradientFromOverlay at 0.0 to
   * the same call at 0.7. The cast assumes the drawable resource is a gradient shape, and a null
   * lookup leaves the view's background unchanged.
   */
  private void setExternalItemGradientOverlay(ViewGroup rootView) {
    View view = rootView.findViewById(R.id.gradient_bottom);

    GradientDrawable gradientBottom =
        (GradientDrawable) ResourcesCompat.getDrawable(
            rootView.getContext().getResources(),
            R.drawable.video_item_gradient,
            null);

    if (gradientBottom != null) {
      gradientBottom.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
      gradientBottom.setColors(
          new int[]
              {
                  ColorScheme.getGradientFromOverlay(0.0f),
                  ColorScheme.getGradientFromOverlay(0.7f)
              });

      view.setBackground(gradientBottom);
    }
  }
}
