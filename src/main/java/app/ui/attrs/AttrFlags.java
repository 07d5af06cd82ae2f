/*
 * Holds one compile-time flag; the private constructor keeps the class from being instantiated.
 */
package app.ui.attrs;

/**
 * Flags fixed at build time.
 */
public final class AttrFlags {
    /** Whether the log trees (the tagged console tree and the log plugins) are planted at start. */
    public static final boolean LOGS_ENFORCED = true;

    private AttrFlags() {
    }
}
