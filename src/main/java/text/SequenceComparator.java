package text;

import content.MetadataWrapper;

/**
 * Comparison of two text sequences, plus access to boundary characters, an offset and metadata
 * copying.
 */
public interface SequenceComparator {
    int compare(TextSequence first, TextSequence second);

    char firstChar();

    int offset();

    char lastChar();

    void copyTo(MetadataWrapper source, MetadataWrapper target, int count);
}
