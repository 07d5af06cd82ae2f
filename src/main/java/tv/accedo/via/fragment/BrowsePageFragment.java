/*
 * Shows the first container of one page as a scrolling grid whose items are added in chunks. The
 * page arrives as a Parcelable argument from createInstance. onCreateView asks the renderer
 * locator for that container's renderer and builds the grid only when it is a BaseGridContainer,
 * which also supplies the column count, again on each configuration change. setAdapter copies
 * every item into one list and shows the first 30 through the nested adapter; its scroll listener
 * calls back to append 30 more when the user nears the end. Each cell is drawn by an item renderer
 * looked up from an aspect-ratio prefix plus the item's type id.
 */
package tv.accedo.via.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.accedo.via.R;
import tv.accedo.via.configuration.color.ColorScheme;
import tv.accedo.via.model.Container;
import tv.accedo.via.model.Item;
import tv.accedo.via.model.Page;
import tv.accedo.via.navigation.DefaultNavigationManager;
import tv.accedo.via.render.DefaultRendererLocator;
import tv.accedo.via.render.RendererLocator;
import tv.accedo.via.render.container.ContainerClickListener;
import tv.accedo.via.render.container.ContainerRenderer;
import tv.accedo.via.render.container.grid.BaseGridContainer;
import tv.accedo.via.util.AnalyticsManager;
import tv.accedo.via.util.render.RendererUtils;

/**
 * Fragment representing the GridView for a single page in the app.
 */
public class BrowsePageFragment extends Fragment {

    public static final String BROWSE_PAGE = "browsePage";
    private static final String ASPECT_RATIO_PORTRAIT = "portrait";
    private static final String ASPECT_RATIO_LANDSCAPE = "landscape";
    private static final String ASPECT_RATIO_SQUARE = "square";
    private static final int DEFAULT_COLUMN_COUNT = 2;
    private RecyclerView mRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    private RendererLocator mRendererLocator = DefaultRendererLocator.getInstance();
    private BaseGridContainer mGridContainer;
    private Page mPage;
    private BrowseAdapter mBrowseAdapter;
    /**
     * Chunk size for paging: a container of 75 items shows 30 at first, then 60, then all 75.
     */
    private static final int PAGE_SIZE = 30;
    /**
     * mTotalItems holds every item of the container. mCurrentItems is the part shown so far and is
     * the same list instance the adapter reads, so appending to it is what makes new cells appear.
     */
    private final List<Item> mTotalItems = new ArrayList<>();
    private final List<Item> mCurrentItems = new ArrayList<>();

