package text.markdown.block;

import org.commonmark.internal.BlockContinueImpl;

/**
 * Result object for continuing parsing of a block, see static methods for constructors.
 */
public class BlockContinue {

    /**
     * Define that parsing should continue at the character index as returned by {@link ParserState#getIndex()}.
     */
    public static BlockContinue atIndex(int index) {
        // -1 marks the column as unused, so only the index decides where parsing resumes.
        return new BlockContinueImpl(-1, index, false);
    }

    /**
     * Define that parsing should continue at the given column.
     */
    public static BlockContinue atColumn(int column) {
        // -1 marks the index as unused here.
        return new BlockContinueImpl(column, -1, false);
    }

    /**
     * Define that block parsing is finished.
     */
    public static BlockContinue finished() {
        // Both positions are -1 because nothing on the line is consumed further.
        return new BlockContinueImpl(-1, -1, true);
    }

    /**
     * Define that block parsing does not continue.
     */
    public static BlockContinue notMatched() {
        // Null stands for no match; callers must check for null.
        return null;
    }
}
