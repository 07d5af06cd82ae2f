/*
 * Declares one step that maps a commonmark node to the node used next.
 */
package app.markdown;

import org.commonmark.node.Node;

public interface PostProcessor {
    Node process(Node node);
}
