/*
 * Declares rendering of a commonmark node together with a string, returning nothing.
 */
package app.markdown;

import org.commonmark.node.Node;

public interface Renderer {
    void render(String str, Node node);
}
