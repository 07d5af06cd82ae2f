package tv.accedo.via.render.item;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import tv.accedo.via.model.Item;

/**
 * This is an implementation of the Item Render that will be returned if none is found for a particular
 * GO Item.
 * The reason we have this class is to get rid of redundant null checking.
 */
public class NullItemRenderer implements ItemRenderer{
    /**
     * All methods do nothing so callers can use this renderer where none matched without checking
     * for null.
     */
    @Override
    public void renderFromPopulatedView(Item item,ViewGroup currentHolder) {
        // No op intentionally
    }

    @Override
    public void renderFromEmptyView(Item item, ViewGroup emptyHolder) {
        // No op intentionally
    }

    /**
     * Never claims a type, so any real renderer that supports the item wins over this one.
     */
    @Override
    public boolean supports(String itemType) {
        // The null item should always support false so it can be replaced without null challenges.
        return false;
    }

    @Override
    public boolean  isViewCompatible(Item item, ViewGroup parentLayout) {
        // No op intentionally
        return false;
    }

    /**
     * Returns null; callers creating holders from this renderer must handle a null holder.
     */
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // No op intentionally
        return null;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, Item item) {
        // No op intentionally
    }
}
