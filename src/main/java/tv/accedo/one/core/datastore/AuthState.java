package tv.accedo.one.core.datastore;

/**
 * Enum class for Auth state.
 */
public enum AuthState {
    /**
     * Order matters, because $values and ordinals follow the order of declaration.
     */
    LOGGED_OUT,
    LOGGED_IN;

    AuthState() {
    }

    public static final AuthState[] $values() {
        return new AuthState[]{LOGGED_OUT, LOGGED_IN};
    }
}
