/*
 * Dagger factory that builds a LoginViewModel from an AuthRepository provider and an
 * AuthUiRepository provider. get pulls both dependencies from their providers on every call and
 * passes them to newInstance, so each call yields a new view model. create is the static entry
 * point that wires the two providers.
 */
package auth.login;

import javax.inject.Provider;

import dagger.internal.Factory;

import repositories.AuthRepository;
import repositories.AuthUiRepository;

import tv.accedo.one.app.authentication.pages.login.LoginViewModel;

public final class LoginPresenterFactory implements Factory<LoginViewModel> {
    public final Provider<AuthRepository> presenterDependencyProvider;

    public final Provider<AuthUiRepository> authUiRepositoryProvider;

    public LoginPresenterFactory(Provider<AuthRepository> presenterDependencyProvider,
            Provider<AuthUiRepository> authUiRepositoryProvider) {
        this.presenterDependencyProvider = presenterDependencyProvider;
        this.authUiRepositoryProvider = authUiRepositoryProvider;
    }

    @Override
    public LoginViewModel get() {
        // Argument order matters: the AuthRepository goes first, matching newInstance's
        // parameters.
        return newInstance(presenterDependencyProvider.get(), authUiRepositoryProvider.get());
    }

    public static LoginPresenterFactory create(
            Provider<AuthRepository> presenterDependencyProvider,
            Provider<AuthUiRepository> authUiRepositoryProvider) {
        return new LoginPresenterFactory(presenterDependencyProvider, authUiRepositoryProvider);
    }

    public static LoginViewModel newInstance(AuthRepository presenterDependency,
            AuthUiRepository sessionManager) {
        return new LoginViewModel(presenterDependency, sessionManager);
    }
}
