/*
 * Supplies a 1:1 aspect ratio and its template key to the shared external-uri base renderer; its
 * view-holder factory returns null and its holder binding does nothing.
 */
package tv.accedo.via.render.item.externaluri;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import tv.accedo.via.model.Item;

/**
 * Render a featured external uri resource as a square card.
 */

public class SquareExternalUriItem extends AbstractExternalUriItem {

    /**
     * Key returned by getTemplateId for renderer matching.
     */
    private static final String TEMPLATE_ID = "square-go-item-external-uri";

    @Override
    public float getAspectRatioWidth() {
        return 1;
    }

    @Override
    public float getAspectRatioHeight() {
        return 1;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Item item) {
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public String getTemplateId() {
        return TEMPLATE_ID;
    }
}
