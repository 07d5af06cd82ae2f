/*
 * Declares a context that gives SequenceComparator values and link reference definitions looked up
 * by a string.
 */
package app.markdown;

import java.util.List;

import org.commonmark.node.LinkReferenceDefinition;

import text.SequenceComparator;

public interface ParserContext {
    List<SequenceComparator> getBlockParserFactories();

    LinkReferenceDefinition getLinkReference(String str);
}
