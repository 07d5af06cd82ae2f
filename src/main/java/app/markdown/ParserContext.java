package app.markdown;

import java.util.List;

import node.LinkReference;

import text.SequenceComparator;

/**
 * Shared state handed to renderer factories: block parser factories and link references.
 */
public interface ParserContext {
    List<SequenceComparator> getBlockParserFactories();

    LinkReference getLinkReference(String str);
}
