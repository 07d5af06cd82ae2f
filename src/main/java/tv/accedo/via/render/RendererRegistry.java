package tv.accedo.via.render;

/**
 * A renderer registry is a class that register all available renderers
 */
public interface RendererRegistry {
    /**
     * Populates the locator. Calling this twice on the same locator registers every renderer a
     * second time.
     */
    void registerRenderers(RendererLocator rendererLocator);
}
