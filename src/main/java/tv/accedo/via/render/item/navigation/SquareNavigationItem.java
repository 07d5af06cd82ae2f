/*
 * Declares the square navigation template: its id, square-go-item-navigation, and a 1:1
 * width-to-height pair supplied by overriding the AbstractNavigationItem aspect-ratio methods.
 */
package tv.accedo.via.render.item.navigation;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import tv.accedo.via.model.Item;
import tv.accedo.via.render.item.ItemRenderer;

public class SquareNavigationItem extends AbstractNavigationItem implements ItemRenderer {

    private static final String TEMPLATE_ID = "square-go-item-navigation";
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Item item) {

    }

    /**
     * Width and height are read as a pair, so both overrides must stay equal for the card to
     * remain square.
     */
    @Override
    public float getAspectRatioWidth() {
        return 1f;
    }

    @Override
    public float getAspectRatioHeight() {
        return 1f;
    }

    @Override
    public String getTemplateId() {
        return TEMPLATE_ID;
    }
}
