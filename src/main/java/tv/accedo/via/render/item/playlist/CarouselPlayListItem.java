/*
 * Renders items whose template id is carousel-go-item-clip-playlist by passing each call to one
 * CarouselPlaylistPresenter, along with the item_playlist_carousel layout, the playlist_item_root
 * view id and a fixed 16 by 9 width-to-height ratio. isViewCompatible reports whether the parent
 * already holds a matching root. That is the choice between renderFromEmptyView, which also
 * receives the layout to inflate, and renderFromPopulatedView, which does not.
 */
package tv.accedo.via.render.item.playlist;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import tv.accedo.via.R;
import tv.accedo.via.model.Item;
import tv.accedo.via.render.item.ItemRenderer;
import tv.accedo.via.render.item.playlist.presenter.CarouselPlaylistPresenter;

public class CarouselPlayListItem implements ItemRenderer {
    private static final String TEMPLATE_ID = "carousel-go-item-clip-playlist";

    /**
     * Created once in the constructor and reused for every item this renderer draws.
     */
    private final CarouselPlaylistPresenter mClipPresenter;

    public CarouselPlayListItem() {
        mClipPresenter = new CarouselPlaylistPresenter();
    }

    @Override
    public boolean supports(String templateId) {
        // The match ignores case, and equalsIgnoreCase returns false for a null templateId.
        return TEMPLATE_ID.equalsIgnoreCase(templateId);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Item data) {

    }

    @Override
    public void renderFromEmptyView(Item data, ViewGroup parentViewGroup) {
        mClipPresenter.renderFromEmptyView(data, parentViewGroup, R.layout.item_playlist_carousel, R.id.playlist_item_root, /*width*/16, /*height*/ 9);
    }

    @Override
    public void renderFromPopulatedView(Item data, ViewGroup parentViewGroup) {
        mClipPresenter.renderFromPopulatedView(data, parentViewGroup, R.id.playlist_item_root, /*width*/16, /*height*/ 9);
    }
    @Override
    public boolean isViewCompatible(Item data, ViewGroup parentViewGroup) {
        // The item is not consulted; compatibility depends only on the parent and the root id.
        return mClipPresenter.isCompatible(parentViewGroup, R.id.playlist_item_root);
    }
}
