package app.cast;

import android.content.Context;

import java.util.List;

/**
 * The Cast Options provider.
 */
public interface OptionsProvider {
    /**
     * Returns additional session providers to be used.
     */
    List<SessionManager> getAdditionalSessionProviders(Context context);

    /**
     * Returns the cast options for the given context.
     */
    CastOptions getCastOptions(Context context);
}
