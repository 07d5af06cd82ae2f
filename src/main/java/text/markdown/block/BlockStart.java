package text.markdown.block;

import org.commonmark.internal.BlockStartImpl;

/**
 * Result object for starting parsing of a block, see static methods for constructors.
 */
public abstract class BlockStart {

    /**
     * Continue parsing the line at the specified index.
     */
    public abstract BlockStart atIndex(int newIndex);

    /**
     * Continue parsing the line at the specified column.
     */
    public abstract BlockStart atColumn(int newColumn);

    /**
     * Replace the active block parser.
     */
    public abstract BlockStart replaceActiveBlockParser();

    /**
     * Define that a new block has started.
     *
     * @param blockParsers parsers of the new blocks
     * @return the block start result
     */
    public static BlockStart of(BlockParser... blockParsers) {
        // Each parser passed here starts a new block, in the order given.
        return new BlockStartImpl(blockParsers);
    }

    /**
     * Define that a block has not started.
     *
     * @return the block start result
     */
    public static BlockStart none() {
        // Null signals that no block started, so callers must test for null before calling
        // atIndex, atColumn or replaceActiveBlockParser.
        return null;
    }
}
