/*
 * Binds one Item into a carousel card (an AspectRatioCardView), either inside a layout inflated
 * fresh under the parent or inside one already present in it. Both entry points set the card's
 * aspect ratio first and then fill it with the title, an optional description, a bottom gradient,
 * the image and the premium decorator. The title toggle runs once with the item's
 * hideTitleFromThumbnail flag and again from the Glide listener when the image request ends, so
 * the final state follows the load result. isCompatible reports whether a parent already holds the
 * card.
 */
package tv.accedo.via.render.item.clip.presenter;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import tv.accedo.via.R;
import tv.accedo.via.configuration.color.ColorScheme;
import tv.accedo.via.configuration.font.Fonts;
import tv.accedo.via.model.Item;
import tv.accedo.via.render.item.ItemUtils;
import tv.accedo.via.render.item.PremiumIconUtil;
import tv.accedo.via.render.item.decorator.BigItemDecorator;
import tv.accedo.via.render.item.view.AspectRatioCardView;

/**
 * Carousel item presenter
 * TODO: Move anything from here to items/utils which is common across all types of item presenters
 */
public class CarouselClipPresenter {

    /**
     * Inflates with attachToRoot false so the parent's layout params are produced without
     * attaching, then adds the view explicitly. The layout root must be a FrameLayout containing a
     * view with clipCardViewId; otherwise the cast throws, or a null card fails in render.
     */
    public void renderFromEmptyView(final Item item, ViewGroup parent, int layoutId, int clipCardViewId,final float width,final float height) {
        FrameLayout emptyView = (FrameLayout) LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        AspectRatioCardView cardView = (AspectRatioCardView) emptyView.findViewById(clipCardViewId);
        parent.addView(emptyView);
        render(item, width, height, cardView);
    }

    private void render(Item item, float width, float height, AspectRatioCardView cardView) {
        // The ratio goes on the card before any of its children are bound.
        cardView.setAspectRatio(width, height);
        bindClipData(item, cardView);
    }

    /**
     * Reuses a card already under parent. Nothing is inflated or added, so each bind overwrites
     * the existing views in place.
     */
    public void renderFromPopulatedView(Item item, ViewGroup parent, int clipCardViewId,final float width,final float height) {
        AspectRatioCardView cardView = (AspectRatioCardView) parent.findViewById(clipCardViewId);
        render(item, width, height, cardView);
    }


    private void bindClipData(final Item item, final ViewGroup view) {

        // Attributes are cast to String, so a non-String value throws ClassCastException.
        // Boolean.parseBoolean returns false for a missing flag.
        final String clipTitle = (String)item.getTitle();
        final String description = (String)item.getAttributes().get("description");
        boolean hideTitleFromThumbnail = Boolean.parseBoolean((String)item.getAttributes().get("hideTitleFromThumbnail"));

        // These ids must exist under the card. The gradient view is looked up again inside
        // setClipItemGradientOverlay.
        final ImageView image = (ImageView) view.findViewById(R.id.clip_image);
        final TextView title = (TextView) view.findViewById(R.id.clip_title);
        final TextView desc = (TextView) view.findViewById(R.id.clip_description);
        final View gradientBottom = view.findViewById(R.id.gradient_bottom);

        title.setTypeface(Fonts.getHeadlineTypeface());
        title.setTextColor(ColorScheme.getOverlayForegroundColor());
        // The dimension is read in pixels and applied with COMPLEX_UNIT_PX, so the sp scaling
        // already in the resource is not applied a second time.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, title.getContext().getResources().getDimension(R.dimen.standard_headline_1_24sp));
        title.setText(clipTitle);
        setClipItemGradientOverlay(view);
        setDescription(desc, description);

        // The first toggle uses the item's flag right away. The listener below runs it again when
        // the asynchronous load ends, which is why these locals are final and captured.
        ItemUtils.toggleTitleInThumbnail(item, title, desc, gradientBottom, hideTitleFromThumbnail);

        ItemUtils.setCarouselItemImage(image, item, new RequestListener<Bitmap>() {
            // On failure the toggle is repeated with false instead of the item's flag. Returning
            // false leaves Glide to handle the failed target as usual.
            @Override
            public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> target, boolean b) {
                ItemUtils.toggleTitleInThumbnail(item, title, desc, gradientBottom, false);
                return false;
            }

            // Returning false lets Glide put the bitmap into the target itself; the listener only
            // reapplies the flag-based toggle.
            @Override
            public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                ItemUtils.toggleTitleInThumbnail(item, title, desc, gradientBottom, hideTitleFromThumbnail);
                return false;
            }
        });

        // A new BigItemDecorator is created on every bind. PremiumIconUtil decides, for this item,
        // whether the not-entitled icon shows.
        BigItemDecorator iconLayout = new BigItemDecorator();
        boolean showPremiumIcon = PremiumIconUtil.shouldShowNotEntitledIcon(item);
        iconLayout.decorateItem(view.getContext(), view, item, showPremiumIcon);
    }

    /**
     * Null or empty text hides the view. setHeight(0) pins both its minimum and maximum height to
     * zero.
     */
    private void setDescription(TextView descView, String description) {
        if (TextUtils.isEmpty(description)) {
            descView.setVisibility(View.GONE);
            descView.setHeight(0);
        } else {
            descView.setVisibility(View.VISIBLE);
            // A maximum height of 0 is what an earlier setHeight(0) leaves on a recycled view.
            // Resetting the minimum and switching to a two-line limit undoes that, so the text is
            // not clipped to nothing.
            if (descView.getMaxHeight() == 0) {
                descView.setMinHeight(0);
                descView.setMaxLines(2);
            }
            descView.setText(description);
            descView.setTypeface(Fonts.getParagraphTypeface());
            descView.setTextColor(ColorScheme.getOverlayForegroundColor());
        }
    }

    /**
     * Loads the gradient drawable, recolors it top to bottom from getGradientFromOverlay(0) to
     * getGradientFromOverlay(0.7f), and sets it behind the gradient view. A null drawable leaves
     * that background unchanged.
     */
    private void setClipItemGradientOverlay(final ViewGroup view) {
        View gradientBottom = view.findViewById(R.id.gradient_bottom);
        GradientDrawable frontGradient = (GradientDrawable) ResourcesCompat.getDrawable(view.getContext().getResources(),
                R.drawable.video_item_gradient, null);
        if (frontGradient != null) {
            frontGradient.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);

            frontGradient.setColors(new int[]{ColorScheme.getGradientFromOverlay(0), ColorScheme.getGradientFromOverlay(0.7f)});
            gradientBottom.setBackground(frontGradient);

        }

    }

    /**
     * True exactly when a view with clipCardViewId exists under parent. If that view is not an
     * AspectRatioCardView, the cast throws instead.
     */
    public boolean isCompatible(ViewGroup parent, int clipCardViewId) {
        AspectRatioCardView cardView= (AspectRatioCardView) parent.findViewById(clipCardViewId);
        return cardView != null ? true :false;
    }
}
