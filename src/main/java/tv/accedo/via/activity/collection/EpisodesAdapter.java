/*
 * Renders a list of Items as RecyclerView rows. Each item's type id string is mapped to an integer
 * view type, and a holder is built by the matching List*Item renderer. On bind, the row gets the
 * item's data and a click action. When binge watching is enabled in ConfigManager, clip rows open
 * BingeWatcherActivity with the whole item list, the row position and a resume point taken from
 * the bookmarks. Every other row gets the standard navigation listeners. refreshItems swaps the
 * backing list and redraws every row.
 */
package tv.accedo.via.activity.collection;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tv.accedo.via.configuration.ConfigManager;
import tv.accedo.via.model.Item;
import tv.accedo.via.model.bookmarks.Bookmark;
import tv.accedo.via.navigation.DefaultNavigationManager;
import tv.accedo.via.render.container.ContainerClickListener;
import tv.accedo.via.render.item.ItemUtils;
import tv.accedo.via.render.item.article.ListArticleItem;
import tv.accedo.via.render.item.clip.ListClipItem;
import tv.accedo.via.render.item.externaluri.ListExternalUriItem;
import tv.accedo.via.render.item.internaluri.ListInternalUriItem;
import tv.accedo.via.render.item.navigation.ListNavigationItem;
import tv.accedo.via.render.item.playlist.ListPlayListItem;
import tv.accedo.via.render.item.text.ListTextItem;
import tv.accedo.via.render.item.video.ListVideoItem;

/**
 * RecyclerView adapter to display items
 */

public class EpisodesAdapter extends RecyclerView.Adapter {

    /**
     * getItemViewType and onCreateViewHolder must agree on these values, so a new item type needs
     * a case in both switches. VIEW_INVALID (0) is returned only for null list entries.
     */
    private final int VIEW_INVALID = 0x00;
    private final int VIEW_TYPE_VIDEO = 0x01;
    private final int VIEW_TYPE_CLIP = 0x02;
    private final int VIEW_TYPE_ARTICLE = 0x03;
    private final int VIEW_TYPE_CLIP_PLAYLIST = 0x04;
    private final int VIEW_TYPE_EXTERNAL_URI = 0x05;
    private final int VIEW_TYPE_TEXT = 0x06;
    private final int VIEW_TYPE_NAVIGATION = 0x07;
    private final int VIEW_TYPE_INTERNAL_URI = 0x08;

    /**
     * Held by reference rather than copied. refreshItems replaces it, and the click handler passes
     * this same list to BingeWatcherActivity. mBookmarks is only read, by getBookmarkForItem.
     */
    private List<Item> mItems;
    private List<Bookmark> mBookmarks;
    private String mPageId;
    private String mContainerTitle;

    public EpisodesAdapter(String pageId, String containerTitle, List<Item> items, List<Bookmark> bookmarks) {
        mPageId = pageId;
        mContainerTitle = containerTitle;
        mItems = items;
        mBookmarks = bookmarks;
    }

