/*
 * Declares lookup of the renderer for a page, container or item, plus one registration method per
 * renderer kind; an item renderer can be found from an Item or from a bare type id string.
 */
package tv.accedo.via.render;

import tv.accedo.via.model.Container;
import tv.accedo.via.model.Item;
import tv.accedo.via.model.Page;
import tv.accedo.via.render.container.ContainerRenderer;
import tv.accedo.via.render.item.ItemRenderer;
import tv.accedo.via.render.page.PageRenderer;

/**
 * Renderer locator contains the page, container and item renderers registered
 */
public interface RendererLocator {
    PageRenderer getPageRenderer(Page page);

    ContainerRenderer getContainerRenderer(Container container);

    ItemRenderer getItemRenderer(Item item);

    ItemRenderer getItemRenderer(String type);

    void registerRenderer(PageRenderer pageRenderer);

    void registerRenderer(ContainerRenderer containerRenderer);

    void registerRenderer(ItemRenderer itemRenderer);
}
