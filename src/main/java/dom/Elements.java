package dom;

import java.util.ArrayList;
import java.util.Iterator;

import org.jsoup.nodes.g_2;
import org.jsoup.nodes.j_2;

/**
 * A list of elements.
 */
public class Elements extends ArrayList<g_2> {
    public Elements() {
    }

    public Elements(int initialCapacity) {
        super(initialCapacity);
    }

    @Override
    public Elements clone() {
        // Each element is cloned, so edits to the copy never reach the nodes held by this list;
        // the backing array starts at the current size.
        Elements clone = new Elements(size());
        Iterator<g_2> iterator = this.iterator();

        while (iterator.hasNext()) {
            g_2 e = iterator.next();
            clone.add(e.clone());
        }

        return clone;
    }

    /**
     * Get the outer HTML of all elements, one per line.
     * @return String of outer HTML.
     * @see j_2#B()
     */
    public String outerHtml() {
        StringBuilder sb = new StringBuilder();
        Iterator<g_2> iterator = this.iterator();

        while (iterator.hasNext()) {
            j_2 element = iterator.next();
            // The separator goes before every element but the first, so three elements give two
            // newlines and an empty list gives "".
            if (sb.length() != 0) {
                sb.append("\n");
            }

            sb.append(element.B());
        }

        return sb.toString();
    }

    @Override
    public String toString() {
        // The string form is the joined outer HTML, not the list's default bracketed form.
        return this.outerHtml();
    }
}
