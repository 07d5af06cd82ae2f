/*
 * Renders clip items with template id portrait-go-item-clip through a DefaultClipPresenter, held
 * in highlightClip, at a fixed 2:3 ratio. It uses the default clip layout when rendering into an
 * empty view. isViewCompatible checks a container for the clip_item_root view.
 */
package tv.accedo.via.render.item.clip;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import tv.accedo.via.R;
import tv.accedo.via.model.Item;
import tv.accedo.via.render.item.ItemRenderer;
import tv.accedo.via.render.item.clip.presenter.DefaultClipPresenter;

public class PortraitClipItem implements ItemRenderer {

    private static final String TEMPLATE_ID = "portrait-go-item-clip";

    private final DefaultClipPresenter highlightClip;



    public PortraitClipItem() {
        highlightClip = new DefaultClipPresenter();
    }



    @Override
    public boolean supports(String templateId) {
        // Case-insensitive match; a null templateId returns false.
        return TEMPLATE_ID.equalsIgnoreCase(templateId);
    }

    @Override
    public void renderFromEmptyView(Item item, ViewGroup container) {
        // Width 2 and height 3 give a card half again as tall as it is wide. The pair must match
        // renderFromPopulatedView so a re-rendered view keeps its shape.
        highlightClip.renderFromEmptyView(item, container, R.layout.item_clip_default,
                R.id.clip_item_root, 2f, 3f);
    }

    @Override
    public void renderFromPopulatedView(Item item, ViewGroup container) {
        highlightClip.renderFromPopulatedView(item, container, R.id.clip_item_root, 2f, 3f);
    }

    @Override
    public boolean isViewCompatible(Item item, ViewGroup container) {
        return highlightClip.isCompatible(container, R.id.clip_item_root);
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup container) {
        return null;
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder, Item item) {
    }

}
