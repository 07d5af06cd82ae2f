package app.dialog;

import dagger.MembersInjector;

import repositories.ConfigRepository;

public final class MessageDialogFragmentInjector implements MembersInjector<ErrorDialog> {

    public static void injectConfigRepository(ErrorDialog instance, ConfigRepository configRepository) {
        // Must run before getConfigRepository is called, or that getter throws.
        instance.configRepository = configRepository;
    }
}
