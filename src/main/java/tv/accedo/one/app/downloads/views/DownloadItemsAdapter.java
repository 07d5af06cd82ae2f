/*
 * Feeds a RecyclerView with a mixed list of download headers, collections and single downloads.
 * getItemViewType splits rows into header and non-header types, onCreateViewHolder builds the
 * matching holder, and onBindViewHolder routes each item to the bind hook for its runtime type.
 * setItems replaces the list through DiffUtil, so only changed rows are redrawn. The config,
 * store, manager, listener and nav controller are passed unchanged into every item holder.
 */
package tv.accedo.one.app.downloads.views;

import android.view.ViewGroup;

import androidx.navigation.NavController;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.device.DeviceUtils;
import app.storage.UserDataStore;
import app.ui.binding.DownloadsItemBinding;

import app.downloads.items.DownloadHeaderViewHolder;
import app.downloads.items.DownloadsItemViewHolder;

import tv.accedo.one.app.downloads.DownloadsFragment;
import tv.accedo.one.core.model.config.OfflineConfig;
import tv.accedo.one.core.plugins.interfaces.DownloadManager;

import components.ComponentViewFactory;

public final class DownloadItemsAdapter extends RecyclerView.Adapter<DownloadItemViewHolder> {

    // items can be either DownloadHeader / DownloadCollection / DownloadManager.OneDownload
    public List<Object> items;
    public final OfflineConfig offlineConfig;
    public final UserDataStore userDataStore;
    public final DownloadManager downloadManager;
    public final ComponentViewFactory.ActionListener itemFactory;
    public final NavController navController;

    /**
     * Only the ordinal is used as the RecyclerView view type, so reordering these constants
     * changes which number means header.
     */
    public enum ViewType {
        ITEM,
        HEADER
    }


    public DownloadItemsAdapter(
            @NotNull OfflineConfig offlineConfig,
            @NotNull UserDataStore userDataStore,
            @Nullable DownloadManager downloadManager,
            @Nullable ComponentViewFactory.ActionListener itemFactory,
            @NotNull NavController navController
    ) {
        // Starts empty, so getItemCount is 0 and the first setItems diffs against nothing, which
        // yields only insertions.
        this.items = CollectionsKt.emptyList();
        this.offlineConfig = offlineConfig;
        this.userDataStore = userDataStore;
        this.downloadManager = downloadManager;
        this.itemFactory = itemFactory;
        this.navController = navController;
    }

    @Override
    public void onBindViewHolder(@NotNull DownloadItemViewHolder holder, int position) {
        // An item of none of the three known types is not bound at all. Since the base hooks are
        // no-ops, a holder also ignores any kind it does not override.
        Object item = this.items.get(position);
        if (item instanceof DownloadManager.OneDownload) {
            holder.bindDownload((DownloadManager.OneDownload) item);
        } else if (item instanceof DownloadsFragment.DownloadHeader) {
            holder.bindHeader((DownloadsFragment.DownloadHeader) item);
        } else if (item instanceof DownloadsFragment.DownloadCollection) {
            holder.bindCollection((DownloadsFragment.DownloadCollection) item);
        }
    }

    @NotNull
    @Override
    public DownloadItemViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Any view type other than HEADER's ordinal gets an item holder, so collections and single
        // downloads share one holder class built on an inflated downloads item binding.
        return viewType == ViewType.HEADER.ordinal() ?
                new DownloadHeaderViewHolder(parent, null, 2, null) :
                new DownloadsItemViewHolder(
                        parent,
                        this.offlineConfig,
                        this.userDataStore,
                        this.downloadManager,
                        this.itemFactory,
                        this.navController,
                        DownloadsItemBinding.inflate(DeviceUtils.getLayoutInflater(parent.getContext()), parent, false)
                );
    }

    public final List<Object> getItems() {
        return this.items;
    }

    public final void setItems(@NotNull final List<?> value) {
        // The diff is computed synchronously while items still holds the old list, because the
        // callback reads it; the swap and the dispatch must come after. Move detection is off, so
        // a reordered item shows as a remove plus an insert.
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // Uses equals for content, so an item whose id matches but whose fields changed is
                // redrawn in place.
                return !Intrinsics.areEqual(items.get(oldItemPosition), value.get(newItemPosition)) ? false : true;
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Identity is the header text, the collection id, or a download's content item id,
                // and an old and new item of different kinds are never the same. For example, old
                // [header "A", download id 5] and new [header "A", download id 5 with a changed
                // field] match at both positions, so only position 1 gets a change notification.
                Object oldItem = items.get(oldItemPosition);
                Object newItem = value.get(newItemPosition);
                String oldId;
                String newId;
                if (oldItem instanceof DownloadsFragment.DownloadHeader && newItem instanceof DownloadsFragment.DownloadHeader) {
                    oldId = ((DownloadsFragment.DownloadHeader) oldItem).getHeader();
                    newId = ((DownloadsFragment.DownloadHeader) newItem).getHeader();
                } else if (oldItem instanceof DownloadsFragment.DownloadCollection && newItem instanceof DownloadsFragment.DownloadCollection) {
                    oldId = ((DownloadsFragment.DownloadCollection) oldItem).getCollectionId();
                    newId = ((DownloadsFragment.DownloadCollection) newItem).getCollectionId();
                } else {
                    if (!(oldItem instanceof DownloadManager.OneDownload) || !(newItem instanceof DownloadManager.OneDownload)) {
                        return false;
                    }

                    oldId = ((DownloadManager.OneDownload) oldItem).getMetadata().getContentItem().getId();
                    newId = ((DownloadManager.OneDownload) newItem).getMetadata().getContentItem().getId();
                }

                return Intrinsics.areEqual(oldId, newId);
            }

            @Override
            public int getNewListSize() {
                return value.size();
            }

            @Override
            public int getOldListSize() {
                return items.size();
            }
        }, false);

        // The new list is stored by reference and the notifications are dispatched only after it
        // is in place, so rebinding reads the new items.
        this.items = ((List) value);
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only headers get HEADER; collections, downloads and any other object get ITEM.
        return (this.items.get(position) instanceof DownloadsFragment.DownloadHeader ?
                DownloadItemsAdapter.ViewType.HEADER :
                DownloadItemsAdapter.ViewType.ITEM).ordinal();
    }

}
