/*
 * Holds a single compile-time licensing flag in a class that cannot be instantiated.
 */
package app.ui.attrs;

/**
 * Flags fixed at build time.
 */
public final class BuildFlags {
    /** The appstore licence check is never bypassed. */
    public static final boolean APP_LICENSING_BYPASS = false;

    private BuildFlags() {
    }
}
