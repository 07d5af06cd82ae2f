/*
 * Feeds a RecyclerView list of downloadable videos, drawing each non-null item as a video row and
 * each null entry as a spinner row. Download progress and status for a row are looked up by the
 * item's assetId in two maps the caller owns and passes in, so a row shows whatever those maps
 * hold when it is bound. A changed item passed to notifyAdapterChange replaces the matching
 * entries and only those rows are rebound. The list can also be edited directly through addItem,
 * removeItem and clear.
 */
package tv.accedo.via.activity.download;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brightcove.player.edge.OfflineCatalog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import tv.accedo.via.R;
import tv.accedo.via.configuration.color.ColorScheme;
import tv.accedo.via.model.Item;
import tv.accedo.via.navigation.DefaultNavigationManager;
import tv.accedo.via.render.container.ContainerClickListener;
import tv.accedo.via.render.item.ItemUtils;
import tv.accedo.via.render.item.video.ListVideoItem;
import tv.accedo.via.util.DownloadUtil;

public class DownloadResultsAdapter extends RecyclerView.Adapter{

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; 0 is the
     * spinner row for a null entry.
     */
    private final int VIEW_TYPE_VIDEO = 1;
    private final int VIEW_PROGRESS = 0;
    final List<Item> mItems;
    private RecyclerView mRecyclerView;
    private int mTotalItemCount;
    private int mLastVisibleItem;
    private boolean mIsLoading;
    private OfflineCatalog mOfflineCatalog;
    /**
     * Both maps are kept by reference and keyed by asset id, and keys are matched ignoring case.
     */
    private HashMap<String,Double> videoDownloadProgress;
    private HashMap<String,DownloadUtil.VideoDownloadStatus> videoDownloadStatus;
    private downloadIconClicked downloadIconListener;
    private int mVisibleThreshold = 5;
    public DownloadResultsAdapter(List<Item> items, RecyclerView recyclerView, OfflineCatalog offlineCatalog, HashMap<String,Double> videoDownloadProgress, HashMap<String, DownloadUtil.VideoDownloadStatus> videoDownloadStatus) {
        // Items get the landscape image type added to their attributes before being stored.
        mItems = ItemUtils.addImageTypeToItemAttributes(items,"landscape");
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                mTotalItemCount  = linearLayoutManager.getItemCount();
                mLastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if(!mIsLoading) {
                    // Trips once the last visible row is within five of the end, e.g. 20 items
                    // with row 15 visible gives 20 <= 15 + 5, which is true.
                    if (mTotalItemCount <= (mLastVisibleItem + mVisibleThreshold)) {

                        mIsLoading = true;

                    }
                }

            }
        });
        this.mOfflineCatalog = offlineCatalog;
        this.videoDownloadProgress = videoDownloadProgress;
        this.videoDownloadStatus = videoDownloadStatus;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored so each row's navigation click listener gets the list as its parent view.
        mRecyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // A null entry means a spinner row; any non-null item whose type is not go-item-video
        // throws, so only video items may be placed in the list.
        if(mItems.get(position)!=null) {
            switch (mItems.get(position).getTypeId()) {
                case "go-item-video":
                    type = VIEW_TYPE_VIDEO;
                    break;
                default:
                    throw new IllegalStateException("Item type must adhere to supported types.");
            }
        }else{
            type = VIEW_PROGRESS;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_VIDEO:
                return new ListVideoItem().getViewHolder(viewGroup);
            case VIEW_PROGRESS:
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_search_progress, viewGroup, false);
                return new ProgressViewHolder(view);
            default:
                throw new IllegalStateException("Item type must adhere to supported types. Not really sure how you got here...");

        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if(mItems.get(position)!=null) {
            final Item item = mItems.get(position);
            switch (item.getTypeId()) {
                case "go-item-video":
                    // The row is bound with the looked-up progress and status, then its progress
                    // bar becomes the download icon, which reports the item to the listener set
                    // through setDownloadIconClickListener when one is set.
                    new ListVideoItem().bindDownloadData(viewHolder,item,getProgress(item),getStatus(item),mOfflineCatalog);
                    ListVideoItem.VideoViewHolder videoViewHolder = (ListVideoItem.VideoViewHolder)viewHolder;
                    videoViewHolder.downloadProgressBar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(downloadIconListener!=null){
                                downloadIconListener.onDownloadIconClicked(item);
                            }
                        }
                    });
                    break;
                default:
                    new ListVideoItem().bindData(viewHolder, item);

            }
            // Tapping the row itself goes through the default navigation manager.
            addClickListener(viewHolder.itemView, item, mRecyclerView);
        }else {
            ((ProgressViewHolder)viewHolder).progressBar.setIndeterminate(true);
        }
        // Marking the holder not recyclable keeps it from being handed to another position, so the
        // listeners set here stay with this item.
        viewHolder.setIsRecyclable(false);

    }
    /**
     * Callback for taps on a row's progress bar, which acts as the download icon.
     */
    public interface downloadIconClicked{
        void onDownloadIconClicked(Item item);
    }

    public void setDownloadIconClickListener(downloadIconClicked downloadIconListener) {
        this.downloadIconListener = downloadIconListener;
    }

    /**
     * Scans the progress map for a key equal to the item's assetId ignoring case; with no match
     * the result is 0, e.g. a key "ABC" matches an assetId of "abc".
     */
    private double getProgress(Item item){
        double value = 0;
        Set keyValues = videoDownloadProgress.keySet();
        Iterator itr = keyValues.iterator();
        String key;
        Double val;
        while(itr.hasNext()){
            key = (String) itr.next();
            if(key.equalsIgnoreCase((String)item.getAttributes().get("assetId"))){
                val = videoDownloadProgress.get(key);
                value = val.doubleValue();
                break;
            }

        }
        return value;
    }

    private DownloadUtil.VideoDownloadStatus getStatus(Item item){
        // Without a matching key the item is reported as still downloading.
        DownloadUtil.VideoDownloadStatus videoDownloadStatus = DownloadUtil.VideoDownloadStatus.IS_DOWNLOADING;
        Set keyValues = this.videoDownloadStatus.keySet();
        Iterator itr = keyValues.iterator();
        String key;
        while(itr.hasNext()){
            key = (String) itr.next();
            if(key.equalsIgnoreCase((String)item.getAttributes().get("assetId"))){
                videoDownloadStatus = this.videoDownloadStatus.get(key);
                break;
            }

        }
        return videoDownloadStatus;
    }
    /**
     * Every stored item whose assetId matches the changed one ignoring case is replaced and
     * rebound; null spinner entries are skipped.
     */
    public void notifyAdapterChange(Item item){
        for(int x=0; x< mItems.size(); x++){
            if(mItems.get(x)==null){
                continue;
            }
            String savedItemAssetId = (String)mItems.get(x).getAttributes().get("assetId");
            String changedItemAssetId = (String) item.getAttributes().get("assetId");
            if(savedItemAssetId.equalsIgnoreCase(changedItemAssetId)){
                mItems.set(x,item);
                notifyItemChanged(x);
            }
        }
    }

    private void addClickListener(View view, Item item, ViewGroup parent) {
        ContainerClickListener.registerNavigationClickListeners(DefaultNavigationManager.getInstance(),
                view.getContext(), view, item, parent, true);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public List<Item> getItems() {
        return mItems;
    }

    public void addItem(int position, Item item) {
        // The position must lie within 0 to size, otherwise List.add throws; the narrower
        // notifications are followed by a full refresh.
        mItems.add(position,item);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, mItems.size());
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Removing by index shifts later rows up; an index outside the list throws.
        mItems.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mItems.size());
        notifyDataSetChanged();
    }

    public void clear() {
        // Nothing is notified when the list is already empty.
        if(mItems!=null && !mItems.isEmpty()) {
            mItems.clear();
            notifyDataSetChanged();
        }
    }

    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        /**
         * The spinner is tinted with the scheme's secondary highlight color whenever the layout
         * contains it.
         */
        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.searchProgress);
            if (progressBar != null) {
                Drawable drawable = progressBar.getIndeterminateDrawable();
                DrawableCompat.setTint(drawable, ColorScheme.getSecondaryHighlightColor());
                progressBar.setIndeterminateDrawable(drawable);
            }
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
