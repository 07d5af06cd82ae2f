package app.markdown;

import text.markdown.block.BlockParserFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import node.Block;
import node.Node;

import org.commonmark.internal.DocumentParser;
import org.commonmark.internal.InlineParserContextImpl;
import org.commonmark.internal.InlineParserImpl;

import text.SequenceComparator;

public class Parser {
    public final List<SequenceComparator> blockParserFactories;
    public final List<BlockParserFactory> inlineParsers;
    public final List<PostProcessor> postProcessors;
    public final RendererFactory rendererFactory;

    public Parser(Builder builder) {
        // Computed from the builder's inline parser factories and block types.
        this.inlineParsers = DocumentParser.calculateBlockParserFactories(builder.inlineParserFactories, builder.blockTypes);
        this.rendererFactory = builder.resolveRendererFactory();
        // These two lists are the builder's own instances, so later changes made through the
        // builder show up in this parser.
        this.postProcessors = builder.postProcessors;
        this.blockParserFactories = builder.blockParserFactories;
        this.rendererFactory.create(new InlineParserContextImpl(this.blockParserFactories, Collections.emptyMap()));
    }

    /**
     * Every parse gets a fresh DocumentParser.
     */
    public final DocumentParser createDocumentParser() {
        return new DocumentParser(this.inlineParsers, this.rendererFactory, this.blockParserFactories);
    }

    /**
     * Null input throws a NullPointerException with a message.
     */
    public Node parse(String str) {
        if (str != null) {
            return postProcess(createDocumentParser().parse(str));
        }
        throw new NullPointerException("input must not be null");
    }

    /**
     * Processors run in list order, each receiving the previous one's result; with none registered
     * the node is returned as is.
     */
    public final Node postProcess(Node node) {
        for (PostProcessor postProcessor : this.postProcessors) {
            node = postProcessor.process(node);
        }
        return node;
    }

    public static class Builder {
        public RendererFactory rendererFactory;
        public final List<BlockParserFactory> inlineParserFactories = new ArrayList();
        public final List<SequenceComparator> blockParserFactories = new ArrayList();
        public final List<PostProcessor> postProcessors = new ArrayList();
        public Set<Class<? extends Block>> blockTypes = DocumentParser.r();

        public Parser build() {
            return new Parser(this);
        }

        /**
         * With no renderer factory set, the fallback creates an InlineParserImpl for each context.
         */
        public final RendererFactory resolveRendererFactory() {
            RendererFactory rendererFactory = this.rendererFactory;
            return rendererFactory != null ? rendererFactory : new RendererFactory() {
                @Override
                public Renderer create(ParserContext context) {
                    return new InlineParserImpl(context);
                }
            };
        }
    }
}
