/*
 * Renders a page with the renderer the shared locator returns for it, reusing the parent's
 * existing views when that renderer reports them compatible.
 */
package tv.accedo.via.render.engine;

import android.view.ViewGroup;

import tv.accedo.via.model.Page;
import tv.accedo.via.render.DefaultRendererLocator;
import tv.accedo.via.render.RendererLocator;
import tv.accedo.via.render.page.PageRenderer;

/**
 * Default rendering engine.
 */
public class DefaultRenderEngine implements RenderEngine {

    private RendererLocator mRendererLocator;

    public DefaultRenderEngine() {
        mRendererLocator = DefaultRendererLocator.getInstance();
    }

    @Override
    public void render(Page page, ViewGroup parent) {
        PageRenderer pageRenderer = mRendererLocator.getPageRenderer(page);

        // An empty parent is built from scratch; a populated but incompatible one is cleared first
        // so the new page is not added beside old views.
        if (parent.getChildCount() == 0) {
            pageRenderer.renderFromEmptyView(page, parent);
        }
        else {
            if (pageRenderer.isViewCompatible(page, parent)) {
                pageRenderer.renderFromPopulatedView(page, parent);
            }
            else {
                parent.removeAllViews();
                pageRenderer.renderFromEmptyView(page, parent);
            }
        }
    }
}
