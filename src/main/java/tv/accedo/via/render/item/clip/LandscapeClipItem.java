/*
 * Renders clip items with template id landscape-go-item-clip through a DefaultClipPresenter at a
 * fixed 16:9 ratio. It shares the default clip layout with the portrait and square renderers,
 * which differ only in their ratio. isViewCompatible asks the presenter whether a container holds
 * the clip_item_root view.
 */
package tv.accedo.via.render.item.clip;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import tv.accedo.via.R;
import tv.accedo.via.model.Item;
import tv.accedo.via.render.item.ItemRenderer;
import tv.accedo.via.render.item.clip.presenter.DefaultClipPresenter;

public class LandscapeClipItem implements ItemRenderer {

    private static final String TEMPLATE_ID = "landscape-go-item-clip";

    private final DefaultClipPresenter mClipPresenter;



    public LandscapeClipItem() {
        mClipPresenter = new DefaultClipPresenter();
    }



    @Override
    public boolean supports(String templateId) {
        // Case-insensitive match; a null templateId returns false.
        return TEMPLATE_ID.equalsIgnoreCase(templateId);
    }

    @Override
    public void renderFromEmptyView(Item item, ViewGroup container) {
        // Width 16 and height 9 must stay equal to the pair in renderFromPopulatedView, so both
        // paths give the card the same shape.
        mClipPresenter.renderFromEmptyView(item, container, R.layout.item_clip_default,
                R.id.clip_item_root, 16f, 9f);
    }

    @Override
    public void renderFromPopulatedView(Item item, ViewGroup container) {
        mClipPresenter.renderFromPopulatedView(item, container, R.id.clip_item_root, 16f, 9f);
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
