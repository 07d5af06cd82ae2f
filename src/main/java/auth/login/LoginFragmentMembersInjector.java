package auth.login;

import fd.a_2;

import tv.accedo.one.app.authentication.pages.login.LoginFragment;
import tv.accedo.one.app.authentication.pages.login.LoginViewModel;

public final class LoginFragmentMembersInjector implements a_2<LoginFragment> {
    public static void injectPresenter(LoginFragment instance, cf.a_2<LoginViewModel> viewModelProvider) {
        // Stores the provider itself, so no view model is created during injection.
        instance.viewModelProvider = viewModelProvider;
    }
}
