/*
 * Draws "go-page-regular" pages as a vertical list. A RecyclerView is inflated from layout_page
 * and fed a PageAdapter built from the page's containers and the shared renderer locator.
 * isViewCompatible looks for the layout_page_recycler view so that renderFromPopulatedView can put
 * a new adapter on that list instead of inflating again.
 */
package tv.accedo.via.render.page;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tv.accedo.via.R;
import tv.accedo.via.adapter.PageAdapter;
import tv.accedo.via.model.Page;
import tv.accedo.via.render.DefaultRendererLocator;
import tv.accedo.via.render.RendererLocator;

public class RegularPageRenderer implements PageRenderer {

    private static final String TEMPLATE_ID = "go-page-regular";

    private RendererLocator mRendererLocator = DefaultRendererLocator.getInstance();

    @Override
    public boolean supports(String templateId) {
        // Calling equals on the argument means a null template id throws NullPointerException.
        return templateId.equals(TEMPLATE_ID);
    }

    @Override
    public void renderFromEmptyView(Page page, ViewGroup pageContainer) {
        PageAdapter pageAdapter = new PageAdapter(page.getContainers(), mRendererLocator);
        // Passing false inflates against the container's layout params without attaching; with
        // true, inflate would return pageContainer itself and the RecyclerView cast would fail.
        RecyclerView page_root = (RecyclerView) LayoutInflater.from(pageContainer.getContext())
                .inflate(R.layout.layout_page, pageContainer, false);
        // LinearLayoutManager defaults to vertical orientation, giving one row per page container.
        page_root.setLayoutManager(new LinearLayoutManager(pageContainer.getContext()));
        page_root.setAdapter(pageAdapter);
        // Existing children are not removed, so the container is expected to be empty; otherwise
        // the list is appended after them.
        pageContainer.addView(page_root);
    }

    @Override
    public void renderFromPopulatedView(Page page, ViewGroup pageContainer) {
        // A fresh adapter per call makes the RecyclerView drop its current items and bind the new
        // containers from scratch.
        PageAdapter pageAdapter = new PageAdapter(page.getContainers(), mRendererLocator);
        // Precondition: isViewCompatible returned true; without that id, findViewById gives null
        // and setAdapter throws NullPointerException.
        RecyclerView recyclerView = (RecyclerView) pageContainer.findViewById(R.id.layout_page_recycler);
        recyclerView.setAdapter(pageAdapter);
    }

    @Override
    public boolean isViewCompatible(Page page, ViewGroup pageContainer) {
        return pageContainer.findViewById(R.id.layout_page_recycler) != null;
    }
}
