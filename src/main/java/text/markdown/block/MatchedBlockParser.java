package text.markdown.block;

/**
 * Provide useful information about a matched block.
 */
public interface MatchedBlockParser {

    /**
     * Get a content for a matched block.
     *
     * @return content for the matched block.
     */
    CharSequence getContent();

    /**
     * Get the block parser of a matched block.
     *
     * @return block parser of a matched block.
     */
    BlockParser getBlockParser();
}
