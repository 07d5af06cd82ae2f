/*
 * Renders items whose template id is portrait-go-item-clip-playlist through one
 * DefaultPlaylistPresenter, passing the item_playlist_default layout, the playlist_item_root id
 * and a fixed 2 by 3 ratio. isViewCompatible tells the caller whether to use renderFromEmptyView,
 * which supplies the layout to inflate, or renderFromPopulatedView, which reuses the root already
 * in the parent.
 */
package tv.accedo.via.render.item.playlist;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import tv.accedo.via.R;
import tv.accedo.via.model.Item;
import tv.accedo.via.render.item.ItemRenderer;
import tv.accedo.via.render.item.playlist.presenter.DefaultPlaylistPresenter;

public class PortraitPlayListItem implements ItemRenderer {
    private static final String TEMPLATE_ID = "portrait-go-item-clip-playlist";

    private final DefaultPlaylistPresenter mClipPresenter;

    public PortraitPlayListItem() {
        mClipPresenter = new DefaultPlaylistPresenter();
    }

    @Override
    public boolean supports(String templateId) {
        // The match ignores case, and a null templateId gives false.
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
        // A width of 2 against a height of 3 makes the card taller than it is wide, which is the
        // only difference from the landscape renderer.
        mClipPresenter.renderFromEmptyView(data, parentViewGroup, R.layout.item_playlist_default, R.id.playlist_item_root, /*width*/2, /*height*/ 3);
    }

    @Override
    public void renderFromPopulatedView(Item data, ViewGroup parentViewGroup) {
        mClipPresenter.renderFromPopulatedView(data, parentViewGroup, R.id.playlist_item_root, /*width*/2, /*height*/ 3);
    }

    @Override
    public boolean isViewCompatible(Item data, ViewGroup parentViewGroup) {
        // Only the parent and the root id decide compatibility; the item is not used.
        return mClipPresenter.isCompatible(parentViewGroup, R.id.playlist_item_root);
    }
}
