package app.ui2;

import org.commonmark.node.Link;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.RenderProps;

import kotlin.jvm.internal.Intrinsics;

public final class MarkwonExtensionsKt {

    /**
     * Returns the same builder after adding the plugin, so calls can be chained.
     */
    public static final Markwon.Builder installNoUnderlinePlugin(Markwon.Builder markwonBuilder) {
        Intrinsics.checkNotNullParameter(markwonBuilder, "<this>");

        Markwon.Builder usePlugin = markwonBuilder.usePlugin(new AbstractMarkwonPlugin() {
            public static final Object configureSpans$lambda$0(MarkwonConfiguration configuration, RenderProps props) {
                Intrinsics.checkNotNullParameter(configuration, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(props, "<anonymous parameter 1>");
                return new NoUnderlineSpan();
            }

            @Override
            public void configureSpansFactory(MarkwonSpansFactory.Builder builder) {
                Intrinsics.checkNotNullParameter(builder, "builder");
                // Only add to the span factory when one is already registered for this node type.
                if (builder.getFactory(Link.class) != null) {
                    // The added factory ignores its configuration and props and returns a fresh
                    // span for each node, after the link's own span, which keeps the link working.
                    builder.appendFactory(Link.class, (configuration, props) -> configureSpans$lambda$0(configuration, props));
                }
            }
        });
        Intrinsics.checkNotNullExpressionValue(usePlugin, "usePlugin(object : Abstr\u2026an() }\n        }\n    }\n})");
        return usePlugin;
    }
}
