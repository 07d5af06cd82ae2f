/*
 * Holds page, container and item renderers in three lists, in registration order, behind one
 * lazily created process-wide instance. Each lookup scans its list and returns the first renderer
 * whose supports accepts the template or type id, so an earlier registration wins over a later one
 * for the same id. When nothing matches, a new null renderer is returned instead of null, so
 * callers never get null back.
 */
package tv.accedo.via.render;

import java.util.ArrayList;
import java.util.List;

import tv.accedo.via.model.Container;
import tv.accedo.via.model.Item;
import tv.accedo.via.model.Page;
import tv.accedo.via.render.container.ContainerRenderer;
import tv.accedo.via.render.container.NullContainerRenderer;
import tv.accedo.via.render.item.ItemRenderer;
import tv.accedo.via.render.item.NullItemRenderer;
import tv.accedo.via.render.page.NullPageRenderer;
import tv.accedo.via.render.page.PageRenderer;

/**
 * Default implementation of {@link RendererLocator}
 *
 */
public class DefaultRendererLocator implements RendererLocator {
    private static RendererLocator sRendererLocator;
    private final List<PageRenderer> mPageRenderers = new ArrayList<>();
    private final List<ContainerRenderer> mContainerRenderers = new ArrayList<>();
    private final List<ItemRenderer> mItemRenderers = new ArrayList<>();

    private DefaultRendererLocator() {
    }


    /**
     * Synchronized so that concurrent first calls create only one instance; the lock covers
     * creation only, not the later list changes.
     */
    public static synchronized RendererLocator getInstance() {
        if (sRendererLocator == null) {
            sRendererLocator = new DefaultRendererLocator();
        }
        return sRendererLocator;
    }

    @Override
    public PageRenderer getPageRenderer(Page page) {
        for (PageRenderer pageRenderer : mPageRenderers) {
            if (pageRenderer.supports(page.getTemplateId())) {
                return pageRenderer;
            }
        }
        return new NullPageRenderer();
    }

    @Override
    public ContainerRenderer getContainerRenderer(Container container) {
        for (ContainerRenderer containerRenderer : mContainerRenderers) {
            if (containerRenderer.supports(container.getTemplateId())) {
                // A container with no items gets a null renderer even when a matching renderer is
                // registered, so empty containers render the same as unsupported ones.
                if (container.getItems().isEmpty()) {
                    return new NullContainerRenderer();

                } else {
                    return containerRenderer;
                }
            }
        }
        return new NullContainerRenderer();
    }

    @Override
    public ItemRenderer getItemRenderer(Item item) {
        for (ItemRenderer itemRenderer : mItemRenderers) {
            if (itemRenderer.supports(item.getTypeId())) {
                return itemRenderer;
            }
        }
        return new NullItemRenderer();
    }

    @Override
    public ItemRenderer getItemRenderer(String typeId) {
        for (ItemRenderer itemRenderer : mItemRenderers) {
            if (itemRenderer.supports(typeId)) {
                return itemRenderer;
            }
        }
        return new NullItemRenderer();
    }

    /**
     * Duplicates are not checked; registering the same renderer twice adds it twice, and only the
     * first copy is ever returned.
     */
    @Override
    public void registerRenderer(PageRenderer pageRenderer) {
        mPageRenderers.add(pageRenderer);
    }

    @Override
    public void registerRenderer(ContainerRenderer containerRenderer) {
        mContainerRenderers.add(containerRenderer);
    }

    @Override
    public void registerRenderer(ItemRenderer itemRenderer) {
        mItemRenderers.add(itemRenderer);
    }
}
