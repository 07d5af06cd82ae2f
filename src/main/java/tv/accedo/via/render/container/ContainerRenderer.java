package tv.accedo.via.render.container;

import android.view.ViewGroup;

import tv.accedo.via.model.Container;

/**
 * Representation of a container renderer which is responsible for rendering containers
 */
public interface ContainerRenderer {

    /**
     * Render a container from an empty view
     */
    public void renderFromEmptyView(Container container, ViewGroup parent);

    /**
     * Render a container from populated view
     */
    public void renderFromPopulatedView(Container container, ViewGroup parent);

    /**
     * Indicate whether a container renderer supports a certain container template
     * @param templateId    The id of a template to be checked for support
     * @return Boolean indicator for support of certain template
     */
    boolean supports(String templateId);

}
