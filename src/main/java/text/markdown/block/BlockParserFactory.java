package text.markdown.block;

/**
 * Factory for creating a {@link BlockParser} from a line of input.
 */
public interface BlockParserFactory {

    /**
     * Try to start a new block.
     *
     * @param state   parser state
     * @param matched a matched block information
     * @return the block start result
     */
    BlockStart tryStart(ParserState state, MatchedBlockParser matched);
}
