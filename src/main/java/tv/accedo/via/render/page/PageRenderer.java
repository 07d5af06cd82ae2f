package tv.accedo.via.render.page;

import android.view.ViewGroup;

import tv.accedo.via.model.Page;

/**
 * Interface declares the methods necessary for the rendering of {@link Page} entities. Different
 * page templates required different implementation of this contract.
 */
public interface PageRenderer {

    /**
     * Whether or not this PageRenderer supports the provided {@param templateId}
     * @param templateId to check compatibility against.
     */
    boolean supports(String templateId);

    /**
     * Renders the given {@link tv.accedo.via.model.Page} into the provided {@param pageContainer} view.
     * @param page to render
     * @param pageContainer {@link ViewGroup} that will host the rendering.
     */
    void renderFromEmptyView(Page page, ViewGroup pageContainer);

    /**
     * Updates the state of the pageContainer to reflect the updates in the page.
     */
    void renderFromPopulatedView(Page page, ViewGroup pageContainer);

    /**
     * Whether or not the {@param pageContainer}'s view hierarchy is compatible/identical with the one
     * yielded by {@link PageRenderer#renderFromEmptyView(Page, ViewGroup)}
     * @param page to match against
     * @param pageContainer's view to match against
     * @return true if it is else false.
     */
    boolean isViewCompatible(Page page, ViewGroup pageContainer);
}
