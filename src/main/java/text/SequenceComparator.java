/*
 * Declares comparison of two text sequences, edge-character and offset queries, and copying
 * between commonmark Text nodes.
 */
package text;

import org.commonmark.node.Text;

public interface SequenceComparator {
    int compare(TextSequence first, TextSequence second);

    char firstChar();

    int offset();

    char lastChar();

    void copyTo(Text source, Text target, int count);
}
