/*
 * Stands for pages whose template id is "go-page-browse", but renders nothing into the container
 * and reports every container as incompatible, so each call leaves the view hierarchy unchanged.
 */
package tv.accedo.via.render.page;

import android.view.ViewGroup;

import tv.accedo.via.model.Page;
import tv.accedo.via.render.DefaultRendererLocator;
import tv.accedo.via.render.RendererLocator;

public class BrowsePageRenderer implements PageRenderer {

    private static final String TEMPLATE_ID = "go-page-browse";

    /**
     * The locator comes from DefaultRendererLocator.getInstance() when each renderer is
     * constructed.
     */
    private RendererLocator mRendererLocator = DefaultRendererLocator.getInstance();

    @Override
    public boolean supports(String templateId) {
        // Calling equals on the argument means a null template id throws NullPointerException, and
        // the match is case-sensitive.
        return templateId.equals(TEMPLATE_ID);
    }

    @Override
    public void renderFromEmptyView(Page page, ViewGroup pageContainer) {

    }

    @Override
    public void renderFromPopulatedView(Page page, ViewGroup pageContainer) {

    }

    @Override
    public boolean isViewCompatible(Page page, ViewGroup pageContainer) {
        return false;
    }
}
