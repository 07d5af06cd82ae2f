/*
 * Adapts a Google Analytics screen-view hit builder into a two-argument Kotlin function that sets
 * raw hit parameters for screen.view hits inside applyProperties.
 */
package tv.accedo.one.analytics.google;

import com.google.android.gms.analytics.HitBuilders;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScreenViewPropertySetter implements Function2<String, String, Unit> {
    private final HitBuilders.ScreenViewBuilder builder;

    public ScreenViewPropertySetter(HitBuilders.ScreenViewBuilder builder) {
        this.builder = builder;
    }

    public final void set(String p0, String p1) {
        this.builder.set(p0, p1);
    }

    @Override
    public Unit invoke(String p0, String p1) {
        this.set(p0, p1);
        return Unit.INSTANCE;
    }
}
