/*
 * A stateless one-argument function object: given a kotlinx JsonBuilder, it turns on lenient mode
 * and returns Unit. The shared INSTANCE is what the Json factory receives as its configuration.
 */
package api;

import kotlinx.serialization.json.JsonBuilder;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Builder settings for the Json instance used to encode request bodies.
public final class JsonConfigurator extends Lambda implements Function1
{
    public static final JsonConfigurator INSTANCE;
    
    public JsonConfigurator() {
        super(1);
    }
    
    public final void configure(final JsonBuilder $this$Json) {
        Intrinsics.checkNotNullParameter($this$Json, "$this$Json");
        // Lenient mode relaxes kotlinx parsing rules, for example by accepting unquoted strings.
        $this$Json.setLenient(true);
    }
    
    @Override
    public Object invoke(Object builder) {
        this.configure((JsonBuilder) builder);
        return Unit.INSTANCE;
    }
    
    static {
        INSTANCE = new JsonConfigurator();
    }
}
