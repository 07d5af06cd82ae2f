/*
 * Feeds hero items to a RecyclerView by turning each item's type id string into an integer view
 * type, creating a view holder from the matching hero item renderer for that type, and binding the
 * item into it with a navigation click listener. The item list is copied once at construction and
 * never changed afterwards, so getItemCount stays fixed for the life of the adapter. A type id
 * outside the eight supported ones makes getItemViewType throw IllegalStateException before any
 * view holder is created.
 */
package tv.accedo.via.render.container.hero;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tv.accedo.via.model.Item;
import tv.accedo.via.navigation.DefaultNavigationManager;
import tv.accedo.via.render.container.ContainerClickListener;
import tv.accedo.via.render.item.article.HeroArticleItem;
import tv.accedo.via.render.item.clip.HeroClipItem;
import tv.accedo.via.render.item.externaluri.HeroExternalUriItem;
import tv.accedo.via.render.item.internaluri.HeroInternalUriItem;
import tv.accedo.via.render.item.navigation.HeroNavigationItem;
import tv.accedo.via.render.item.playlist.HeroPlayListItem;
import tv.accedo.via.render.item.text.HeroTextItem;
import tv.accedo.via.render.item.video.HeroVideoItem;

public class HeroAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Private copy of the items; the constructor copies the caller's entries into it, so later
     * changes to the caller's list do not change what this adapter shows.
     */
    private List<Item> items = new ArrayList<>();

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder;
     * VIEW_INVALID marks a null entry and has no case in onCreateViewHolder, so a null entry ends
     * in the IllegalStateException there.
     */
    private final int VIEW_INVALID = 0,
            VIEW_TYPE_VIDEO = 1,
            VIEW_TYPE_CLIP = 2,
            VIEW_TYPE_ARTICLE = 3,
            VIEW_TYPE_CLIP_PLAYLIST = 4,
            VIEW_TYPE_EXTERNAL_URI = 5,
            VIEW_TYPE_TEXT = 6,
            VIEW_TYPE_NAVIGATION = 7,
            VIEW_TYPE_INTERNAL_URI = 8;

    public HeroAdapter(List<Item> items) {
        this.items.addAll(items);
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) != null) {
            // String switches compare with equals, so matching is exact and case sensitive:
            // "GO-ITEM-VIDEO", for example, falls to the default branch and throws.
            switch (items.get(position).getTypeId()) {
                case "go-item-video":
                    return VIEW_TYPE_VIDEO;
                case "go-item-clip":
                    return VIEW_TYPE_CLIP;
                case "go-item-article":
                    return VIEW_TYPE_ARTICLE;
                case "go-item-clip-playlist":
                    return VIEW_TYPE_CLIP_PLAYLIST;
                case "go-item-external-uri":
                    return VIEW_TYPE_EXTERNAL_URI;
                case "go-item-internal-uri":
                    return VIEW_TYPE_INTERNAL_URI;
                case "go-item-text":
                    return VIEW_TYPE_TEXT;
                case "go-item-navigation":
                    return VIEW_TYPE_NAVIGATION;
                default:
                    throw new IllegalStateException("Item type must adhere to supported types.");
            }
        }
        return VIEW_INVALID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A new renderer instance is made for every holder created, and only the holder it returns
        // is kept.
        switch (viewType) {
            case VIEW_TYPE_VIDEO:
                return new HeroVideoItem().createViewHolder(parent);

            case VIEW_TYPE_CLIP:
                return new HeroClipItem().createViewHolder(parent);

            case VIEW_TYPE_ARTICLE:
                return new HeroArticleItem().createViewHolder(parent);

            case VIEW_TYPE_CLIP_PLAYLIST:
                return new HeroPlayListItem().createViewHolder(parent);

            case VIEW_TYPE_EXTERNAL_URI:
                return new HeroExternalUriItem().createViewHolder(parent);

            case VIEW_TYPE_TEXT:
                return new HeroTextItem().createViewHolder(parent);

            case VIEW_TYPE_NAVIGATION:
                return new HeroNavigationItem().createViewHolder(parent);

            case VIEW_TYPE_INTERNAL_URI:
                return new HeroInternalUriItem().createViewHolder(parent);

            default:
                throw new IllegalStateException("Item type must adhere to supported types. Not really sure how you got here...");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items.get(position) != null) {
            Item item = items.get(position);
            switch (item.getTypeId()) {
                case "go-item-clip":
                    new HeroClipItem().bindViewHolder(holder, item);
                case "go-item-article":
                    new HeroArticleItem().bindViewHolder(holder, item);
                case "go-item-external-uri":
                    new HeroExternalUriItem().bindViewHolder(holder, item);
                case "go-item-internal-uri":
                    new HeroInternalUriItem().bindViewHolder(holder, item);
                case "go-item-clip-playlist":
                    new HeroPlayListItem().bindViewHolder(holder, item);
                case "go-item-video":
                    new HeroVideoItem().bindViewHolder(holder, item);
                case "go-item-text":
                    new HeroTextItem().bindViewHolder(holder, item);
                case "go-item-navigation":
                    new HeroNavigationItem().bindViewHolder(holder, item);
                    break;
            }

            new HeroVideoItem().bindViewHolder(holder, item);
            addClickListener(holder.itemView, item, (ViewGroup) holder.itemView.getParent());
            // A non-recyclable holder is not reused for another position while this flag stays
            // false, so the listener and bound content stay with the item they were set for.
            holder.setIsRecyclable(false);
        }
    }

    /**
     * Attaches the shared navigation click handling from ContainerClickListener to the item view,
     * using the default navigation manager singleton.
     */
    private void addClickListener(View itemView, Item item, ViewGroup parent) {
        ContainerClickListener.registerNavigationClickListeners(
                DefaultNavigationManager.getInstance(),
                itemView.getContext(),
                itemView,
                item,
                parent,
                true);
    }

    @Override
    public int getItemCount() {
        // Size of the copied list, so any null entries still count as positions.
        return items.size();

    }
}
