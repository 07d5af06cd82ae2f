/*
 * Answers no to every template id and every container and draws nothing, so it can stand in where
 * no renderer matches without null checks.
 */
package tv.accedo.via.render.page;

import android.view.ViewGroup;

import tv.accedo.via.model.Page;

/**
 * Null-object {@link PageRenderer} that supports no template and renders nothing.
 */
public class NullPageRenderer implements PageRenderer {

    @Override
    public boolean isViewCompatible(Page page, ViewGroup pageContainer) {
        return false;
    }

    @Override
    public void renderFromEmptyView(Page page, ViewGroup pageContainer) {
    }

    @Override
    public void renderFromPopulatedView(Page page, ViewGroup pageContainer) {
    }

    @Override
    public boolean supports(String templateId) {
        // The argument is never dereferenced, so a null template id also returns false.
        return false;
    }
}
