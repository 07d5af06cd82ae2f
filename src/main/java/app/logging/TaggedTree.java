/*
 * Prefixes every message with a build tag before DebugTree logs it. Companion.format is also used
 * by LoggerPluginTree for its own warnings.
 */
package app.logging;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class TaggedTree extends timber.log.Timber.DebugTree {
    public static final Companion Companion = new Companion();

    /**
     * Computed once, on first use. The literal does not end with "dev", so the tag is
     * "A1-R1.77.5-Prod".
     */
    public static final Lazy<String> tagLazy = LazyKt.lazy(
            () -> "A1-R1.77.5-" + ("sampleAndroidProd".endsWith("dev") ? "Dev" : "Prod")
    );

    @Override
    public void log(int priority, String tag, String message, Throwable t) {
        super.log(priority, tag, Companion.format(message), t);
    }

    public static final class Companion {
        public Companion() {}

        public final String getTag() {
            return tagLazy.getValue();
        }

        // Prefixes a message with the build tag.
        public final String format(String message) {
            // For example, "boot" becomes "A1-R1.77.5-Prod:\tboot".
            return getTag() + ":\t" + message;
        }
    }
}
