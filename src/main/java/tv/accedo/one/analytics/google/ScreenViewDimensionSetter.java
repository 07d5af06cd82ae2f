/*
 * Adapts a Google Analytics screen-view hit builder into a two-argument Kotlin function, so
 * applyProperties can write numbered custom dimensions for screen.view hits without knowing the
 * builder type.
 */
package tv.accedo.one.analytics.google;

import com.google.android.gms.analytics.HitBuilders;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScreenViewDimensionSetter implements Function2<Integer, String, Unit> {
    private final HitBuilders.ScreenViewBuilder builder;

    public ScreenViewDimensionSetter(HitBuilders.ScreenViewBuilder builder) {
        this.builder = builder;
    }

    public final void setCustomDimension(int p0, String p1) {
        this.builder.setCustomDimension(p0, p1);
    }

    @Override
    public Unit invoke(Integer p0, String p1) {
        this.setCustomDimension(p0, p1);
        return Unit.INSTANCE;
    }
}
