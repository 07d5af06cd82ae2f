package text.markdown.block;

import app.markdown.Renderer;
import org.commonmark.node.Node;

/**
 * Parser for a specific block node.
 * <p>
 * Implementations should subclass {@link BlockParserBase} instead of this where possible.
 */
public interface BlockParser {

    /**
     * @return whether this block is a container
     */
    boolean isContainer();

    /**
     * @param childBlock a potential child block
     * @return true if the block can contain the child
     */
    boolean canContain(Node childBlock);

    /**
     * @return the block that is built by this parser
     */
    Node getBlock();

    /**
     * Try to continue matching the current line.
     *
     * @param state parser state for the current line
     * @return the result of continuing parsing this block
     */
    BlockContinue tryContinue(ParserState state);

    /**
     * Add a line that was processed by this block.
     *
     * @param line the line
     */
    void addLine(CharSequence line);

    /**
     * Add a block to this one as a child block.
     *
     * @param block the block
     */
    void addChild(Renderer block);

    /**
     * @return whether this block accepts whole lazy continuation lines
     */
    boolean acceptsLazyContinuation();

    /**
     * Finalize a block. Optional, only needs to be implemented if blocks need to perform some final operations.
     */
    void finalizeBlock();
}
