package tv.accedo.via.render.item;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import tv.accedo.via.model.Item;

/**
 * An {@code ItemRender} handles the rendering of and interaction with items
 * of a certain type.
 */
public interface ItemRenderer {

    /**
     *  Renders the given item from an existing ViewHolder. This method is
     *  expected to be called when the user has interacted with a ViewHolder
     *  and wants to render a different item into this ViewHolder instead of into
     *  an empty or new one.
     *  The renderer should TRY to reuse as many views as possible to avoid
     *  unnecessary rendering cost.
     * @param item The item to be rendered
     * @param currentHolder The ViewHolder in which to render the item
     */
    void renderFromPopulatedView(Item item, ViewGroup currentHolder);

    /**
     * Renders the given item into the given ViewHolder
     * with all necessary views created and initialised.
     * The renderer does NOT have to try to reuse as many views
     * as possible in this case, but OPTIMALLY should do a simple and FAST
     * rendering pass.
     * @param item The item to be rendered
     * @param emptyHolder The ViewHolder in which to render the item
     */
    void renderFromEmptyView(Item item, ViewGroup emptyHolder);

    /**
     * Checks if this renderer supports the given item type.
     * @param itemType The type of the item that is evaluated
     * @return true if it is supported, false otherwise.
     */
    boolean supports(String itemType);

    /**
     * Returns true if the given ViewGroup object can be reused
     * by the renderer to display the given item. This enables the renderer
     * to perform the same quick rendering as if the ViewGroup was empty
     * when the ViewGroup is synchronous.
     * @param item A item
     * @param parentLayout The parent layout that possibly already has been filled with older information
     * @return true if the existing information is sufficient for the changes that are needed
     */
    boolean isViewCompatible(Item item, ViewGroup parentLayout);

    /**
     * Creates a view holder for the item renderer.
     * @param parent The parent on which the view holder should be added.
     * @return The created view holder for this type.
     */
    RecyclerView.ViewHolder createViewHolder(ViewGroup parent);

    /**
     * Binds the view holder of the appropriate item to the renderer.
     * @param viewHolder The view holder in which the item should be bound.
     * @param item The item which should be bound in the view holder.
     */
    void bindViewHolder(RecyclerView.ViewHolder viewHolder,Item item);
}
