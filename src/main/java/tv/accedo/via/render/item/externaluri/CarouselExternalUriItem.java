/*
 * Renders an external-link tile for carousels with a fixed 16:9 card, a two-line headline title
 * over a bottom gradient and the big decorator overlay. It matches one fixed template id
 * regardless of case. Both render entry points reach bindData through render, with the empty-view
 * path first inflating and attaching the layout. Images load through the carousel image helper,
 * whose callbacks only toggle the title.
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
import androidx.recyclerview.widget.RecyclerView;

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
import tv.accedo.via.render.item.view.AspectRatioCardView;

/**
 * Renders external URI items shown in a carousel.
 */

public class CarouselExternalUriItem implements ItemRenderer {
  private static final String TEMPLATE_ID = "carousel-go-item-external-uri";

  @Override
  public boolean supports(String itemType) {
    return TEMPLATE_ID.equalsIgnoreCase(itemType);
  }

  @Override
  public void renderFromEmptyView(Item item, ViewGroup parent) {
    FrameLayout root = (FrameLayout) LayoutInflater.from(parent.getContext())
        .inflate(R.layout.external_uri_item, parent, false);
    AspectRatioCardView externalLinkRootView = root.findViewById(R.id.external_link_landscape_item_root);
    parent.addView(root);
    render(item, externalLinkRootView);
  }

  private void render(Item item, AspectRatioCardView externalLinkRootView) {
    // The aspect ratio is fixed here rather than supplied per template.
    externalLinkRootView.setAspectRatio(16, 9);
    bindData(item, externalLinkRootView);
  }

  @Override
  public void renderFromPopulatedView(Item item, ViewGroup parent) {
    AspectRatioCardView externalLinkRootView = parent.findViewById(R.id.external_link_landscape_item_root);
    render(item, externalLinkRootView);
  }

  @Override
  public boolean isViewCompatible(Item item, ViewGroup parent) {
    // Reuse needs the external-link card to be present in the container already.
    AspectRatioCardView externalLinkRootView = parent.findViewById(R.id.external_link_landscape_item_root);
    if (externalLinkRootView != null) {
      return true;
    }
    return false;
  }

  private void bindData(final Item item, final ViewGroup root) {
    // Only the text true, in any case, hides the title; a missing attribute leaves it shown.
    boolean hideTitleFromThumbnail = Boolean
        .parseBoolean(item.getAttributes().get("hideTitleFromThumbnail"));
    final ImageView externalLinkImage = root.findViewById(R.id.external_link_image);
    final TextView externalLinkTitle = root.findViewById(R.id.external_link_title);
    RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) externalLinkTitle.getLayoutParams();

    final View gradientBottom = root.findViewById(R.id.gradient_bottom);
    externalLinkTitle.setTypeface(Fonts.getHeadlineTypeface());
    externalLinkTitle.setTextColor(ColorScheme.getOverlayForegroundColor());
    // The title size is read in pixels from the dimension resource, so TypedValue.COMPLEX_UNIT_PX
    // keeps it from being scaled a second time.
    externalLinkTitle.setTextSize(
        TypedValue.COMPLEX_UNIT_PX,
        externalLinkTitle.getContext().getResources().getDimension(
            R.dimen.standard_headline_1_24sp)
    );
    externalLinkTitle.setMaxLines(2);
    externalLinkTitle.setText(item.getTitle());

    setExternalItemGradientOverlay(root);

    // Visibility is set before loading and revisited when the load finishes.
    ItemUtils.toggleTitleInThumbnail(item, externalLinkTitle, gradientBottom, hideTitleFromThumbnail);
    ItemUtils.setCarouselItemImage(
        externalLinkImage,
        item,
        new RequestListener<Bitmap>() {
          @Override
          public boolean onLoadFailed(GlideException e, Object model,
                                      Target<Bitmap> target, boolean isFirstResource) {
            // A failed load shows the title regardless of the attribute, and false leaves failure
            // handling to Glide's target.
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
            // Unlike the shared external-link renderer, returning false here lets Glide put the
            // bitmap on its target itself. The listener only restores the attribute's title
            // setting.
            ItemUtils.toggleTitleInThumbnail(item, externalLinkTitle, gradientBottom,
                hideTitleFromThumbnail);
            return false;
          }
        }
    );
    // The premium badge is always off, and the big decorator's overlay is reused if the card
    // already has one.
    new BigItemDecorator().decorateItem(root.getContext(), root, item, false);
    // Margins are written on the title's existing params and applied by setLayoutParams, which
    // requests a new layout.
    layoutParams.setMargins(
        root.getContext().getResources()
            .getDimensionPixelSize(R.dimen.standard_spacing_15dp),
        0,
        root.getContext().getResources()
            .getDimensionPixelSize(R.dimen.standard_spacing_16dp),
        root.getContext().getResources()
            .getDimensionPixelSize(R.dimen.standard_spacing_16dp)
    );
    externalLinkTitle.setLayoutParams(layoutParams);
  }

  private void setExternalItemGradientOverlay(ViewGroup rootView) {
    View view = rootView.findViewById(R.id.gradient_bottom);

    // Uses the same gradient as the shared external-link renderer:
    // ColorScheme.getGradientFromOverlay at 0.0 on top to 0.7 at the bottom. It is applied only
    // when the drawable resolves, and the cast assumes the resource is a gradient shape.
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

  @Override
  public RecyclerView.ViewHolder createViewHolder(ViewGroup itemContainer) {
    return null;
  }

  @Override
  public void bindViewHolder(RecyclerView.ViewHolder viewHolder, Item item) {

  }
}
