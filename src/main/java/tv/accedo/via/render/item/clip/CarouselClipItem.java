/*
 * Renders clip items whose template id is carousel-go-item-clip by delegating every call to one
 * CarouselClipPresenter, always at a 16:9 ratio. The empty-view path passes the carousel clip
 * layout to inflate. The populated-view path passes only the clip_item_root id, which
 * isViewCompatible also uses to check a container.
 */
package tv.accedo.via.render.item.clip;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import tv.accedo.via.R;
import tv.accedo.via.model.Item;
import tv.accedo.via.render.item.ItemRenderer;
import tv.accedo.via.render.item.clip.presenter.CarouselClipPresenter;

public class CarouselClipItem implements ItemRenderer {

    private static final String TEMPLATE_ID = "carousel-go-item-clip";

    private final CarouselClipPresenter mClipPresenter;



    public CarouselClipItem() {
        mClipPresenter = new CarouselClipPresenter();
    }



    @Override
    public boolean supports(String templateId) {
        // Case-insensitive, so CAROUSEL-GO-ITEM-CLIP also matches; a null templateId returns
        // false.
        return TEMPLATE_ID.equalsIgnoreCase(templateId);
    }

    @Override
    public void renderFromEmptyView(Item item, ViewGroup container) {
        // Width 16 and height 9 must stay equal to the pair in renderFromPopulatedView, so both
        // paths give the card the same shape.
        mClipPresenter.renderFromEmptyView(item, container, R.layout.item_clip_carousel,
                R.id.clip_item_root, 16f, 9f);
    }

    @Override
    public void renderFromPopulatedView(Item item, ViewGroup container) {
        mClipPresenter.renderFromPopulatedView(item, container,
                R.id.clip_item_root, 16f, 9f);
    }

    @Override
    public boolean isViewCompatible(Item item, ViewGroup container) {
        return mClipPresenter.isCompatible(container, R.id.clip_item_root);
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup container) {
        return null;
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder, Item item) {
    }

}
