package tv.accedo.via.render.item.video;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import tv.accedo.via.configuration.color.ColorScheme;
import tv.accedo.via.configuration.font.Fonts;
import tv.accedo.via.model.Item;
import tv.accedo.via.render.item.ItemRenderer;
import tv.accedo.via.render.item.ItemUtils;
import tv.accedo.via.render.item.PremiumIconUtil;
import tv.accedo.via.render.item.decorator.BigItemDecorator;
import tv.accedo.via.render.item.view.AspectRatioCardView;

/**
 * A video {@link ItemRenderer} to display video carousel item.
 */
public class CarouselVideoItem implements ItemRenderer {
    /**
     * Template ids are matched case-insensitively in supports.
     */
    private static final String TEMPLATE_ID = "carousel-go-item-video";

    @Override
    public boolean supports(String templateId) {
        return TEMPLATE_ID.equalsIgnoreCase(templateId);
    }

    /**
     * Inflate the video item layout, attach it to the container and render the item into it.
     *
     * @param item      Video item model
     * @param container ViewGroup which this item will be attached to.
     */
    @Override
    public void renderFromEmptyView(Item item, ViewGroup container) {
        // Inflated without attaching, then added explicitly; the card is looked up in the new
        // layout so a previous child is not reused.
        FrameLayout containerView = (FrameLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.highlight_video_item, container, false);
        AspectRatioCardView videoItem = containerView.findViewById(R.id.highlight_video_item_root);
        container.addView(containerView);

        // The carousel always renders at 16:9, whatever the container size is.
        render(videoItem, item, 16f, 9f);
    }

    /**
     * Render the video item view that has, been created with the template attached to Container view Type.
     *
     * @param item      Video item model
     * @param container ViewGroup which this item will be attached to.
     */
    @Override
    public void renderFromPopulatedView(Item item, ViewGroup container) {
        // Requires a view already inflated from highlight_video_item; otherwise the lookup is null
        // and render fails. isViewCompatible checks for this.
        AspectRatioCardView videoItem = container.findViewById(R.id.highlight_video_item_root);

        render(videoItem, item, 16f, 9f);
    }

    /**
     * @param videoItem   Aspect ratio container
     * @param item        Video item model
     * @param widthRatio  Width of the AspectRatioCard View is container width in ratio.
     * @param heightRatio Height of the AspectRatioCard View is container height in ratio.
     */
    private void render(AspectRatioCardView videoItem, Item item, float widthRatio, float heightRatio) {
        videoItem.setAspectRatio(widthRatio, heightRatio);

        ImageView videoImage = (ImageView) videoItem.findViewById(R.id.video_item_image);
        TextView videoTitle = (TextView) videoItem.findViewById(R.id.video_item_title);
        // The params are taken before binding and decorating, changed below and then set back so
        // the new margins take effect.
        FrameLayout.LayoutParams titleLayoutParams = (FrameLayout.LayoutParams) videoTitle.getLayoutParams();
        bindVideoData(item, videoItem, videoImage, videoTitle);

        BigItemDecorator bigItemDecorator = new BigItemDecorator();
        // Unlike text items, the not-entitled flag depends on the item's entitlement as decided by
        // PremiumIconUtil.
        bigItemDecorator.decorateItem(videoItem.getContext(), videoItem, item, PremiumIconUtil.shouldShowNotEntitledIcon(item));

        titleLayoutParams.setMargins(videoItem.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_15dp),
                0,
                videoItem.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_16dp),
                videoItem.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_16dp));
        videoTitle.setLayoutParams(titleLayoutParams);
    }

    /**
     * @param item       Video item model.
     * @param videoItem  Aspect ratio container
     * @param videoImage Bind Video item Image
     * @param videoTitle Bind Video item Title
     */
    private void bindVideoData(final Item item, AspectRatioCardView videoItem, ImageView videoImage, TextView videoTitle) {
        // The title shows unless the attribute is the string "true" (case ignored). The cast fails
        // if the attribute is not a String.
        String hideTitle = (String) item.getAttributes().get("hideTitleFromThumbnail");
        boolean hideTitleFromThumbnail = Boolean.parseBoolean(hideTitle);
        final View gradientBottom = videoItem.findViewById(R.id.gradient_bottom);
        videoTitle.setText(item.getTitle());
        videoTitle.setTypeface(Fonts.getHeadlineTypeface());
        videoTitle.setTextColor(ColorScheme.getOverlayForegroundColor());
        videoTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, videoTitle.getContext().getResources().getDimension(R.dimen.standard_headline_1_24sp));
        videoTitle.setMaxLines(2);
        setVideoItemGradientOverlay(videoItem);
        ItemUtils.toggleTitleInThumbnail(item, videoTitle, gradientBottom, hideTitleFromThumbnail);
        ItemUtils.setCarouselItemImage(videoImage, item, new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // On failure the title is always shown so the card keeps some visible content.
                ItemUtils.toggleTitleInThumbnail(item, videoTitle, gradientBottom, false);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                ItemUtils.toggleTitleInThumbnail(item, videoTitle, gradientBottom, hideTitleFromThumbnail);
                // Returns false so Glide still sets the loaded bitmap on its target itself; the
                // listener only updates title visibility.
                return false;
            }
        });
    }

    /**
     * Display Gradient Overlay on video item.
     *
     * @param parent Container video item in view.
     */
    private void setVideoItemGradientOverlay(ViewGroup parent) {
        View gradientBottom = parent.findViewById(R.id.gradient_bottom);
        // No null check: the gradient drawable resource must exist and be a GradientDrawable.
        GradientDrawable gradientDrawable = (GradientDrawable) ResourcesCompat.getDrawable(parent.getContext().getResources(),
                R.drawable.video_item_gradient, null);
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        gradientDrawable.setColors(new int[]{
                ColorScheme.getGradientFromOverlay(0.0f),
                ColorScheme.getGradientFromOverlay(0.7f)
        });
        gradientBottom.setBackground(gradientDrawable);
    }

    /**
     * Check if the video item view has already been bound with video item template.
     *
     * @param container Container view.
     * @param item      Video item
     * @return If carousel video item render item is compatible with the view.
     */
    @Override
    public boolean isViewCompatible(Item item, ViewGroup container) {
        AspectRatioCardView videoItem = container.findViewById(R.id.highlight_video_item_root);

        return videoItem != null;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // This renderer has no RecyclerView support: it returns no holder and bindViewHolder does
        // nothing, so it only works through the render-from-view methods.
        return null;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Item item) {

    }
}
