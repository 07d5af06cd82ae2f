/*
 * Renders an item as a hero card whose frame keeps an aspect ratio chosen from the screen
 * orientation and whether the device is a tablet. Both entry paths end in render, which sizes the
 * card and then calls bindData. One path inflates into an empty container; the other reuses a
 * populated one, either directly or through a RecyclerView holder. bindData fills the title, an
 * optional call-to-action button, the bottom gradient, the image and a decorator, reading colours,
 * fonts and the button switch from shared static configuration. Title visibility is set once from
 * the item's attributes and again when the image load succeeds or fails.
 */
package tv.accedo.via.render.item.externaluri;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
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
import tv.accedo.via.configuration.ConfigManager;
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
 * Render a featured external uri resource as a hero card.
 */

public class HeroExternalUriItem implements ItemRenderer {

    /**
     * Key matched case-insensitively by supports and returned by getTemplateId.
     */
    private static final String TEMPLATE_ID = "hero-go-item-external-uri";
    /**
     * Attribute key whose value becomes the button label; an empty or missing value keeps the
     * button hidden.
     */
    private static final String CTA_BUTTON_TEXT = "callToActionText";
    /**
     * Ratio pairs, width then height: portrait tablet 16:9, portrait phone 16:10, and landscape
     * 5:2 on both device kinds.
     */
    private static final float CONTAINER_PORTRAIT_TABLET_ASPECT_RATIO_WIDTH = 16.0f;
    private static final float CONTAINER_PORTRAIT_TABLET_ASPECT_RATIO_HEIGHT = 9.0f;
    private static final float CONTAINER_PORTRAIT_PHONE_ASPECT_RATIO_WIDTH = 16.0f;
    private static final float CONTAINER_PORTRAIT_PHONE_ASPECT_RATIO_HEIGHT = 10.0f;
    private static final float CONTAINER_LANDSCAPE_TABLET_ASPECT_RATIO_WIDTH = 5.0f;
    private static final float CONTAINER_LANDSCAPE_TABLET_ASPECT_RATIO_HEIGHT = 2.0f;
    private static final float CONTAINER_LANDSCAPE_PHONE_ASPECT_RATIO_WIDTH = 5.0f;
    private static final float CONTAINER_LANDSCAPE_PHONE_ASPECT_RATIO_HEIGHT = 2.0f;

    @Override
    public boolean supports(String rendererKey) {
        // equalsIgnoreCase returns false for a null key, so a null key never matches.
        return getTemplateId().equalsIgnoreCase(rendererKey);
    }

    @Override
    public void renderFromEmptyView(Item item, ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // Inflated with attachToRoot false so the container's layout params apply, while the view
        // is added explicitly on the next lines.
        FrameLayout itemView = (FrameLayout) inflater.inflate(R.layout.item_external_uri_hero, container,
                false);
        AspectRatioCardView externalUriHeroContainer = (AspectRatioCardView) itemView.findViewById(R.id.external_link_landscape_item_root);
        container.addView(itemView);
        render(item, externalUriHeroContainer);
    }

    private void render(Item item, final AspectRatioCardView itemView) {
        final Resources res = itemView.getContext().getResources();
        // The ratio is set before binding on every render, so a reused card follows the current
        // orientation; a phone in portrait gets 16:10.
        itemView.setAspectRatio(getWidthRatio(res), getHeightRatio(res));
        bindData(item, itemView);
    }

    /**
     * Must pick the same case as getHeightRatio so the pair stays consistent; each method reads
     * the orientation and the isTablet resource flag on its own.
     */
    private float getWidthRatio(Resources res) {
        if (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return res.getBoolean(R.bool.isTablet) ?
                    CONTAINER_PORTRAIT_TABLET_ASPECT_RATIO_WIDTH :
                    CONTAINER_PORTRAIT_PHONE_ASPECT_RATIO_WIDTH;
        } else {
            return res.getBoolean(R.bool.isTablet) ?
                    CONTAINER_LANDSCAPE_TABLET_ASPECT_RATIO_WIDTH :
                    CONTAINER_LANDSCAPE_PHONE_ASPECT_RATIO_WIDTH;
        }
    }

    private float getHeightRatio(Resources res) {
        if (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return res.getBoolean(R.bool.isTablet) ?
                    CONTAINER_PORTRAIT_TABLET_ASPECT_RATIO_HEIGHT :
                    CONTAINER_PORTRAIT_PHONE_ASPECT_RATIO_HEIGHT;
        } else {
            return res.getBoolean(R.bool.isTablet) ?
                    CONTAINER_LANDSCAPE_TABLET_ASPECT_RATIO_HEIGHT :
                    CONTAINER_LANDSCAPE_PHONE_ASPECT_RATIO_HEIGHT;
        }
    }

    @Override
    public void renderFromPopulatedView(Item item, ViewGroup container) {
        // Assumes the container holds the card view, which isViewCompatible checks; otherwise
        // itemView is null when render uses it.
        final AspectRatioCardView itemView = (AspectRatioCardView) container.findViewById(R.id.external_link_landscape_item_root);
        render(item, itemView);
    }

