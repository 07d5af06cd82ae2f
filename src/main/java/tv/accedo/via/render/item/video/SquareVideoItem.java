/*
 * Renders a video item as a square card, ratio 1 to 1, using the highlight_video_item layout and
 * handing all work to a VideoItemHelper. It answers only for the square-go-item-video template,
 * matched without regard to case. The empty-view path inflates and adds a fresh card; the
 * populated path reuses the card already inside parent, whose presence isViewCompatible checks.
 */
package tv.accedo.via.render.item.video;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import tv.accedo.via.R;
import tv.accedo.via.model.Item;
import tv.accedo.via.render.item.ItemRenderer;
import tv.accedo.via.render.item.view.AspectRatioCardView;

public class SquareVideoItem implements ItemRenderer {

    private static final String TEMPLATE_ID ="square-go-item-video";

    private final VideoItemHelper mVideoItemHelper  = new VideoItemHelper();

    public SquareVideoItem(){
        //No active operation
    }


    @Override
    public boolean supports(String templateID) {
        // equalsIgnoreCase returns false for null, so a missing template id never matches.
        return TEMPLATE_ID.equalsIgnoreCase(templateID);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Item item) {
    }

    @Override
    public void renderFromEmptyView(Item item, ViewGroup parent) {
        // The two ratio arguments are width then height, 1 and 1; the populated path below passes
        // the same pair so both paths size the card alike.
        mVideoItemHelper.renderFromEmptyView(item,
                parent,
                R.layout.highlight_video_item,
                R.id.highlight_video_item_root,
                1.0f,
                1.0f);
    }

    @Override
    public void renderFromPopulatedView(Item item, ViewGroup parent) {
        mVideoItemHelper.renderFromPopulatedView(item,
                parent,
                R.id.highlight_video_item_root,
                1.0f,
                1.0f);
    }

    @Override
    public boolean isViewCompatible(Item item, ViewGroup parent) {
        // The item is not consulted; only whether parent already holds the card decides
        // compatibility.
        return mVideoItemHelper.isCompatible(parent,
                R.id.highlight_video_item_root);
    }

    private class PortraitVideoItemHolder extends RecyclerView.ViewHolder{

        public PortraitVideoItemHolder(View view){
            super(view);
            getVideoItem().setAspectRatio(1.0f, 1.0f);
            mVideoItemHelper.setVideoItemGradientOverlay(getVideoItem());
        }

        public AspectRatioCardView getVideoItem(){
            return (AspectRatioCardView)((FrameLayout)itemView).findViewById(R.id.highlight_video_item_root);
        }
    }
}
