/*
 * Wraps the commonmark document parser. A Builder collects block parser factories, delimiter
 * processors, post-processors, enabled block types and an optional inline parser factory, and
 * build turns them into a Parser. Each parse call creates a fresh DocumentParser from that
 * configuration, parses the text, then runs the post-processors over the resulting tree in order.
 */
package app.markdown;

import org.commonmark.parser.block.BlockParserFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.commonmark.node.Block;
import org.commonmark.node.Node;

import org.commonmark.internal.DocumentParser;
import org.commonmark.internal.InlineParserContextImpl;
import org.commonmark.internal.InlineParserImpl;

import org.commonmark.parser.InlineParser;
import org.commonmark.parser.InlineParserContext;
import org.commonmark.parser.InlineParserFactory;
import org.commonmark.parser.PostProcessor;
import org.commonmark.parser.delimiter.DelimiterProcessor;

public class Parser {
    public final List<DelimiterProcessor> blockParserFactories;
    public final List<BlockParserFactory> inlineParsers;
    public final List<PostProcessor> postProcessors;
    public final InlineParserFactory rendererFactory;

    public Parser(Builder builder) {
        // Merges the builder's custom block parser factories with the core ones for the block
        // types enabled in blockTypes.
        this.inlineParsers = DocumentParser.calculateBlockParserFactories(builder.inlineParserFactories, builder.blockTypes);
        this.rendererFactory = builder.resolveRendererFactory();
        // These two lists are the builder's own list objects, so anything added to the builder
        // after build also reaches this parser.
        this.postProcessors = builder.postProcessors;
        this.blockParserFactories = builder.blockParserFactories;
        // The created inline parser is discarded; the call only runs the factory once, so a
        // failing configuration throws here during build rather than on the first parse.
        this.rendererFactory.create(new InlineParserContextImpl(this.blockParserFactories, Collections.emptyMap()));
    }

    public final DocumentParser createDocumentParser() {
        return new DocumentParser(this.inlineParsers, this.rendererFactory, this.blockParserFactories);
    }

    public Node parse(String str) {
        if (str != null) {
            return postProcess(createDocumentParser().parse(str));
        }
        throw new NullPointerException("input must not be null");
    }

    /**
     * Each processor receives the previous one's result; with no post-processors the node is
     * returned unchanged.
     */
    public final Node postProcess(Node node) {
        for (PostProcessor postProcessor : this.postProcessors) {
            node = postProcessor.process(node);
        }
        return node;
    }

    public static class Builder {
        public InlineParserFactory rendererFactory;
        public final List<BlockParserFactory> inlineParserFactories = new ArrayList();
        public final List<DelimiterProcessor> blockParserFactories = new ArrayList();
        public final List<PostProcessor> postProcessors = new ArrayList();
        public Set<Class<? extends Block>> blockTypes = DocumentParser.getDefaultBlockParserTypes();

        public Parser build() {
            return new Parser(this);
        }

        /**
         * Without a custom factory, a new one returning the standard InlineParserImpl is made on
         * each call.
         */
        public final InlineParserFactory resolveRendererFactory() {
            InlineParserFactory rendererFactory = this.rendererFactory;
            return rendererFactory != null ? rendererFactory : new InlineParserFactory() {
                @Override
                public InlineParser create(InlineParserContext context) {
                    return new InlineParserImpl(context);
                }
            };
        }
    }
}