    public void bindData(final Item item, final ViewGroup itemView) {
        // parseBoolean yields true only for the text true in any letter case, so a missing
        // attribute gives false and the title shows by default.
        boolean hideTitleFromThumbnail = Boolean.parseBoolean((String) item.getAttributes().get("hideTitleFromThumbnail"));
        ImageView img = (ImageView) itemView.findViewById(R.id.external_link_image);
        final TextView externalLinkTitle = (TextView) itemView.findViewById(R.id.external_link_title);
        final View gradientBottom = itemView.findViewById(R.id.gradient_bottom);
        Button ctaButton = (Button) itemView.findViewById(R.id.external_link_cta_button);

        // The button appears only when the item has non-empty label text and the configuration
        // enables hero buttons.
        if (!TextUtils.isEmpty(item.getAttributes().get(CTA_BUTTON_TEXT)) && ConfigManager.getInstance().isCtaButtonVisibleHero()) {
            ctaButton.setVisibility(View.VISIBLE);
            ctaButton.setText(item.getAttributes().get(CTA_BUTTON_TEXT));
            ctaButton.setTextColor(ColorScheme.getHighlightColor());
            ctaButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getContext().getResources().getDimension(R.dimen.standard_subheading_16sp));
            ctaButton.setTypeface(Fonts.getParagraphTypeface());
            Drawable customButtonBackground = ResourcesCompat.getDrawable(itemView.getContext().getResources(), R.drawable.login_activity_button_background, null);
            // SRC mode paints the filter colour in place of the drawable's own colours, giving the
            // button the highlight foreground colour.
            customButtonBackground.setColorFilter(ColorScheme.getHighlightForegroundColor(), PorterDuff.Mode.SRC);
            ctaButton.setBackground(customButtonBackground);
            // Registers the item's navigation click handling on the button through the default
            // navigation manager.
            ContainerClickListener.registerNavigationClickListeners(DefaultNavigationManager.getInstance(),
                    ctaButton.getContext(), ctaButton, item, itemView, true);
            // Only this branch sets the title gravity, so the title is centred only when the
            // button is shown.
            externalLinkTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            ctaButton.setVisibility(View.GONE);
        }

        externalLinkTitle.setTypeface(Fonts.getHeadlineTypeface());
        externalLinkTitle.setTextColor(ColorScheme.getOverlayForegroundColor());
        externalLinkTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, externalLinkTitle.getContext().getResources().getDimension(R.dimen.standard_headline_2_28sp));
        externalLinkTitle.setText(item.getTitle());

        setExternalItemGradientOverlay(itemView);
        // The first pass applies the attribute before the image arrives; the listener below sets
        // it again once loading ends.
        ItemUtils.toggleTitleInThumbnail(item, externalLinkTitle, gradientBottom, hideTitleFromThumbnail);
        ItemUtils.setHeroItemImage(img, item, new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // On failure the title is forced visible (false means not hidden), so the card
                // still shows text without an image.
                ItemUtils.toggleTitleInThumbnail(item, externalLinkTitle, gradientBottom, false);
                // Returning false lets Glide carry on with its normal failure handling on the
                // target.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // On success the attribute decides again.
                ItemUtils.toggleTitleInThumbnail(item, externalLinkTitle, gradientBottom, hideTitleFromThumbnail);
                // Returning false lets Glide put the bitmap on the image view itself.
                return false;
            }
        });

        // A new decorator is created on each bind and applied after the content views are filled.
        final BigItemDecorator decorator = new BigItemDecorator();
        decorator.decorateItem(itemView.getContext(), itemView, item, false);
    }


    /**
     * Sets a top-to-bottom gradient on the bottom view, from
     * ColorScheme.getGradientFromOverlay(0f) at the top to getGradientFromOverlay(0.7f) at the
     * bottom. If the drawable resource cannot be loaded, the view keeps its current background.
     */
    private void setExternalItemGradientOverlay(ViewGroup view) {
        final View gradient = view.findViewById(R.id.gradient_bottom);
        final GradientDrawable contentGradient =
                (GradientDrawable) ResourcesCompat.getDrawable(
                        view.getContext().getResources(), R.drawable.video_item_gradient, null);

        if (contentGradient != null) {
            contentGradient.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            contentGradient.setColors(
                new int[] {
                    ColorScheme.getGradientFromOverlay(0f),
                    ColorScheme.getGradientFromOverlay(0.7f)
                }
            );
            gradient.setBackground(contentGradient);
        }
    }

    @Override
    public boolean isViewCompatible(Item item, ViewGroup existingItemView) {
        // A view counts as reusable exactly when it contains the hero card id, whatever the item.
        AspectRatioCardView externalUriHeroContainer = (AspectRatioCardView) existingItemView.findViewById(R.id.external_link_landscape_item_root);
        return externalUriHeroContainer != null;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Not attached here, because RecyclerView attaches the holder's view itself.
        View itemLayoutView = inflater.inflate(R.layout.item_external_uri_hero, viewGroup, false);
        return new ExternalUriItemHolder(itemLayoutView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, Item item) {
        // Holders made by other renderers are left untouched.
        if (!(viewHolder instanceof ExternalUriItemHolder)) {
            return;
        }

        ExternalUriItemHolder externalUriItemHolder = (ExternalUriItemHolder) viewHolder;
        // Binding goes through the populated-view path, so the aspect ratio and content are
        // reapplied on each bind.
        renderFromPopulatedView(item, (ViewGroup) externalUriItemHolder.itemView);
    }

    public String getTemplateId() {
        return TEMPLATE_ID;
    }

    /**
     * Wraps the inflated hero layout and caches its card view at construction.
     */
    private static class ExternalUriItemHolder extends RecyclerView.ViewHolder {

        final AspectRatioCardView cardView;

        ExternalUriItemHolder(View itemView) {
            super(itemView);
            cardView = (AspectRatioCardView) itemView.findViewById(R.id.external_link_landscape_item_root);
        }

        public AspectRatioCardView getCardView() {
            return cardView;
        }
    }
}
