package text.markdown.block;

/**
 * Information for the current state of block parsing, including the current line and the block parser.
 */
public interface ParserState {

    /**
     * @return the index that has not been processed yet
     */
    int getIndex();

    /**
     * @return the indent of the current line
     */
    int getIndent();

    /**
     * Whether the current line is blank, as judged by the implementation; it takes no index or
     * column.
     */
    boolean isBlank();

    /**
     * @return the index of the next non-space character
     */
    int getNextNonSpaceIndex();

    /**
     * @return the column of the next non-space character
     */
    int getNextNonSpaceColumn();

    /**
     * @return the active block parser
     */
    BlockParser getActiveBlockParser();

    /**
     * @return the current line
     */
    CharSequence getLine();
}
