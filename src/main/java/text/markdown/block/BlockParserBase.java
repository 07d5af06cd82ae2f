/*
 * Supplies default BlockParser behaviour for a leaf block: it is not a container, accepts no
 * children and no lazy continuation lines, and ignores added lines, added children and
 * finalization. Subclasses must still implement getBlock and tryContinue.
 */
package text.markdown.block;

import app.markdown.Renderer;
import org.commonmark.node.Node;

/**
 * Base implementation for {@link BlockParser}.
 */
public abstract class BlockParserBase implements text.markdown.block.BlockParser {

    @Override
    public boolean isContainer() {
        return false;
    }

    @Override
    public boolean canContain(Node childBlock) {
        return false;
    }

    @Override
    public boolean acceptsLazyContinuation() {
        return false;
    }

    @Override
    public void addChild(Renderer block) {
    }

    @Override
    public void addLine(CharSequence line) {
    }

    @Override
    public void finalizeBlock() {
    }
}
