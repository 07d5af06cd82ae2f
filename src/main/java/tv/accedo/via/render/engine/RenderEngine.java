package tv.accedo.via.render.engine;

import android.view.ViewGroup;

import tv.accedo.via.model.Page;

/**
 * A rendering engine knows how to render a page.
 * The rendering engine has a specific strategy on how to render a {@link Page} depending
 * on the content. There are multiple strategies that can be implemented.
 */
public interface RenderEngine {
    /**
     * Renders a page in a {@link ViewGroup}.
     *
     * @param page    the {@link Page} to be rendered
     * @param parent  the parent view
     */
    void render(Page page, ViewGroup parent);
}
