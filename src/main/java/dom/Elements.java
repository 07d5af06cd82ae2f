/*
 * A list of jsoup elements that can deep-copy itself and render all of its members as HTML. Both
 * clone and outerHtml walk the list in order, and toString returns the outerHtml result.
 */
package dom;

import java.util.ArrayList;
import java.util.Iterator;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

/**
 * A list of elements.
 */
public class Elements extends ArrayList<Element> {
    public Elements() {
    }

    public Elements(int initialCapacity) {
        super(initialCapacity);
    }

    @Override
    public Elements clone() {
        // Presized to the current size; each element is cloned, so changes to the copy never reach
        // the original nodes.
        Elements clone = new Elements(size());
        Iterator<Element> iterator = this.iterator();

        while (iterator.hasNext()) {
            Element e = iterator.next();
            clone.add(e.clone());
        }

        return clone;
    }

    /**
     * Get the outer HTML of all elements, one per line.
     * @return String of outer HTML.
     * @see Node#outerHtml()
     */
    public String outerHtml() {
        StringBuilder sb = new StringBuilder();
        Iterator<Element> iterator = this.iterator();

        while (iterator.hasNext()) {
            Node element = iterator.next();
            // The separator depends on what has already been written, so two elements give
            // "<a></a>\n<b></b>" and an empty list gives "".
            if (sb.length() != 0) {
                sb.append("\n");
            }

            sb.append(element.outerHtml());
        }

        return sb.toString();
    }

    @Override
    public String toString() {
        return this.outerHtml();
    }
}
