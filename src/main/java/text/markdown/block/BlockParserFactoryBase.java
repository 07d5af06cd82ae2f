package text.markdown.block;

/**
 * Base implementation for {@link BlockParserFactory}.
 */
public abstract class BlockParserFactoryBase implements text.markdown.block.BlockParserFactory {

}
