/*
 * Renders items whose template id is landscape-go-item-clip-playlist through one
 * DefaultPlaylistPresenter, passing the item_playlist_default layout, the playlist_item_root id
 * and a fixed 16 by 9 ratio. isViewCompatible tells the caller whether to use renderFromEmptyView,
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

public class LandscapePlayListItem implements ItemRenderer {
    private static final String TEMPLATE_ID = "landscape-go-item-clip-playlist";

    private final DefaultPlaylistPresenter mClipPresenter;

    public LandscapePlayListItem() {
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
        // The landscape, portrait and square renderers share item_playlist_default, so the 16 by 9
        // ratio passed here is what sets this variant apart.
        mClipPresenter.renderFromEmptyView(data, parentViewGroup, R.layout.item_playlist_default, R.id.playlist_item_root, /*width*/16, /*height*/ 9);
    }

    @Override
    public void renderFromPopulatedView(Item data, ViewGroup parentViewGroup) {
        mClipPresenter.renderFromPopulatedView(data, parentViewGroup, R.id.playlist_item_root, /*width*/16, /*height*/ 9);
    }

    @Override
    public boolean isViewCompatible(Item data, ViewGroup parentViewGroup) {
        // Only the parent and the root id decide compatibility; the item is not used.
        return mClipPresenter.isCompatible(parentViewGroup, R.id.playlist_item_root);
    }
}
