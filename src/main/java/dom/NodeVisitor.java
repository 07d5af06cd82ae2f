package dom;

import org.jsoup.nodes.Node;

/**
 * Node visitor interface. Provide an implementing class to {@link NodeTraversor} to iterate through nodes.
 * <p>
 * {@code tail} is called when a node is first reached, and {@code head} once all of the node's children have been
 * visited.
 * </p>
 */
public interface NodeVisitor {
    /**
     * Called after all of the node's children; depth is 0 for the traversal root.
     */
    void head(Node node, int depth);

    /**
     * Called when the node is first reached, before its children.
     */
    void tail(Node node, int depth);
}
