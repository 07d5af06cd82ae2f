package tv.accedo.via.render.item.video;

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

import androidx.annotation.Nullable;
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
import tv.accedo.via.render.item.PremiumIconUtil;
import tv.accedo.via.render.item.decorator.BigItemDecorator;
import tv.accedo.via.render.item.view.AspectRatioCardView;

/**
 * A video {@link ItemRenderer} to display hero items in a video container.
 */
public class HeroVideoItem implements ItemRenderer {

    private static final String TEMPLATE_ID = "hero-go-item-video";

    private static final String CTA_BUTTON_TEXT = "callToActionText";
    /**
     * Landscape uses 5:2 on both phone and tablet. Portrait differs: 16:10 on phones and 16:9 on
     * tablets.
     */
    private static final float CONTAINER_LANDSCAPE_TABLET_ASPECT_RATIO_WIDTH = 5f;
    private static final float CONTAINER_LANDSCAPE_TABLET_ASPECT_RATIO_HEIGHT = 2f;
    private static final float CONTAINER_LANDSCAPE_PHONE_ASPECT_RATIO_WIDTH = 5f;
    private static final float CONTAINER_LANDSCAPE_PHONE_ASPECT_RATIO_HEIGHT = 2f;
    private static final float CONTAINER_PORTRAIT_PHONE_ASPECT_RATIO_WIDTH = 16f;
    private static final float CONTAINER_PORTRAIT_PHONE_ASPECT_RATIO_HEIGHT = 10f;
    private static final float CONTAINER_PORTRAIT_TABLET_ASPECT_RATIO_WIDTH = 16f;
    private static final float CONTAINER_PORTRAIT_TABLET_ASPECT_RATIO_HEIGHT = 9f;

    @Override
    public boolean supports(String templateId) {
        return TEMPLATE_ID.equalsIgnoreCase(templateId);
    }

    /**
     * Inflate the hero video item layout, attach it to the container and render the item into it.
     *
     * @param item      Hero item video object.
     * @param container ViewGroup which this item will be attached to.
     */
    @Override
    public void renderFromEmptyView(Item item, ViewGroup container) {
        FrameLayout containerView = (FrameLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.hero_video_item, container, false);
        AspectRatioCardView videoItem = containerView.findViewById(R.id.hero_video_item_root);
        container.addView(containerView);

        // The container is passed on but render does not use it.
        render(item, container, videoItem);
    }

    /**
     * @param item      Hero item video object.
     * @param container ViewGroup which this item will be attached to.
     * @param videoItem AspectRatioCard View is used to get the appropriate screen size where the videoItem will be displayed.
     */
    private void render(Item item, ViewGroup container, AspectRatioCardView videoItem) {
        Resources resources = videoItem.getContext().getResources();
        float widthRatio = getWidthRatio(resources);
        float heightRatio = getHeightRatio(resources);

        videoItem.setAspectRatio(widthRatio, heightRatio);

        ImageView videoImage = (ImageView) videoItem.findViewById(R.id.video_item_image);
        TextView videoTitle = (TextView) videoItem.findViewById(R.id.video_item_title);
        bindVideoData(item, videoItem, videoImage, videoTitle);

        BigItemDecorator bigItemDecorator = new BigItemDecorator();
        bigItemDecorator.decorateItem(videoItem.getContext(), videoItem, item, PremiumIconUtil.shouldShowNotEntitledIcon(item));
    }

