/*
 * Dagger factory for ForgotPasswordViewModel. It holds providers for an AuthRepository and an
 * AuthUiRepository and asks each of them for an instance only when get() is called. It then builds
 * a new ViewModel through newInstance. newInstance can also be called directly when both
 * repositories are already at hand.
 */
package forgotpassword.di;

import dagger.internal.Factory;

import javax.inject.Provider;

import repositories.AuthRepository;
import repositories.AuthUiRepository;

import tv.accedo.one.app.authentication.pages.forgotpassword.ForgotPasswordViewModel;

public final class ForgotPasswordViewModel_Factory implements Factory<ForgotPasswordViewModel> {
    /**
     * Despite its name, this field supplies the AuthRepository, and preferencesDataStoreProvider
     * below supplies the AuthUiRepository.
     */
    public final Provider<AuthRepository> configRepositoryProvider;
    public final Provider<AuthUiRepository> preferencesDataStoreProvider;

    public ForgotPasswordViewModel_Factory(Provider<AuthRepository> provider, Provider<AuthUiRepository> provider2) {
        this.configRepositoryProvider = provider;
        this.preferencesDataStoreProvider = provider2;
    }

    public static ForgotPasswordViewModel_Factory create(Provider<AuthRepository> provider, Provider<AuthUiRepository> provider2) {
        return new ForgotPasswordViewModel_Factory(provider, provider2);
    }

    public static ForgotPasswordViewModel newInstance(AuthRepository authRepository, AuthUiRepository authUiRepository) {
        return new ForgotPasswordViewModel(authRepository, authUiRepository);
    }

    @Override
    public ForgotPasswordViewModel get() {
        // The providers are queried here on each call, so each get() builds a new ViewModel from
        // whatever the providers return at that moment.
        return newInstance(this.configRepositoryProvider.get(), this.preferencesDataStoreProvider.get());
    }
}
