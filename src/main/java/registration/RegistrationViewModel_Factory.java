/*
 * Dagger factory that builds a RegisterViewModel from an AuthRepository and an AuthUiRepository.
 * create stores the two providers; get then pulls one value from each and passes them to
 * newInstance. newInstance calls the constructor directly, so it can also be used without
 * providers.
 */
package registration;

import dagger.internal.Factory;
import javax.inject.Provider;
import repositories.AuthRepository;
import repositories.AuthUiRepository;
import tv.accedo.one.app.authentication.pages.register.RegisterViewModel;

public final class RegistrationViewModel_Factory implements Factory<RegisterViewModel> {
    public final Provider<AuthRepository> authRepositoryProvider;
    public final Provider<AuthUiRepository> authUiRepositoryProvider;

    public RegistrationViewModel_Factory(Provider<AuthRepository> authRepositoryProvider, Provider<AuthUiRepository> authUiRepositoryProvider) {
        this.authRepositoryProvider = authRepositoryProvider;
        this.authUiRepositoryProvider = authUiRepositoryProvider;
    }

    @Override
    public RegisterViewModel get() {
        // The providers are queried on every call, so each get returns a new RegisterViewModel;
        // whether the repositories are shared depends on the providers.
        return newInstance(authRepositoryProvider.get(), authUiRepositoryProvider.get());
    }

    public static RegistrationViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider, Provider<AuthUiRepository> authUiRepositoryProvider) {
        return new RegistrationViewModel_Factory(authRepositoryProvider, authUiRepositoryProvider);
    }

    public static RegisterViewModel newInstance(AuthRepository authRepository, AuthUiRepository authUiRepository) {
        return new RegisterViewModel(authRepository, authUiRepository);
    }
}
