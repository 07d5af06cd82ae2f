package auth.login;

import cf.a_2;

import dagger.internal.d_2;

import repositories.AuthRepository;
import repositories.AuthUiRepository;

import tv.accedo.one.app.authentication.pages.login.LoginViewModel;

public final class LoginPresenterFactory implements d_2<LoginViewModel> {
    public final a_2<AuthRepository> presenterDependencyProvider;

    public final a_2<AuthUiRepository> authUiRepositoryProvider;

    public LoginPresenterFactory(a_2<AuthRepository> presenterDependencyProvider,
            a_2<AuthUiRepository> authUiRepositoryProvider) {
        this.presenterDependencyProvider = presenterDependencyProvider;
        this.authUiRepositoryProvider = authUiRepositoryProvider;
    }

    @Override
    public LoginViewModel get() {
        // Each call pulls both dependencies again and builds a new LoginViewModel. Nothing is
        // cached here.
        return newInstance(presenterDependencyProvider.get(), authUiRepositoryProvider.get());
    }

    public static LoginPresenterFactory create(
            a_2<AuthRepository> presenterDependencyProvider,
            a_2<AuthUiRepository> authUiRepositoryProvider) {
        return new LoginPresenterFactory(presenterDependencyProvider, authUiRepositoryProvider);
    }

    /**
     * Lets callers construct the view model from ready instances without providers. Arguments pass
     * positionally to LoginViewModel.
     */
    public static LoginViewModel newInstance(AuthRepository presenterDependency,
            AuthUiRepository sessionManager) {
        return new LoginViewModel(presenterDependency, sessionManager);
    }
}
