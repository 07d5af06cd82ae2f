/*
 * Exposes two build-time constants, one of them an immutable empty header map, in a class that
 * cannot be instantiated.
 */
package app.ui.attrs;

import java.util.Collections;
import java.util.Map;

/**
 * Constants fixed at build time.
 */
public final class AppConstants {
    /** The config comes from the network, not from the bundled raw config. */
    public static final Boolean USE_BUNDLED_CONFIG = Boolean.FALSE;

    /** Application id headers sent with every backend request; none in this build. */
    public static final Map<String, String> X_APPLICATION_IDS = Collections.emptyMap();

    private AppConstants() {
    }
}