    /**
     * The page travels in the arguments Bundle, which is kept when the fragment is re-created,
     * unlike a plain field.
     */
    public static BrowsePageFragment createInstance(Page page) {
        BrowsePageFragment fragment = new BrowsePageFragment();
        Bundle args = new Bundle();
        args.putParcelable(BROWSE_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frameLayout = (FrameLayout) inflater.inflate(R.layout.fragment_browse_page, container, false);
        frameLayout.setBackgroundColor(ColorScheme.getBackgroundColor());
        // Assumes the arguments were set by createInstance and that the page has at least one
        // container; only the first container is rendered.
        mPage = getArguments().getParcelable(BROWSE_PAGE);
        Container baseContainer = mPage.getContainers().get(0);
        ContainerRenderer containerRenderer = mRendererLocator.getContainerRenderer(baseContainer);
        // For any other renderer type no grid is set up and the empty layout is returned.
        if (containerRenderer instanceof BaseGridContainer) {
            mGridContainer = (BaseGridContainer) containerRenderer;
            mRecyclerView = frameLayout.findViewById(R.id.browse_listing);
            //Number of columns depends on screen layout.
            //By default we set "2".
            mGridLayoutManager = new GridLayoutManager(container.getContext(), DEFAULT_COLUMN_COUNT);
            mRecyclerView.setLayoutManager(mGridLayoutManager);
            // Replaces the default of 2 with the container's own column count. It runs after
            // mRecyclerView is assigned because updateColumnCount needs it for its context.
            updateColumnCount(mGridLayoutManager);
            setAdapter(baseContainer);
        }
        return frameLayout;
    }

    /**
     * Sets up the paged adapter for the items of the container.
     * @param container The container to render
     */
    private void setAdapter(Container container) {
        // An empty container leaves the RecyclerView with no adapter.
        if (!container.getItems().isEmpty()) {
            // Clearing first keeps a second call from duplicating items.
            mTotalItems.clear();
            mCurrentItems.clear();
            mTotalItems.addAll(container.getItems());
            // Same as taking the smaller of the total and PAGE_SIZE: 12 items load all 12, 100
            // items load 30.
            final int size = mTotalItems.size() > PAGE_SIZE ? PAGE_SIZE : mTotalItems.size();
            for (int i = 0; i < size; i++) {
                mCurrentItems.add(mTotalItems.get(i));
            }
            // The adapter stores mCurrentItems itself rather than a copy, so items added later are
            // counted by getItemCount.
            mBrowseAdapter = new BrowseAdapter(getTemplatePrefix(), mCurrentItems, mRecyclerView);
            mRecyclerView.setAdapter(mBrowseAdapter);
            mBrowseAdapter.setOnLoadMoreListener(new BrowseAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // The new end is 30 past what is shown, capped at the total: with 60 of 75
                    // shown it becomes 75. Once all items are shown the loop body never runs, so
                    // repeated calls near the end change nothing.
                    int currentListItemCount = Math.min(mCurrentItems.size() + PAGE_SIZE, mTotalItems.size());
                    for(int i = mCurrentItems.size(); i < currentListItemCount; i++) {
                        mCurrentItems.add(mTotalItems.get(i));
                        // Reports each insertion at the index the item has just taken.
                        mBrowseAdapter.notifyItemInserted(mCurrentItems.size() - 1);
                    }
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the columns, for example after rotation; the null checks in updateColumnCount
        // cover a change that comes before the view exists.
        updateColumnCount(mGridLayoutManager);
    }


    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null) {
            // Logs a screen view with the page title each time the fragment resumes.
            AnalyticsManager.INSTANCE.trackScreenView(getActivity(),
                    getResources().getString(R.string.ga_browse_page), mPage.getTitle());
        }
    }

    private void updateColumnCount(GridLayoutManager layoutManager) {
        // Does nothing until onCreateView has set the page, a grid renderer and the RecyclerView.
        if (mPage != null && mGridContainer != null && layoutManager != null && mRecyclerView != null) {
            layoutManager.setSpanCount(mGridContainer.getColumns(mRecyclerView.getContext()));
        }
    }

    private String getTemplatePrefix() {
        final String templateId = mGridContainer.getTemplatId();
        String templatePrefix;
        // The template id is matched by substring: one containing "portrait" gives "portrait-",
        // else one containing "landscape" gives "landscape-", and anything else gives "square-".
        // Portrait wins if both words appear.
        if (templateId.contains(ASPECT_RATIO_PORTRAIT)) {
            templatePrefix = ASPECT_RATIO_PORTRAIT + "-";
        } else if (templateId.contains(ASPECT_RATIO_LANDSCAPE)) {
            templatePrefix = ASPECT_RATIO_LANDSCAPE + "-";
        } else {
            templatePrefix = ASPECT_RATIO_SQUARE + "-";
        }
        return templatePrefix;
    }

    /**
     * Adapter over the shared list of shown items that also watches scrolling and asks its
     * listener for more items near the end.
     */
    private static class BrowseAdapter extends RecyclerView.Adapter {

        private String mTemplatePrefix;
        final List<Item> mItems;
        private RecyclerView mRecyclerView;
        private final RendererLocator rendererLocator = DefaultRendererLocator.getInstance();
        private final Map<Integer, String> templateMap = new HashMap<>();
        private OnLoadMoreListener mOnLoadMoreListener;
        /**
         * Load more fires once the last visible position is within 5 of the item count.
         */
        private int mVisibleThreshold = 5;

        public BrowseAdapter(String templatePrefix, List<Item> items, RecyclerView recyclerView) {
            mTemplatePrefix = templatePrefix;
            mItems = items;
            setupViewMap(mItems);
            // GridLayoutManager extends LinearLayoutManager, so the cast holds; the layout manager
            // must already be set on the RecyclerView before this constructor runs.
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Example: with 30 items and position 25 the last one visible, 30 <= 25 + 5
                    // holds, so more are requested. This check runs on every scroll event and
                    // relies on onLoadMore doing nothing once all items are shown.
                    if(linearLayoutManager.getItemCount() <= linearLayoutManager.findLastVisibleItemPosition()
                            + mVisibleThreshold) {
                        if(mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                    }
                }
            });
        }

        /**
         * Maps each distinct type id's hashCode to the id, giving getItemViewType one integer per
         * type. Only the items passed to the constructor are registered.
         */
        private void setupViewMap(List<Item> items) {
            for (Item item : items) {
                if (!templateMap.containsValue(item.getTypeId())) {
                    templateMap.put(item.getTypeId().hashCode(), item.getTypeId());
                }
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Kept so the click listeners can be given the parent view.
            mRecyclerView = recyclerView;
        }

        @Override
        public int getItemViewType(int position) {
            final String typeId = mItems.get(position).getTypeId();
            // Linear search by value; a type id that is not in the map gives view type 0.
            for (Map.Entry<Integer, String> integerStringEntry : templateMap.entrySet()) {
                if (integerStringEntry.getValue().equals(typeId)) {
                    return integerStringEntry.getKey();
                }
            }
            return 0;
        }

        /**
         * The portrait, landscape and square item renderers have no view holder of their own: they
         * draw into a cell, as in the grid containers.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every view type gets the same empty cell, which the item renderer fills when it is
            // bound.
            FrameLayout cell = new FrameLayout(parent.getContext());
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(cell) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Item item = mItems.get(position);
            ViewGroup cell = (ViewGroup) holder.itemView;
            // The last argument is true only when the cell has no child views yet, meaning nothing
            // has been rendered into it; a recycled cell passes false.
            RendererUtils.optimizeRendering(rendererLocator.getItemRenderer(mTemplatePrefix + item.getTypeId()), item, cell, cell.getChildCount() == 0);
            // Listeners are registered again on every bind, because a recycled cell may now show a
            // different item.
            addClickListener(holder.itemView, item, mRecyclerView);
        }

        private void addClickListener(View v, Item item, ViewGroup parent) {
            ContainerClickListener.registerNavigationClickListeners(DefaultNavigationManager.getInstance(), v.getContext(), v, item, parent, true);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener){
            this.mOnLoadMoreListener = onLoadMoreListener;
        }

        public interface OnLoadMoreListener{
            void onLoadMore();
        }
    }
}
