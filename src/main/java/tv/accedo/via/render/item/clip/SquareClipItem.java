/*
 * Renders clip items with template id square-go-item-clip through a DefaultClipPresenter at a 1:1
 * ratio. The empty-view path passes the default clip layout to inflate, and the populated-view
 * path passes only the root id. isViewCompatible checks a container for the clip_item_root view.
 */
package tv.accedo.via.render.item.clip;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import tv.accedo.via.R;
import tv.accedo.via.model.Item;
import tv.accedo.via.render.item.ItemRenderer;
import tv.accedo.via.render.item.clip.presenter.DefaultClipPresenter;

public class SquareClipItem implements ItemRenderer {

    private static final String TEMPLATE_ID = "square-go-item-clip";

    private final DefaultClipPresenter mPresenter;



    public SquareClipItem(){
        mPresenter = new DefaultClipPresenter();
    }



    @Override
    public boolean supports(String templateId) {
        // Case-insensitive match; a null templateId returns false.
        return TEMPLATE_ID.equalsIgnoreCase(templateId);
    }

    @Override
    public void renderFromEmptyView(Item item, ViewGroup container) {
        // Width 1 and height 1 make the card as tall as it is wide. The pair must match
        // renderFromPopulatedView so both paths give the same shape.
        mPresenter.renderFromEmptyView(item, container, R.layout.item_clip_default,
                R.id.clip_item_root, 1f, 1f);
    }

    @Override
    public void renderFromPopulatedView(Item item, ViewGroup container) {
        mPresenter.renderFromPopulatedView(item, container, R.id.clip_item_root, 1f, 1f);
    }

    @Override
    public boolean isViewCompatible(Item item, ViewGroup container) {
        return mPresenter.isCompatible(container, R.id.clip_item_root);
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup container) {
        return null;
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder, Item item) {
    }

}
