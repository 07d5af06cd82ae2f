/*
 * Renders hero clip items (template id hero-go-item-clip) through a HeroClipPresenter, choosing
 * the card's aspect ratio from screen orientation and whether the device is a tablet. Both render
 * paths compute the width and height parts separately with getWidthRatio and getHeightRatio on the
 * same Context, so the two methods must branch alike. This renderer also creates and binds
 * RecyclerView holders: createViewHolder inflates the hero layout, and bindViewHolder reuses the
 * populated-view render on the holder's root.
 */
package tv.accedo.via.render.item.clip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import tv.accedo.via.R;
import tv.accedo.via.model.Item;
import tv.accedo.via.render.item.ItemRenderer;
import tv.accedo.via.render.item.clip.presenter.HeroClipPresenter;
import tv.accedo.via.render.item.view.AspectRatioCardView;
import tv.accedo.via.util.ExtensionUtil;

public class HeroClipItem implements ItemRenderer {

    private static final String TEMPLATE_ID = "hero-go-item-clip";

    private final HeroClipPresenter mClipPresenter;

    /**
     * Ratio pairs for each layout case, read as width:height: portrait phone 16:10, portrait
     * tablet 16:9, and landscape 5:2 for both phones and tablets.
     */
    private static final float CONTAINER_PORTRAIT_PHONE_ASPECT_RATIO_WIDTH = 16;
    private static final float CONTAINER_PORTRAIT_PHONE_ASPECT_RATIO_HEIGHT = 10;

    private static final float CONTAINER_PORTRAIT_TABLET_ASPECT_RATIO_WIDTH = 16;
    private static final float CONTAINER_PORTRAIT_TABLET_ASPECT_RATIO_HEIGHT = 9;

    private static final float CONTAINER_LANDSCAPE_PHONE_ASPECT_RATIO_WIDTH = 5;
    private static final float CONTAINER_LANDSCAPE_PHONE_ASPECT_RATIO_HEIGHT = 2;

    private static final float CONTAINER_LANDSCAPE_TABLET_ASPECT_RATIO_WIDTH = 5;
    private static final float CONTAINER_LANDSCAPE_TABLET_ASPECT_RATIO_HEIGHT = 2;



    public HeroClipItem() {
        mClipPresenter = new HeroClipPresenter();
    }



    @Override
    public boolean supports(String templateId) {
        return TEMPLATE_ID.equalsIgnoreCase(templateId);
    }

    @Override
    public void renderFromEmptyView(Item item, ViewGroup container) {
        Context context = container.getContext();
        mClipPresenter.renderFromEmptyView(item, container, R.layout.item_clip_hero,
                R.id.clip_item_root, getWidthRatio(context), getHeightRatio(context));
    }

    @Override
    public void renderFromPopulatedView(Item item, ViewGroup container) {
        Context context = container.getContext();
        mClipPresenter.renderFromPopulatedView(item, container,
                R.id.clip_item_root, getWidthRatio(context), getHeightRatio(context));
    }

    /**
     * Picks the width part by orientation first, then by device class. A portrait phone gets 16,
     * which pairs with 10 from getHeightRatio. The branches must mirror getHeightRatio exactly, or
     * the two halves of the ratio would come from different cases.
     */
    private float getWidthRatio(Context context) {
        if (ExtensionUtil.isPortrait(context)) {
            if (ExtensionUtil.isTablet(context)) {
                return CONTAINER_PORTRAIT_TABLET_ASPECT_RATIO_WIDTH;
            } else {
                return CONTAINER_PORTRAIT_PHONE_ASPECT_RATIO_WIDTH;
            }
        } else {
            if (ExtensionUtil.isTablet(context)) {
                return CONTAINER_LANDSCAPE_TABLET_ASPECT_RATIO_WIDTH;
            } else {
                return CONTAINER_LANDSCAPE_PHONE_ASPECT_RATIO_WIDTH;
            }
        }
    }

    /**
     * Height counterpart of getWidthRatio. A landscape tablet gets 2, which gives 5:2 with its
     * width of 5.
     */
    private float getHeightRatio(Context context) {
        if (ExtensionUtil.isPortrait(context)) {
            if (ExtensionUtil.isTablet(context)) {
                return CONTAINER_PORTRAIT_TABLET_ASPECT_RATIO_HEIGHT;
            } else {
                return CONTAINER_PORTRAIT_PHONE_ASPECT_RATIO_HEIGHT;
            }
        } else {
            if (ExtensionUtil.isTablet(context)) {
                return CONTAINER_LANDSCAPE_TABLET_ASPECT_RATIO_HEIGHT;
            } else {
                return CONTAINER_LANDSCAPE_PHONE_ASPECT_RATIO_HEIGHT;
            }
        }
    }

    @Override
    public boolean isViewCompatible(Item item, ViewGroup container) {
        return mClipPresenter.isCompatible(container, R.id.clip_item_root);
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup container) {
        // Inflated with attachToRoot false, because RecyclerView attaches the holder's view
        // itself.
        View root = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_clip_hero, container, false);
        return new ClipViewHolder(root);
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder, Item item) {
        // Holders of any other type are ignored rather than cast.
        if (!(viewHolder instanceof ClipViewHolder))
            return;

        ClipViewHolder holder = (ClipViewHolder) viewHolder;

        // Re-renders through the populated-view path. The inflated root must be a ViewGroup, or
        // this cast throws ClassCastException.
        renderFromPopulatedView(item, (ViewGroup) holder.itemView);
    }

    /**
     * Caches the root card, found by clip_item_root and cast to AspectRatioCardView, once for each
     * inflated view.
     */
    private static class ClipViewHolder extends ViewHolder {
        final AspectRatioCardView cardView;

        ClipViewHolder(View itemView) {
            super(itemView);
            cardView = (AspectRatioCardView) itemView.findViewById(R.id.clip_item_root);
        }

        public AspectRatioCardView getCardView(){
         return cardView;
        }
    }

}
