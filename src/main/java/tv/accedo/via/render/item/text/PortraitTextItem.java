/*
 * Renders a portrait text item for the template id "portrait-go-item-text", matched in any letter
 * case. Rendering and the compatibility check are handed to a TextItemHelper with a 2:3 ratio.
 */
package tv.accedo.via.render.item.text;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import tv.accedo.via.model.Item;
import tv.accedo.via.render.item.ItemRenderer;

public class PortraitTextItem implements ItemRenderer {

    private static final String TEMPLATE_ID = "portrait-go-item-text";

    private final TextItemHelper mTextItemHelper = new TextItemHelper();

    @Override
    public boolean supports(String templateId) {
        return TEMPLATE_ID.equalsIgnoreCase(templateId);
    }

    @Override
    public void renderFromEmptyView(Item item, ViewGroup parentView) {
        // The 2f and 3f here match renderFromPopulatedView, so a reused view keeps the same shape.
        mTextItemHelper.renderFromEmptyView(item,parentView,2f,3f);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Item item) {
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parentView) {
        return null;
    }

    @Override
    public void renderFromPopulatedView(Item item, ViewGroup parentView) {
        mTextItemHelper.renderFromPopulatedView(item,parentView,2f,3f);
    }

    @Override
    public boolean isViewCompatible(Item item, ViewGroup previousView) {
        return mTextItemHelper.isCompatible(previousView);
    }
}
