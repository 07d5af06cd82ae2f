/*
 * Renders a hero card for an item: a title, a background image, a bottom gradient and an optional
 * call-to-action button. The card can be inflated into an empty container, re-bound inside a
 * container that already holds the card root, or bound through a RecyclerView holder. Each of
 * these paths ends in render, which sizes the card from the screen orientation and tablet flag and
 * then calls bindData. bindData styles the title, draws the gradient, sets the title's visibility,
 * starts the image load, sets up the button and then runs BigItemDecorator. Title visibility is
 * set once before the image arrives and again in the load callbacks, so a failed load always
 * leaves the title visible.
 */
package tv.accedo.via.render.item.internaluri;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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
import tv.accedo.via.navigation.DefaultNavigationManager;
import tv.accedo.via.render.container.ContainerClickListener;
import tv.accedo.via.render.item.ItemRenderer;
import tv.accedo.via.render.item.ItemUtils;
import tv.accedo.via.render.item.decorator.BigItemDecorator;
import tv.accedo.via.render.item.view.AspectRatioCardView;

/**
 * This ItemRenderer renders a hero item that links to an internal uri.
 * It can show a title and a call to action that links to a specific uri.
 *
 * @see ItemRenderer
 */
public class HeroInternalUriItem implements ItemRenderer {
    /**
     * supports matches template ids against this value, ignoring case.
     */
    private static final String TEMPLATE_ID = "hero-go-item-internal-uri";
    /**
     * Item attribute key for the button label; a non-empty value makes the button visible with
     * that text.
     */
    private static final String INTERNAL_URI_CTA_TEXT = "callToActionText";

    /**
     * Width and height pairs passed to AspectRatioCardView.setAspectRatio: portrait phone 16:10,
     * portrait tablet 16:9, landscape 5:2 on both device types.
     */
    private static final float CONTAINER_PORTRAIT_PHONE_ASPECT_RATIO_WIDTH = 16;
    private static final float CONTAINER_PORTRAIT_PHONE_ASPECT_RATIO_HEIGHT = 10;

    private static final float CONTAINER_PORTRAIT_TABLET_ASPECT_RATIO_WIDTH = 16;
    private static final float CONTAINER_PORTRAIT_TABLET_ASPECT_RATIO_HEIGHT = 9;

    private static final float CONTAINER_LANDSCAPE_PHONE_ASPECT_RATIO_WIDTH = 5;
    private static final float CONTAINER_LANDSCAPE_PHONE_ASPECT_RATIO_HEIGHT = 2;

    private static final float CONTAINER_LANDSCAPE_TABLET_ASPECT_RATIO_WIDTH = 5;
    private static final float CONTAINER_LANDSCAPE_TABLET_ASPECT_RATIO_HEIGHT = 2;

    @Override
    public boolean supports(String templateId) {
        // Ignores case, so "HERO-GO-ITEM-INTERNAL-URI" is accepted; a null id gives false because
        // equalsIgnoreCase(null) is false.
        return getTemplateId().equalsIgnoreCase(templateId);
    }

    @Override
    public void renderFromEmptyView(Item item, ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // Inflated without attaching, then added to the container explicitly before the card is
        // bound.
        FrameLayout rootView = (FrameLayout) inflater.inflate(R.layout.item_internal_uri_hero, container, false);
        AspectRatioCardView cardView = (AspectRatioCardView) rootView.findViewById(R.id.internal_uri_landscape_item_root);
        container.addView(rootView);
        render(item, cardView);
    }

    @Override
    public void renderFromPopulatedView(Item item, ViewGroup container) {
        // The container must already hold the card root; isViewCompatible checks exactly this.
        AspectRatioCardView populatedView = (AspectRatioCardView) container.findViewById(R.id.internal_uri_landscape_item_root);
        render(item, populatedView);
    }

    @Override
    public boolean isViewCompatible(Item item, ViewGroup container) {
        // True only when the card root id is found in the container's hierarchy.
        return (AspectRatioCardView) container.findViewById(R.id.internal_uri_landscape_item_root) != null;
    }

