/*
 * Static setter that assigns a config repository directly into an ErrorDialog's field.
 */
package app.dialog;


import repositories.ConfigRepository;

public final class MessageDialogFragmentInjector {

    public static void injectConfigRepository(ErrorDialog instance, ConfigRepository configRepository) {
        instance.configRepository = configRepository;
    }
}
