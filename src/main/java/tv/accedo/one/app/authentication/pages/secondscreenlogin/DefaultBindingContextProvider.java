/*
 * Supplies, as a no-argument function, a binding context built from one "screen" element whose
 * title and type are both "secondScreenLogin".
 */
package tv.accedo.one.app.authentication.pages.secondscreenlogin;

import app.binding.BindingFactory;
import app.binding.PrimaryElement;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import tv.accedo.one.core.databinding.BindingContext;

public final class DefaultBindingContextProvider extends Lambda<BindingContext> implements Function0<BindingContext> {
    /**
     * Single shared instance; SecondScreenLoginFragment hands it to LazyKt.lazy, so the context is
     * built once per fragment.
     */
    public static final DefaultBindingContextProvider INSTANCE = new DefaultBindingContextProvider();

    public DefaultBindingContextProvider() {
        super(0);
    }

    @Override
    public final BindingContext invoke() {
        // Each call builds a new element and context; nothing is cached here.
        return BindingFactory.createContext(BindingFactory.createElement("screen", MapsKt.mapOf(TuplesKt.to("title", "secondScreenLogin"), TuplesKt.to("type", "secondScreenLogin"))));
    }
}
