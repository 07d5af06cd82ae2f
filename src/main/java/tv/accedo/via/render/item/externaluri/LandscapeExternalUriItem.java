/*
 * Supplies a 16:9 aspect ratio and its template key to the shared external-uri base renderer; its
 * view-holder factory returns null and its holder binding does nothing.
 */
package tv.accedo.via.render.item.externaluri;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import tv.accedo.via.model.Item;

/**
 * Render a featured external uri resource as a landscape card.
 */

public class LandscapeExternalUriItem extends AbstractExternalUriItem {

    /**
     * Key returned by getTemplateId for renderer matching.
     */
    private static final String TEMPLATE_ID = "landscape-go-item-external-uri";

    @Override
    public float getAspectRatioWidth() {
        return 16;
    }

    @Override
    public float getAspectRatioHeight() {
        return 9;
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
