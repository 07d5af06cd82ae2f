package app.ui.attrs;

/**
 * Flags fixed at build time.
 */
public final class AttrFlags {
    /** Whether the log trees are planted at start; off in a release build. */
    public static final boolean LOGS_ENFORCED = false;

    private AttrFlags() {
    }
}