    /**
     * @param resources Width Ratio is dependent on configuration of device & screen size.
     * @return Applied Width Ratio.
     */
    private float getWidthRatio(Resources resources) {
        int orientation = resources.getConfiguration().orientation;
        // isTablet comes from a resource boolean, so the result follows the resource qualifiers of
        // the current configuration.
        boolean isTablet = resources.getBoolean(R.bool.isTablet);
        // Any orientation other than portrait, including undefined, takes the landscape ratio.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return isTablet ? CONTAINER_PORTRAIT_TABLET_ASPECT_RATIO_WIDTH : CONTAINER_PORTRAIT_PHONE_ASPECT_RATIO_WIDTH;
        }
        return isTablet ? CONTAINER_LANDSCAPE_TABLET_ASPECT_RATIO_WIDTH : CONTAINER_LANDSCAPE_PHONE_ASPECT_RATIO_WIDTH;
    }

    /**
     * @param resources Height Ratio is dependent on configuration of device & screen size.
     * @return Applied Height Ratio.
     */
    private float getHeightRatio(Resources resources) {
        int orientation = resources.getConfiguration().orientation;
        boolean isTablet = resources.getBoolean(R.bool.isTablet);
        // Must choose the same branch as getWidthRatio, or width and height from different cases
        // would be mixed.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return isTablet ? CONTAINER_PORTRAIT_TABLET_ASPECT_RATIO_HEIGHT : CONTAINER_PORTRAIT_PHONE_ASPECT_RATIO_HEIGHT;
        }
        return isTablet ? CONTAINER_LANDSCAPE_TABLET_ASPECT_RATIO_HEIGHT : CONTAINER_LANDSCAPE_PHONE_ASPECT_RATIO_HEIGHT;
    }

    /**
     * Render the hero item video view that has, been created with the template attached to Container view Type.
     *
     * @param item      Hero item video object.
     * @param container ViewGroup which this item will be attached to.
     */
    @Override
    public void renderFromPopulatedView(Item item, ViewGroup container) {
        AspectRatioCardView videoItem = container.findViewById(R.id.hero_video_item_root);

        render(item, container, videoItem);
    }

    /**
     * Check if the hero item view has already been bound with hero video template.
     *
     * @param container Container view.
     * @param item      Hero item video object.
     * @return If hero video render item is compatible with the view.
     */
    @Override
    public boolean isViewCompatible(Item item, ViewGroup container) {
        AspectRatioCardView videoItem = container.findViewById(R.id.hero_video_item_root);
        return videoItem != null;
    }

    /**
     * Populate the container view with data.
     *
     * @param videoItem  container view.
     * @param item       Hero item video object.
     * @param videoImage Video item image view.
     * @param videoTitle Video title.
     */
    private void bindVideoData(final Item item, AspectRatioCardView videoItem, ImageView videoImage, TextView videoTitle) {
        String hideTitle = (String) item.getAttributes().get("hideTitleFromThumbnail");
        boolean hideTitleFromThumbnail = Boolean.parseBoolean(hideTitle);
        final View gradientBottom = videoItem.findViewById(R.id.gradient_bottom);
        Button callToActionButton = (Button) videoItem.findViewById(R.id.video_cta_button);
        // The button is shown only when the item has non-empty CTA text and the configuration
        // enables the hero CTA. The cast fails if the attribute is not a CharSequence.
        if (!TextUtils.isEmpty((CharSequence) item.getAttributes().get(CTA_BUTTON_TEXT))&& ConfigManager.getInstance().isCtaButtonVisibleHero()) {
            callToActionButton.setVisibility(View.VISIBLE);
            callToActionButton.setText((CharSequence) item.getAttributes().get(CTA_BUTTON_TEXT));
            callToActionButton.setTextColor(ColorScheme.getHighlightColor());
            callToActionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, videoItem.getContext().getResources().getDimension(R.dimen.standard_subheading_16sp));
            callToActionButton.setTypeface(Fonts.getParagraphTypeface());
            Drawable drawable = ResourcesCompat.getDrawable(videoItem.getContext().getResources(), R.drawable.login_activity_button_background, null);
            // SRC mode replaces the drawable's pixels with the highlight foreground color,
            // including inside its shape bounds.
            drawable.setColorFilter(ColorScheme.getHighlightForegroundColor(), PorterDuff.Mode.SRC);
            callToActionButton.setBackground(drawable);
            // The button gets the item's navigation, so tapping it navigates the same way as the
            // item.
            ContainerClickListener.registerNavigationClickListeners(DefaultNavigationManager.getInstance(), callToActionButton.getContext(), callToActionButton, item, videoItem, true);
            // Gravity is set only on this branch and never reset in the else branch, so a recycled
            // view keeps centered text.
            videoTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            // The button is hidden here and made visible again on the other branch.
            callToActionButton.setVisibility(View.GONE);
        }

        videoTitle.setText(item.getTitle());
        videoTitle.setTypeface(Fonts.getHeadlineTypeface());
        videoTitle.setTextColor(ColorScheme.getOverlayForegroundColor());
        setExternalItemGradientOverlay(videoItem);
        ItemUtils.toggleTitleInThumbnail(item, videoTitle, gradientBottom, hideTitleFromThumbnail);
        ItemUtils.setHeroItemImage(videoImage, item, new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // On failure the title is always shown so the hero keeps visible content.
                ItemUtils.toggleTitleInThumbnail(item, videoTitle, gradientBottom, false);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                ItemUtils.toggleTitleInThumbnail(item, videoTitle, gradientBottom, hideTitleFromThumbnail);
                return false;
            }
        });
    }

    /**
     * Display gradient overlay on Hero video item.
     *
     * @param parent Container view in which hero video item is displayed.
     */
    private void setExternalItemGradientOverlay(ViewGroup parent) {
        View gradientBottom = parent.findViewById(R.id.gradient_bottom);
        GradientDrawable gradientDrawable = (GradientDrawable) ResourcesCompat.getDrawable(parent.getContext().getResources(), R.drawable.video_item_gradient, null);
        // Unlike the other renderers, a missing drawable here just leaves the gradient unset.
        if (gradientDrawable != null) {
            gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            gradientDrawable.setColors(new int[]{
                    ColorScheme.getGradientFromOverlay(0.0f),
                    ColorScheme.getGradientFromOverlay(0.7f)
            });
            gradientBottom.setBackground(gradientDrawable);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.hero_video_item, viewGroup, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Item item) {
        if (!(holder instanceof VideoViewHolder)) return;

        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        // The parent may be null if the holder's view is not attached yet; render does not use it.
        render(item, (ViewGroup) videoViewHolder.itemView.getParent(), videoViewHolder.getCardView());
    }

    /**
     * Custom view holder for Video item
     */
    private static class VideoViewHolder extends RecyclerView.ViewHolder {
        final AspectRatioCardView cardView;

        VideoViewHolder(View itemView) {
            super(itemView);
            // The card is found once and cached, so binding does no lookup.
            cardView = itemView.findViewById(R.id.hero_video_item_root);
        }

        public AspectRatioCardView getCardView() {
            return cardView;
        }
    }
}
