package app.device;

/**
 * Holds a no-op used where a value must be evaluated but not kept.
 */
public final class NoOpKt {
    // Deliberately ignores its argument.
    public static final void consume(Object obj) {
    }
}
