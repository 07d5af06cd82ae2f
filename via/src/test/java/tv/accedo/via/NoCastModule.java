/*
 * Robolectric shadow of the Cast framework's CastContext whose getSharedInstance always gives
 * null, so code asking for the shared Cast context gets none instead of reaching Play services'
 * cast module, which is absent here.
 */
package tv.accedo.via;

import android.content.Context;

import com.google.android.gms.cast.framework.CastContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's Google Play services, which Robolectric, the program's host here, does
 * not have: the Cast framework's shared context comes from Play services' cast module, so there is
 * none to give. Screens that prepare the context while casting is off (TextItemActivity) run on.
 */
@Implements(CastContext.class)
public class NoCastModule {

    @Implementation
    protected static CastContext getSharedInstance(Context context) {
        return null;
    }
}
