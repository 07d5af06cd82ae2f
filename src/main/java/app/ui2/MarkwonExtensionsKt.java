package app.ui2;

import cj.n_2;

import hd.g_2;
import hd.q_2;

import kotlin.jvm.internal.Intrinsics;

public final class MarkwonExtensionsKt {

    /**
     * Returns the same builder after adding the plugin, so calls can be chained.
     */
    public static final hd.e_2.a_2 installNoUnderlinePlugin(hd.e_2.a_2 markwonBuilder) {
        Intrinsics.checkNotNullParameter(markwonBuilder, "<this>");

        hd.e_2.a_2 usePlugin = markwonBuilder.a(new hd.a_2() {
            public static final Object configureSpans$lambda$0(g_2 configuration, q_2 props) {
                Intrinsics.checkNotNullParameter(configuration, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(props, "<anonymous parameter 1>");
                return new NoUnderlineSpan();
            }

            @Override
            public void d(hd.j_2.a_2 builder) {
                Intrinsics.checkNotNullParameter(builder, "builder");
                // Only replace the span factory when one is already registered for this node type.
                if (builder.b(n_2.class) != null) {
                    // The replacement factory ignores its configuration and props and returns a
                    // fresh span for each node.
                    builder.c(n_2.class, (configuration, props) -> configureSpans$lambda$0(configuration, props));
                }
            }
        });
        Intrinsics.checkNotNullExpressionValue(usePlugin, "usePlugin(object : Abstr\u2026an() }\n        }\n    }\n})");
        return usePlugin;
    }
}
