/*
 * Renders a landscape text item for the template id "landscape-go-item-text", matched in any
 * letter case. Rendering and the compatibility check are handed to a TextItemHelper with a 16:9
 * ratio.
 */
package tv.accedo.via.render.item.text;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import tv.accedo.via.model.Item;
import tv.accedo.via.render.item.ItemRenderer;

public class LandscapeTextItem implements ItemRenderer {

    private static final String TEMPLATE_ID = "landscape-go-item-text";

    private final TextItemHelper mTextItemHelper = new TextItemHelper();

    @Override
    public boolean supports(String templateId) {
        return TEMPLATE_ID.equalsIgnoreCase(templateId);
    }

    @Override
    public void renderFromEmptyView(Item item, ViewGroup parentView) {
        // The 16f and 9f here match renderFromPopulatedView, so a reused view keeps the same
        // shape.
        mTextItemHelper.renderFromEmptyView(item,parentView,16f,9f);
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
        mTextItemHelper.renderFromPopulatedView(item,parentView,16f,9f);
    }

    @Override
    public boolean isViewCompatible(Item item, ViewGroup previousView) {
        return mTextItemHelper.isCompatible(previousView);
    }

}
