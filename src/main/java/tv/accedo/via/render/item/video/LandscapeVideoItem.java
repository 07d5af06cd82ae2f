package tv.accedo.via.render.item.video;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import tv.accedo.via.R;
import tv.accedo.via.model.Item;
import tv.accedo.via.render.item.ItemRenderer;
import tv.accedo.via.render.item.view.AspectRatioCardView;

/**
 * A video {@link ItemRenderer} to display video landscape item.
 */
public class LandscapeVideoItem implements ItemRenderer {
    private static final String TEMPLATE_ID = "landscape-go-item-video";
    /**
     * Ratios, layout and root ids for this renderer are given to the shared helper at each call.
     */
    private final VideoItemHelper mVideoItemHelper = new VideoItemHelper();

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
        // Same layout and root id as the carousel renderer, so compatibility checks cannot tell
        // the two apart.
        mVideoItemHelper.renderFromEmptyView(item, container, R.layout.highlight_video_item, R.id.highlight_video_item_root, 16f, 9f);
    }

    /**
     * Render the video item view that has, been created with the template attached to Container view Type.
     *
     * @param item      Video item model
     * @param container ViewGroup which this item will be attached to.
     */
    @Override
    public void renderFromPopulatedView(Item item, ViewGroup container) {
        mVideoItemHelper.renderFromPopulatedView(item, container, R.id.highlight_video_item_root, 16f, 9f);
    }

    /**
     * Check if the video item view has already been bound with video item template.
     *
     * @param container Container view.
     * @param item      Video item
     * @return If landscape video item render item is compatible with the view.
     */
    @Override
    public boolean isViewCompatible(Item item, ViewGroup container) {
        return mVideoItemHelper.isCompatible(container, R.id.highlight_video_item_root);
    }

    /**
     * No code here creates this holder, since createViewHolder returns null.
     */
    private class PortraitVideoItemHolder extends RecyclerView.ViewHolder {
        public PortraitVideoItemHolder(View itemView) {
            super(itemView);
            // Ratio and gradient are set once at construction, so binding does not repeat them.
            getVideoItem().setAspectRatio(16f, 9f);
            mVideoItemHelper.setVideoItemGradientOverlay(getVideoItem());
        }

        public AspectRatioCardView getVideoItem() {
            return ((FrameLayout) itemView).findViewById(R.id.highlight_video_item_root);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // No RecyclerView support: callers must use the render-from-view methods.
        return null;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Item item) {

    }
}
