package api;

import ci.JsonBuilder;

import df.Unit;

import nf.Function1;

import of.Intrinsics;
import of.Lambda;

// Builder settings for the Json instance used to encode request bodies.
public final class JsonConfigurator extends Lambda implements Function1
{
    /**
     * Holds no state, so one shared instance serves every request converter.
     */
    public static final JsonConfigurator INSTANCE;
    
    public JsonConfigurator() {
        super(1);
    }
    
    public final void configure(final JsonBuilder $this$Json) {
        Intrinsics.f($this$Json, "$this$Json");
        // This single builder flag is the only setting applied.
        $this$Json.d(true);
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