    /**
     * A switch on a String compares with equals, so the match is case-sensitive, unlike the
     * equalsIgnoreCase checks further down. A null type id throws NullPointerException, and an
     * unknown id throws IllegalStateException. For example, "go-item-clip" gives 2, which
     * onCreateViewHolder turns into a ListClipItem holder.
     */
    @Override
    public int getItemViewType(int position) {
        if (mItems.get(position) != null) {
            final Item item = mItems.get(position);
            switch (item.getTypeId()) {
                case("go-item-video"):
                    return VIEW_TYPE_VIDEO;
                case("go-item-article"):
                    return VIEW_TYPE_ARTICLE;
                case("go-item-external-uri"):
                    return VIEW_TYPE_EXTERNAL_URI;
                case("go-item-clip"):
                    return VIEW_TYPE_CLIP;
                case("go-item-clip-playlist"):
                    return VIEW_TYPE_CLIP_PLAYLIST;
                case("go-item-text"):
                    return VIEW_TYPE_TEXT;
                case("go-item-navigation"):
                    return VIEW_TYPE_NAVIGATION;
                case("go-item-internal-uri"):
                    return VIEW_TYPE_INTERNAL_URI;
                default:
                    throw new IllegalStateException("Item type must adhere to supported types. Unsupported type: " + item.getTypeId());
            }
        }
        return VIEW_INVALID;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_VIDEO:
                return new ListVideoItem().getViewHolder(parent);
            case VIEW_TYPE_CLIP:
                return new ListClipItem().getViewHolder(parent);
            case VIEW_TYPE_ARTICLE:
                return new ListArticleItem().getViewHolder(parent);
            case VIEW_TYPE_CLIP_PLAYLIST:
                return new ListPlayListItem().getViewHolder(parent);
            case VIEW_TYPE_EXTERNAL_URI:
                return new ListExternalUriItem().getViewHolder(parent);
            case VIEW_TYPE_TEXT:
                return new ListTextItem().getViewHolder(parent);
            case VIEW_TYPE_NAVIGATION:
                return new ListNavigationItem().getViewHolder(parent);
            case VIEW_TYPE_INTERNAL_URI:
                return new ListInternalUriItem().getViewHolder(parent);

            default:
                throw new IllegalStateException("Item type must adhere to supported types. Not really sure how you got here...");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (mItems.get(position) != null) {
            final Item item = mItems.get(position);
            switch (item.getTypeId()) {
                case("go-item-clip"):
                    new ListClipItem().bindData(holder, item, getBookmarkForItem(item));
                case("go-item-article"):
                    new ListArticleItem().bindData(holder, item);
                case("go-item-external-uri"):
                    new ListExternalUriItem().bindData(holder, item);
                case("go-item-clip-playlist"):
                    new ListPlayListItem().bindData(holder, item);
                case("go-item-video"):
                    new ListVideoItem().bindData(holder, item, getBookmarkForItem(item));
                case("go-item-text"):
                    new ListTextItem().bindData(holder, item);
                case("go-item-navigation"):
                    new ListNavigationItem().bindData(holder, item);
                case("go-item-internal-uri"):
                    new ListInternalUriItem().bindData(holder, item);
            }

            new ListVideoItem().bindData(holder, item);

            // The listener is set on every bind and receives the bound position, which the clip
            // click handler later uses to index mItems.
            addClickListener(holder.itemView, item, (ViewGroup) holder.itemView.getParent(), position);

            // A holder marked non-recyclable is not returned to the RecyclerView pool, so rows
            // that scroll back into view get new holders from onCreateViewHolder instead of reused
            // ones.
            holder.setIsRecyclable(false);
        }
    }

    /**
     * Live items, as judged by ItemUtils.isLive, always resume at 0. Other items scan the
     * bookmarks in order and use the first one whose id matches the item id ignoring case and
     * whose type is clip or video. Its bookmark string is parsed as a float and rounded, so "12.6"
     * gives 13. With no match the result is 0. A non-numeric bookmark string throws
     * NumberFormatException.
     */
    private int getBookmarkForItem(Item item) {
        if (ItemUtils.isLive(item)) {
            return 0;
        } else {
            for (int i = 0; i < mBookmarks.size(); i++) {
                Bookmark bookmark = mBookmarks.get(i);

                if (item.getId().equalsIgnoreCase(bookmark.getId()) &&
                        (bookmark.getType().equalsIgnoreCase("go-item-clip") ||
                                bookmark.getType().equalsIgnoreCase("go-item-video"))) {
                    return Math.round(Float.parseFloat(bookmark.getBookmark()));
                }

            }
        }
        return 0;
    }

    /**
     * Clip items open binge watching only while ConfigManager reports it enabled. The check runs
     * at bind time, not at click time.
     */
    private void addClickListener(final View itemView, final Item item, ViewGroup parent, final int position) {
        if (item.getTypeId().equalsIgnoreCase("go-item-clip") && ConfigManager.getInstance().isBingeWatchingEnabled()) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item and bookmark are looked up at click time by the stored position. If
                    // refreshItems has swapped the list since binding, the position indexes the
                    // new list.
                    int bookmark = getBookmarkForItem(mItems.get(position));
                    Intent intent = BingeWatcherActivity.createIntent(itemView.getContext(), mContainerTitle, mPageId, mItems, position, bookmark);
                    itemView.getContext().startActivity(intent);
                }
            });
        } else {
            ContainerClickListener.registerNavigationClickListeners(
                    DefaultNavigationManager.getInstance(),
                    itemView.getContext(),
                    itemView,
                    item,
                    parent,
                    false
            );
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public List<Item> getItems() {
        return mItems;
    }

    /**
     * The new list is stored without copying. notifyDataSetChanged rebinds every row, while the
     * bookmarks stay as given to the constructor.
     */
    public void refreshItems(List<Item> items) {
        mItems = items;
        this.notifyDataSetChanged();
    }
}
