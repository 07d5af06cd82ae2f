/*
 * Shows one Page, handed in through the fragment arguments, inside a FrameLayout, and keeps the
 * page list's scroll position per page id across pause and resume. onCreateView inflates the root,
 * and onActivityCreated then reads the page and renders into that root, so the view must exist
 * first. Rendering uses NoContainersRenderEngine when the page has no containers and
 * DefaultRenderEngine otherwise. onResume logs a screen view and restores the saved position, and
 * onPause saves it.
 */
package tv.accedo.via.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tv.accedo.via.R;
import tv.accedo.via.configuration.color.ColorScheme;
import tv.accedo.via.model.Page;
import tv.accedo.via.render.engine.DefaultRenderEngine;
import tv.accedo.via.render.engine.NoContainersRenderEngine;
import tv.accedo.via.render.engine.RenderEngine;
import tv.accedo.via.util.AnalyticsManager;
import tv.accedo.via.util.retention.list.ListRetentionManager;

public class RegularPageFragment extends Fragment {

    /**
     * Bundle key that createInstance writes the page under and onActivityCreated reads it back
     * from.
     */
    public static final String REGULAR_PAGE = "regularPage";
    /**
     * Set in onActivityCreated; onResume and onPause use its title and id.
     */
    private Page mPage;

    /**
     * Render target; onDestroy sets it to null, which is why the scroll helpers check it first.
     */
    private FrameLayout mRegularPageRoot;

    /**
     * Putting the page in the arguments lets it outlive fragment recreation, unlike a constructor
     * field.
     */
    public static RegularPageFragment createInstance(Page page) {
        RegularPageFragment fragment = new RegularPageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(REGULAR_PAGE, page);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mRegularPageRoot = (FrameLayout) inflater.inflate(R.layout.fragment_regular_page, container, false);
        mRegularPageRoot.setBackgroundColor(ColorScheme.getBackgroundColor());
        return mRegularPageRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mPage = getArguments().getParcelable(REGULAR_PAGE);

        renderPage(mPage);
    }

    private void renderPage(Page page) {
        RenderEngine renderEngine = createRenderEngine(page);
        renderEngine.render(page, mRegularPageRoot);
    }

    private RenderEngine createRenderEngine(Page page) {
        // Example: a page whose container list is empty gets NoContainersRenderEngine; one
        // container or more gets DefaultRenderEngine.
        return page.getContainers().isEmpty() ? new NoContainersRenderEngine() : new DefaultRenderEngine();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getActivity() != null) {
            AnalyticsManager.INSTANCE.trackScreenView(getActivity(), getResources().getString(R.string.ga_regular_page), mPage.getTitle());
        }

        updateScrollPosition();
    }

    @Override
    public void onPause() {
        // The position is read before the recycled view pool is cleared below.
        saveScrollPositions();

        if (mRegularPageRoot != null && mRegularPageRoot.findViewById(R.id.layout_page_recycler) != null) {
            ((RecyclerView)mRegularPageRoot.findViewById(R.id.layout_page_recycler)).getRecycledViewPool().clear();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if(mRegularPageRoot != null){
            RecyclerView recycler = (RecyclerView) mRegularPageRoot.findViewById(R.id.layout_page_recycler);
            if(recycler != null) {
                // Child views are removed before the root reference is dropped.
                recycler.removeAllViews();
            }

            mRegularPageRoot.removeAllViews();
            mRegularPageRoot = null;
        }

        super.onDestroy();
    }

    private void updateScrollPosition() {
        if (mRegularPageRoot != null && mRegularPageRoot.findViewById(R.id.layout_page_recycler) != null) {
            RecyclerView recyclerView = (RecyclerView) mRegularPageRoot.findViewById(R.id.layout_page_recycler);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            if (layoutManager != null) {
                int totalItemsCount = layoutManager.getItemCount();
                int scrollPosition = ListRetentionManager.getPageScrollPosition(mPage.getId());
                // A stored -1 is skipped, as is a position at or past the item count; for example,
                // a saved 12 with 10 items does not scroll.
                if (scrollPosition != -1 && scrollPosition < totalItemsCount) {
                    layoutManager.scrollToPosition(scrollPosition);
                }
            }
        }
    }

    private void saveScrollPositions() {
        if (mRegularPageRoot != null && mRegularPageRoot.findViewById(R.id.layout_page_recycler) != null) {
            RecyclerView recyclerView = (RecyclerView) mRegularPageRoot.findViewById(R.id.layout_page_recycler);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Only LinearLayoutManager offers findFirstCompletelyVisibleItemPosition, so other
            // layout managers save nothing.
            if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
                // This returns -1 when no item is fully visible, and updateScrollPosition then
                // ignores it.
                int firstCompletlyVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                ListRetentionManager.setPageScrollPosition(mPage.getId(), firstCompletlyVisibleItemPosition);
            }
        }
    }
}