    public String getTemplateId() {
        return TEMPLATE_ID;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_internal_uri_hero, parent, false);
        return new InternalUriItemHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Item item) {
        // Holders from another renderer are ignored, leaving their views untouched.
        if (!(holder instanceof InternalUriItemHolder)) {
            return;
        }

        InternalUriItemHolder itemHolder = (InternalUriItemHolder) holder;
        // The holder's itemView is the inflated layout root, so the populated path finds the card
        // inside it.
        renderFromPopulatedView(item, (ViewGroup) itemHolder.itemView);
    }

    private void render(Item item, AspectRatioCardView container) {
        Resources resources = container.getContext().getResources();
        // The ratio is recomputed on every bind, so a rotation is picked up on the next bind; for
        // example, landscape on a phone gives 5 and 2.
        container.setAspectRatio(getWidthRatio(resources), getHeightRatio(resources));
        bindData(item, container);
    }

    private void bindData(final Item item, final ViewGroup container) {
        // parseBoolean is true only for "true" in any case; a missing attribute parses as false,
        // so the title is shown. A value that is not a String fails this cast.
        final boolean hideTitleFromThumbnail = Boolean.parseBoolean((String)item.getAttributes().get("hideTitleFromThumbnail"));
        final ImageView image = container.findViewById(R.id.internal_uri_image);
        final TextView internalLinkTitle = container.findViewById(R.id.internal_uri_title);
        final Button button = container.findViewById(R.id.internal_uri_button);
        final View gradientOverlay = container.findViewById(R.id.gradient_bottom);

        // Item title
        internalLinkTitle.setTypeface(Fonts.getHeadlineTypeface());
        internalLinkTitle.setTextColor(ColorScheme.getOverlayForegroundColor());
        internalLinkTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, internalLinkTitle.getContext().getResources().getDimension(R.dimen.standard_headline_2_28sp));
        internalLinkTitle.setText(item.getTitle());

        setInternalUriItemGradientOverlay(container);

        // Applied before the image loads so the title state is right while the request is pending;
        // the callbacks below apply it again.
        ItemUtils.toggleTitleInThumbnail(item, internalLinkTitle, gradientOverlay, hideTitleFromThumbnail);

        ItemUtils.setHeroItemImage(image, item, new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> target, boolean b) {
                //Do not hide the title if image loading fails
                ItemUtils.toggleTitleInThumbnail(item, internalLinkTitle, gradientOverlay, false);
                // Returning false lets Glide continue its normal failure handling on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                ItemUtils.toggleTitleInThumbnail(item, internalLinkTitle, gradientOverlay, hideTitleFromThumbnail);
                // Returning false lets Glide place the bitmap into the target itself.
                return false;
            }
        });

        // CTA button
        if (!TextUtils.isEmpty((CharSequence)item.getAttributes().get(INTERNAL_URI_CTA_TEXT))) {
            // The same attribute is read again below as the label; a missing or empty value takes
            // the else branch.
            button.setVisibility(View.VISIBLE);
            // Internal URI text
            button.setText((CharSequence)item.getAttributes().get(INTERNAL_URI_CTA_TEXT));
            button.setTextColor(ColorScheme.getHighlightColor());
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, internalLinkTitle.getContext().getResources().getDimension(R.dimen.standard_subheading_16sp));
            button.setTypeface(Fonts.getParagraphTypeface());

            // Loading background for button
            Drawable drawable = ResourcesCompat.getDrawable(container.getContext().getResources(), R.drawable.login_activity_button_background, null);
            // The colour filter tints the button background with the highlight foreground colour,
            // while the text uses the highlight colour.
            drawable.setColorFilter(ColorScheme.getHighlightForegroundColor(), PorterDuff.Mode.SRC);
            button.setBackground(drawable);

            // The button navigates for this item through the shared DefaultNavigationManager
            // instance.
            ContainerClickListener.registerNavigationClickListeners(DefaultNavigationManager.getInstance(), container.getContext(), button, item, container, true);
        } else {
            // Hiding the button explicitly keeps a reused view from still showing a button from an
            // earlier item.
            button.setVisibility(View.GONE);
        }

        // Decoration runs last, after every field of the card has been set.
        new BigItemDecorator().decorateItem(container.getContext(), container, item, false);
    }

    /**
     * Applies the gradient overlay at the bottom of the banner item.
     * @param container
     */
    private void setInternalUriItemGradientOverlay(ViewGroup container) {
        // Builds a top-to-bottom gradient from the overlay colour at 0.0f to the same colour at
        // 0.7f. If the drawable lookup returns null, the overlay keeps its current background.
        View gradientOverlay = container.findViewById(R.id.gradient_bottom);

        GradientDrawable drawable = (GradientDrawable) ResourcesCompat.getDrawable(container.getContext().getResources(), R.drawable.video_item_gradient, null);
        if (drawable != null) {
            drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            drawable.setColors(new int[] {ColorScheme.getGradientFromOverlay(0.0f), ColorScheme.getGradientFromOverlay(0.7f)});
            gradientOverlay.setBackground(drawable);
        }
    }

    /**
     * Decide the width/height ratio of the container based on orientation and type of device.
     *
     * @return The Width of the Container.
     */
    private float getWidthRatio(Resources resources) {
        // The device type only changes the result in portrait (16 for both here); landscape always
        // returns 5.
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!resources.getBoolean(R.bool.isTablet)) {
                return CONTAINER_PORTRAIT_PHONE_ASPECT_RATIO_WIDTH;
            }
            return CONTAINER_PORTRAIT_TABLET_ASPECT_RATIO_WIDTH;
        }

        if (!resources.getBoolean(R.bool.isTablet)) {
            return CONTAINER_LANDSCAPE_PHONE_ASPECT_RATIO_WIDTH;
        }
        return CONTAINER_LANDSCAPE_TABLET_ASPECT_RATIO_WIDTH;
    }

    /**
     * Decide the width/height ratio of the container based on orientation and type of device.
     *
     * @return The Height of the Container.
     */
    private float getHeightRatio(Resources resources) {
        // In portrait a phone gets 10 and a tablet gets 9, so the phone card is slightly taller;
        // landscape always returns 2.
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!resources.getBoolean(R.bool.isTablet)) {
                return CONTAINER_PORTRAIT_PHONE_ASPECT_RATIO_HEIGHT;
            }
            return CONTAINER_PORTRAIT_TABLET_ASPECT_RATIO_HEIGHT;
        }

        if (!resources.getBoolean(R.bool.isTablet)) {
            return CONTAINER_LANDSCAPE_PHONE_ASPECT_RATIO_HEIGHT;
        }
        return CONTAINER_LANDSCAPE_TABLET_ASPECT_RATIO_HEIGHT;
    }

    /**
     * Looks up the card root once when the holder is created.
     */
    private static class InternalUriItemHolder extends RecyclerView.ViewHolder {
        final AspectRatioCardView cardView;

        InternalUriItemHolder(View itemView) {
            super(itemView);
            cardView = (AspectRatioCardView) itemView.findViewById(R.id.internal_uri_landscape_item_root);
        }

        public AspectRatioCardView getCardView() {
            return cardView;
        }
    }
}
