/*
 * Dagger-style member injection for LoginFragment: injectPresenter stores the given LoginViewModel
 * provider in the fragment's viewModelProvider field.
 */
package auth.login;


import tv.accedo.one.app.authentication.pages.login.LoginFragment;
import tv.accedo.one.app.authentication.pages.login.LoginViewModel;

public final class LoginFragmentMembersInjector {
    public static void injectPresenter(LoginFragment instance, javax.inject.Provider<LoginViewModel> viewModelProvider) {
        instance.viewModelProvider = viewModelProvider;
    }
}
