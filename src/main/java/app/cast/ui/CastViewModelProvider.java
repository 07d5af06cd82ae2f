package app.cast.ui;

import tv.accedo.one.app.cast.CastViewModel;

/**
 * Interface that is used to abstract how the cast view model is obtained.
 */
public interface CastViewModelProvider {
    /**
     * Callers must not assume the same instance is returned each time.
     */
    CastViewModel getCastViewModel();
}
