/*
 * Shelf adapter for related items that fixes the 16:9 landscape layout and, when given a callback,
 * attaches a related-item click listener to each bound view. getView reuses or inflates a view
 * through initView and then binds it, so the callback reaches every view it returns.
 */
package tv.accedo.via.activity.related;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import tv.accedo.via.model.Item;
import tv.accedo.via.navigation.NavigationManager;
import tv.accedo.via.render.RendererLocator;
import tv.accedo.via.render.container.ContainerClickListener;
import tv.accedo.via.render.container.shelf.BaseShelfContainer;

public class RelatedShelfAdapter extends BaseShelfContainer.ShelfAdapter {
    private static final String ITEM_TEMPLATE_PREFIX = "landscape-";
    private static final float WIDTH_RATIO = 16f;
    private static final float HEIGHT_RATIO = 9f;

    private RelatedItemClick mRelatedItemClick;


    public RelatedShelfAdapter(List<Item> data,
                               RendererLocator rendererLocator, NavigationManager navigationManager, RelatedItemClick relatedItemClick) {
        super(data, rendererLocator, navigationManager,
                WIDTH_RATIO, HEIGHT_RATIO,
                ITEM_TEMPLATE_PREFIX);
        mRelatedItemClick = relatedItemClick;
    }

    @Override
    public View getView(int position, View recycledView, ViewGroup parent) {
        View itemView = initView(recycledView, parent);
        bindView(position, itemView, parent);
        return itemView;
    }

    @Override
    protected void bindView(int position, View itemView, ViewGroup parent) {
        super.bindView(position, itemView, parent);
        // With a null callback the base binding is all a view gets.
        if (mRelatedItemClick != null) {
            Item item = getItem(position);
            ContainerClickListener.registerRelatedClickListener(mNavigationManager,
                    itemView.getContext(), itemView, item, parent, mRelatedItemClick);
        }
    }

    /**
     * Passed to ContainerClickListener.registerRelatedClickListener for each bound view.
     */
    public interface RelatedItemClick {
        void onRelatedItemClick();
    }




}
