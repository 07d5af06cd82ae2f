package tv.accedo.via.render.container;

import android.view.ViewGroup;

import tv.accedo.via.model.Container;

/**
 * Helper responsible for setting title and corner actions for a container
 */
public interface ContainerDecorator {

    /**
     * Fill the view with the container title
     *
     * @param container The container to use for filling in title
     * @param parent    The parent view where the container title will be found
     */
    void decoratePopulatedView(Container container, ViewGroup parent);

    /**
     * Add a container title to the empty view
     *
     * @param container            The container to use for rendering
     * @param parent               The parent view to which a container title will be set
     * @param isPullToRefreshPage  Whether the container is shown on a collection page
     */
    void decorateEmptyView(Container container, ViewGroup parent, boolean isPullToRefreshPage);
}
