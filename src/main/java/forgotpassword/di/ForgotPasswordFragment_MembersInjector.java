/*
 * Dagger member-injection helper that stores a ViewModel provider, rather than a built instance,
 * in the fragment's viewModelProvider field.
 */
package forgotpassword.di;

import javax.inject.Provider;

import tv.accedo.one.app.authentication.pages.forgotpassword.ForgotPasswordFragment;
import tv.accedo.one.app.authentication.pages.forgotpassword.ForgotPasswordViewModel;

public final class ForgotPasswordFragment_MembersInjector {
    public static void injectFactory(ForgotPasswordFragment forgotPasswordFragment, Provider<ForgotPasswordViewModel> provider) {
        forgotPasswordFragment.viewModelProvider = provider;
    }
}
