/*
 * Static setters that assign a settings store and a config repository straight into fields of a
 * legal dialog fragment.
 */
package app.dialog;

import app.storage.SettingsStore;

import repositories.ConfigRepository;

import tv.accedo.one.app.dialogs.OneLegalDialogFragment;

public final class OneLegalDialogFragmentInjector {

    /**
     * Injects the settings store.
     */
    public static void injectListener(OneLegalDialogFragment instance, SettingsStore listener) {
        // The SettingsStore passed as listener is stored in the preferencesDataStore field.
        instance.preferencesDataStore = listener;
    }

    /**
     * Injects the configuration repository.
     */
    public static void injectConfigRepository(OneLegalDialogFragment instance, ConfigRepository configRepository) {
        instance.configRepository = configRepository;
    }
}
