package dom;

import org.jsoup.nodes.Node;

/**
 * Depth-first node traversor. Use to iterate through all nodes under and including the specified root node.
 * <p>
 * This implementation does not use recursion, so a deep DOM does not risk blowing the stack.
 * </p>
 */
public class NodeTraversor {
    public static void traverse(NodeVisitor visitor, Node root) {
        Node node = root;
        int depth = 0;

        // Walks by sibling and parent links instead of recursion, so stack use stays flat however
        // deep the tree is.
        while(node != null) {
            visitor.tail(node, depth);
            if (node.childNodeSize() > 0) {
                node = node.childNode(0);
                ++depth;
            } else {
                // Climbs out of finished subtrees, closing each node with head before moving to
                // its parent; depth never drops below zero.
                while(node.nextSibling() == null && depth > 0) {
                    visitor.head(node, depth);
                    node = node.parentNode();
                    --depth;
                }
                visitor.head(node, depth);
                // Stops at the root so siblings of the starting node are never visited.
                if (node == root) {
                    break;
                }
                node = node.nextSibling();
            }
        }
    }
}
