/*
 * Backs the list container's RecyclerView. It holds its own copy of the items, maps each item's
 * type id string to an integer view type, creates a matching item view holder per type, and on
 * every bind attaches item data and navigation click listeners. getItemViewType and
 * onCreateViewHolder share the VIEW_TYPE constants, so a new item type needs a case in both
 * switches and in onBindViewHolder.
 */
package tv.accedo.via.render.container.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tv.accedo.via.model.Item;
import tv.accedo.via.navigation.DefaultNavigationManager;
import tv.accedo.via.render.container.ContainerClickListener;
import tv.accedo.via.render.item.article.ListArticleItem;
import tv.accedo.via.render.item.clip.ListClipItem;
import tv.accedo.via.render.item.externaluri.ListExternalUriItem;
import tv.accedo.via.render.item.internaluri.ListInternalUriItem;
import tv.accedo.via.render.item.navigation.ListNavigationItem;
import tv.accedo.via.render.item.playlist.ListPlayListItem;
import tv.accedo.via.render.item.text.ListTextItem;
import tv.accedo.via.render.item.video.ListVideoItem;

public class ListContainerAdapter extends RecyclerView.Adapter {

  /**
   * Filled only in the constructor; nothing adds or removes entries afterwards, so getItemCount
   * stays fixed for the adapter's lifetime.
   */
  private final List<Item> mItems = new ArrayList<>();

  /**
   * Set when the adapter is attached, then passed to the click listener registration for each
   * bound row.
   */
  private RecyclerView mRecyclerView;

  /**
   * View type ids returned by getItemViewType and switched on in onCreateViewHolder; the values
   * only need to be distinct.
   */
  private final int VIEW_TYPE_VIDEO = 1;
  private final int VIEW_TYPE_CLIP = 2;
  private final int VIEW_TYPE_ARTICLE = 3;
  private final int VIEW_TYPE_CLIP_PLAYLIST = 4;
  private final int VIEW_TYPE_EXTERNAL_URI = 5;
  private final int VIEW_TYPE_TEXT = 6;
  private final int VIEW_TYPE_NAVIGATION = 7;
  private final int VIEW_TYPE_INTERNAL_URI = 8;

  public ListContainerAdapter(List<Item> items) {
    // Copies the element references into the adapter's own list, so later changes to the caller's
    // list do not reach the adapter.
    mItems.addAll(items);
  }


  @Override public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    mRecyclerView = recyclerView;
  }


  @Override public int getItemViewType(int position) {
    // A null entry yields view type -1, which has no case in onCreateViewHolder and so reaches its
    // IllegalStateException.
    if (mItems.get(position) == null) {
      return -1;
    }
    int viewType;
    // A switch on a String matches exactly and case-sensitively; a null type id throws
    // NullPointerException, and any other unlisted id throws IllegalStateException.
    switch (mItems.get(position).getTypeId()) {
      case "go-item-clip":
        viewType = VIEW_TYPE_CLIP;
        break;
      case "go-item-article":
        viewType = VIEW_TYPE_ARTICLE;
        break;
      case "go-item-external-uri":
        viewType = VIEW_TYPE_EXTERNAL_URI;
        break;
      case "go-item-internal-uri":
        viewType = VIEW_TYPE_INTERNAL_URI;
        break;
      case "go-item-clip-playlist":
        viewType = VIEW_TYPE_CLIP_PLAYLIST;
        break;
      case "go-item-video":
        viewType = VIEW_TYPE_VIDEO;
        break;
      case "go-item-text":
        viewType = VIEW_TYPE_TEXT;
        break;
      case "go-item-navigation":
        viewType = VIEW_TYPE_NAVIGATION;
        break;
      default:
        throw new IllegalStateException("Item type must adhere to supported types.");
    }
    return viewType;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
    // Each case creates a new item renderer instance and uses it only to inflate the holder for
    // the given parent.
    RecyclerView.ViewHolder vh = null;

    switch (viewType) {

      case VIEW_TYPE_VIDEO:
        vh = new ListVideoItem().getViewHolder(parent);
        break;
      case VIEW_TYPE_CLIP:
        vh = new ListClipItem().getViewHolder(parent);
        break;
      case VIEW_TYPE_ARTICLE:
        vh = new ListArticleItem().getViewHolder(parent);
        break;
      case VIEW_TYPE_CLIP_PLAYLIST:
        vh = new ListPlayListItem().getViewHolder(parent);
        break;
      case VIEW_TYPE_EXTERNAL_URI:
        vh = new ListExternalUriItem().getViewHolder(parent);
        break;
      case VIEW_TYPE_TEXT:
        vh = new ListTextItem().getViewHolder(parent);
        break;
      case VIEW_TYPE_NAVIGATION:
        vh = new ListNavigationItem().getViewHolder(parent);
        break;
      case VIEW_TYPE_INTERNAL_URI:
        vh = new ListInternalUriItem().getViewHolder(parent);
        break;
      default:
        throw new IllegalStateException("Item type must adhere to supported types. Not really sure how you got here...");
    }
    return vh;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Null entries are left unbound and get no click listener.
    if (mItems.get(position) == null) {
      return;
    }
    Item item = mItems.get(position);
    // Cases fall through, so every binder after the matching one runs as well
    switch (item.getTypeId()) {
      case "go-item-clip":
        new ListClipItem().bindData(holder, item);
      case "go-item-article":
        new ListArticleItem().bindData(holder, item);
      case "go-item-external-uri":
        new ListExternalUriItem().bindData(holder, item);
      case "go-item-internal-uri":
        new ListInternalUriItem().bindData(holder, item);
      case "go-item-clip-playlist":
        new ListPlayListItem().bindData(holder, item);
      case "go-item-video":
        new ListVideoItem().bindData(holder, item);
      case "go-item-text":
        new ListTextItem().bindData(holder, item);
      case "go-item-navigation":
        new ListNavigationItem().bindData(holder, item);
        break;
      default:
        break;
    }
    new ListVideoItem().bindData(holder, item);

    // Registration runs on every bind, so a recycled holder is registered again with the item it
    // now shows.
    addClickListener(holder.itemView, item);
  }

  private void addClickListener(View itemView, Item item) {
    ContainerClickListener
        .registerNavigationClickListeners(DefaultNavigationManager.getInstance(),
            itemView.getContext(), itemView, item, mRecyclerView, true);
  }

  @Override
  public int getItemCount() {
    // Counts null entries too, since this list is never filtered.
    return mItems.size();
  }


}
