/*
 * Renders items whose template id is square-go-item-clip-playlist through one
 * DefaultPlaylistPresenter, passing the item_playlist_default layout, the playlist_item_root id
 * and a 1 by 1 ratio. isViewCompatible tells the caller whether to use renderFromEmptyView, which
 * supplies the layout to inflate, or renderFromPopulatedView, which reuses the root already in the
 * parent.
 */
package tv.accedo.via.render.item.playlist;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import tv.accedo.via.R;
import tv.accedo.via.model.Item;
import tv.accedo.via.render.item.ItemRenderer;
import tv.accedo.via.render.item.playlist.presenter.DefaultPlaylistPresenter;

public class SquarePlayListItem implements ItemRenderer {
    private static final String TEMPLATE_ID = "square-go-item-clip-playlist";

    private final DefaultPlaylistPresenter mClipPresenter;

    public SquarePlayListItem() {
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
        // A width of 1 and a height of 1 give a square card; the layout and root id are the same
        // as in the landscape and portrait renderers.
        mClipPresenter.renderFromEmptyView(data, parentViewGroup, R.layout.item_playlist_default, R.id.playlist_item_root, 1, 1);
    }

    @Override
    public void renderFromPopulatedView(Item data, ViewGroup parentViewGroup) {
        mClipPresenter.renderFromPopulatedView(data, parentViewGroup, R.id.playlist_item_root, 1, 1);
    }

    @Override
    public boolean isViewCompatible(Item data, ViewGroup parentViewGroup) {
        // Only the parent and the root id decide compatibility; the item is not used.
        return mClipPresenter.isCompatible(parentViewGroup, R.id.playlist_item_root);
    }
}
