/*
 * Shows a sign-in screen where the user opens a link or scans a QR code on another device and
 * enters the code shown. onCreateView inflates the layout and onViewCreated styles and labels it.
 * onActivityCreated observes the view model's login state and shows the code, an expiry message or
 * an error dialog, or finishes the activity on success. Polling starts in onResume and stops in
 * onPause or when the user switches to remote-control login. The view binding exists only between
 * onCreateView and onDestroyView, so each use checks it for null.
 */
package tv.accedo.one.app.authentication.pages.secondscreenlogin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.NavArgsLazy;
import androidx.navigation.fragment.FragmentKt;

import com.google.android.material.button.MaterialButton;

import dagger.android.support.DaggerFragment;

import app.device.DeviceUtils;

import app.ui2.FragmentDialogsKt;

import javax.inject.Provider;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import auth.login.LoginNavArgs;

import secondscreen.SecondScreenLoginArgs;

import repositories.ConfigRepository;

import app.focus.ButtonStyling;

import tv.accedo.one.app.customview.FocusLockFrameLayout;
import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.imageloader.ResourceLoader;
import tv.accedo.one.core.model.components.basic.ButtonComponent;

import app.ui.binding.SecondScreenLoginBinding;

public final class SecondScreenLoginFragment extends DaggerFragment {
    /**
     * Non-null only while the view exists; cleared in onDestroyView.
     */
    public SecondScreenLoginBinding binding;
    /**
     * Injected; reading it through the getter before injection throws.
     */
    public ConfigRepository configRepository;
    /**
     * Parses SecondScreenLoginArgs from the fragment arguments on first access.
     */
    public final NavArgsLazy args$delegate;
    public final Lazy bindingContext$delegate;
    public final Lazy viewModel$delegate;
    /**
     * Injected source of view model instances, used by the factory built in the constructor.
     */
    public Provider<SecondScreenLoginViewModel> viewModelProvider;

    public SecondScreenLoginFragment() {
        // The fragment itself owns the ViewModelStore, so the view model is scoped to this
        // fragment.
        final Function0<Fragment> ownerProducer = () -> this;
        // The view model comes from the injected provider.
        Function0<ViewModelProvider.Factory> factoryProducer = () -> new ViewModelProvider.Factory() {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(Class<T> modelClass) {
                // The requested class is ignored and the provider's instance is returned, so the
                // view model must not be requested before the provider is injected.
                return (T) getViewModelProvider().get();
            }
        };
        this.viewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(SecondScreenLoginViewModel.class), new Function0<ViewModelStore>() {
            @Override
            public final ViewModelStore invoke() {
                return ((ViewModelStoreOwner) ownerProducer.invoke()).getViewModelStore();
            }
        }, factoryProducer);
        this.args$delegate = new NavArgsLazy(Reflection.getOrCreateKotlinClass(SecondScreenLoginArgs.class), new Function0<Bundle>() {
            @Override
            public final Bundle invoke() {
                Bundle arguments = getArguments();
                // Reading args on a fragment created without arguments fails here with an
                // IllegalStateException.
                if (arguments == null) {
                    throw new IllegalStateException("Fragment " + String.valueOf(SecondScreenLoginFragment.this) + " has null arguments");
                }
                return arguments;
            }
        });
        this.bindingContext$delegate = LazyKt.lazy(DefaultBindingContextProvider.INSTANCE);
    }

    public final ConfigRepository getConfigRepository() {
        ConfigRepository configRepository = this.configRepository;
        if (configRepository != null) {
            return configRepository;
        }
        // Throws, so the throw null below is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("configRepository");
        throw null;
    }

    public final SecondScreenLoginArgs getArgs() {
        return (SecondScreenLoginArgs) this.args$delegate.getValue();
    }

    public final BindingContext getBindingContext() {
        return (BindingContext) this.bindingContext$delegate.getValue();
    }

    public final SecondScreenLoginViewModel getViewModel() {
        Object value = this.viewModel$delegate.getValue();
        return (SecondScreenLoginViewModel) value;
    }

    public final Provider<SecondScreenLoginViewModel> getViewModelProvider() {
        Provider<SecondScreenLoginViewModel> provider = this.viewModelProvider;
        if (provider != null) {
            return provider;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModelProvider");
        throw null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observing with the view lifecycle owner stops updates once the view is destroyed.
        LiveData<SecondScreenLoginViewModel.LoginState> state = getViewModel().getState();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        final Function1<SecondScreenLoginViewModel.LoginState, Unit> function1 = new Function1<SecondScreenLoginViewModel.LoginState, Unit>() {
            @Override
            public Unit invoke(SecondScreenLoginViewModel.LoginState state) {
                SecondScreenLoginBinding it = SecondScreenLoginFragment.this.binding;
                // Updates that arrive without a view are dropped.
                if (it == null) {
                    return Unit.INSTANCE;
                }
                SecondScreenLoginFragment secondScreenLoginFragment = SecondScreenLoginFragment.this;
                // Loading only shows the spinner; the other views keep their last state.
                if (state instanceof SecondScreenLoginViewModel.LoginState.Loading) {
                    it.loadingSpinner.setVisibility(View.VISIBLE);
                } else if (state instanceof SecondScreenLoginViewModel.LoginState.EntryCodeArrived) {
                    it.loadingSpinner.setVisibility(View.GONE);
                    it.getNewCodeButton.setVisibility(View.GONE);
                    // The link and the code both come from the state's data, and the QR image is
                    // then loaded from its qrCodeUrl with the loader's placeholder and no-op
                    // callbacks.
                    it.linkText.setText(((SecondScreenLoginViewModel.LoginState.EntryCodeArrived) state).getData().getSecondScreen().getUrl());
                    it.codeText.setText(((SecondScreenLoginViewModel.LoginState.EntryCodeArrived) state).getData().getCodeEntry().getCode());
                    AppCompatImageView qrImageView = it.qrImageView;
                    qrImageView.setVisibility(View.VISIBLE);
                    ResourceLoader.INSTANCE.loadInto(qrImageView, ((SecondScreenLoginViewModel.LoginState.EntryCodeArrived) state).getData().getSecondScreen().getQrCodeUrl(), java.util.Collections.emptyList(), false, ResourceLoader.INSTANCE.getPlaceholder(), true, () -> Unit.INSTANCE, () -> Unit.INSTANCE);
                } else if (state instanceof SecondScreenLoginViewModel.LoginState.Expired) {
                    it.getNewCodeButton.setVisibility(View.VISIBLE);
                    it.qrImageView.setVisibility(View.GONE);
                    // Mask 6 sets bits 2 and 4, so both arguments after the key take their
                    // defaults and the null and 0 passed here are not used.
                    it.codeText.setText(BindingContext.translate$default(secondScreenLoginFragment.getBindingContext(), "authentication.secondScreen.onDevice.error.expired", null, 0, 6, null));
                } else if (state instanceof SecondScreenLoginViewModel.LoginState.Success) {
                    it.loadingSpinner.setVisibility(View.GONE);
                    // Success finishes the whole hosting activity rather than navigating inside
                    // it.
                    secondScreenLoginFragment.requireActivity().finish();
                } else if (state instanceof SecondScreenLoginViewModel.LoginState.Error) {
                    it.loadingSpinner.setVisibility(View.GONE);
                    // Mask 12 sets bits 4 and 8, so the two arguments after the error take their
                    // defaults.
                    FragmentDialogsKt.showNetworkErrorDialog$default(secondScreenLoginFragment, secondScreenLoginFragment.getConfigRepository(), ((SecondScreenLoginViewModel.LoginState.Error) state).getError(), null, null, 12, null);
                }
                return Unit.INSTANCE;
            }
        };
        state.observe(viewLifecycleOwner, value -> function1.invoke(value));
    }

    public static final void onSignInWithRemoteClicked(SecondScreenLoginFragment fragment, View clicked) {
        // Polling stops before leaving, whichever branch follows.
        fragment.getViewModel().stopPolling();
        // In "LOGIN" mode the screen returns to where it came from; in any other mode it opens the
        // login screen, naming "SECOND_SCREEN_LOGIN" as the source and passing on the item id and
        // entitlement tags.
        if (Intrinsics.areEqual(fragment.getArgs().getMode(), "LOGIN")) {
            FragmentKt.findNavController(fragment).navigateUp();
            return;
        }
        FragmentKt.findNavController(fragment).navigate(com.fexy.gousatv.R.id.action_second_screen_login_to_login, new LoginNavArgs("SECOND_SCREEN_LOGIN", fragment.getArgs().getItemId(), fragment.getArgs().getEntitlementTags()).toBundle());
    }

    public static final void onNewCodeClicked(SecondScreenLoginFragment fragment, View clicked) {
        // Asks the view model for a fresh code after the old one expired.
        fragment.getViewModel().restart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the inflated view to the container to the fragment
        // framework.
        SecondScreenLoginBinding inflate = SecondScreenLoginBinding.inflate(inflater, container, false);
        this.binding = inflate;
        FocusLockFrameLayout root = inflate.getRoot();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the views; the state observer then returns early.
        this.binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        SecondScreenLoginBinding it = this.binding;
        // The spinner is hidden only if a view is present.
        View view = null;
        if (it != null) {
            view = it.loadingSpinner;
        }
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        // Paired with onResume, so no polling happens while the screen is in the background.
        getViewModel().stopPolling();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen polls again.
        getViewModel().startSecondScreenPolling();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SecondScreenLoginBinding secondScreenLoginBinding = this.binding;
        if (secondScreenLoginBinding != null) {
            // Loads the app logo with no-op callbacks.
            ResourceLoader.INSTANCE.loadAppImage(secondScreenLoginBinding.appLogo, ResourceLoader.AppImage.APP_LOGO, true, () -> Unit.INSTANCE, () -> Unit.INSTANCE);
            MaterialButton signInButton = secondScreenLoginBinding.signInWithRemoteButton;
            // Both buttons get the PRIMARY design.
            ButtonComponent.Design design = ButtonComponent.Design.PRIMARY;
            ButtonStyling.applyButtonDesign(signInButton, design);
            signInButton.setText(BindingContext.translate$default(getBindingContext(), "button.loginWithRemote", null, 0, 6, null));
            // Captured so the click listeners can pass this fragment to the static handlers.
            SecondScreenLoginFragment fragment = this;
            signInButton.setOnClickListener(clicked -> onSignInWithRemoteClicked(fragment, clicked));
            MaterialButton newCodeButton = secondScreenLoginBinding.getNewCodeButton;
            ButtonStyling.applyButtonDesign(newCodeButton, design);
            newCodeButton.setText(BindingContext.translate$default(getBindingContext(), "button.getNewCode", null, 0, 6, null));
            newCodeButton.setOnClickListener(clicked -> onNewCodeClicked(fragment, clicked));
            TextView titleText = secondScreenLoginBinding.titleText;
            titleText.setText(BindingContext.translate$default(getBindingContext(), "authentication.secondScreen.onDevice.title", null, 0, 6, null));
            // Each of the four headings uses the pageHeadingForeground color at 0.9 alpha.
            titleText.setTextColor(DeviceUtils.getViewColorWithAlpha(titleText, com.fexy.gousatv.R.color.pageHeadingForeground, 0.9f));
            TextView goToLinkText = secondScreenLoginBinding.goToLinkText;
            goToLinkText.setText(BindingContext.translate$default(getBindingContext(), "authentication.secondScreen.onDevice.goToUrl", null, 0, 6, null));
            goToLinkText.setTextColor(DeviceUtils.getViewColorWithAlpha(goToLinkText, com.fexy.gousatv.R.color.pageHeadingForeground, 0.9f));
            TextView enterCodeText = secondScreenLoginBinding.enterCodeText;
            enterCodeText.setText(BindingContext.translate$default(getBindingContext(), "authentication.secondScreen.onDevice.enterCode", null, 0, 6, null));
            enterCodeText.setTextColor(DeviceUtils.getViewColorWithAlpha(enterCodeText, com.fexy.gousatv.R.color.pageHeadingForeground, 0.9f));
            TextView signInInformationText = secondScreenLoginBinding.signInInformationText;
            signInInformationText.setText(BindingContext.translate$default(getBindingContext(), "authentication.secondScreen.onDevice.signInInformation", null, 0, 6, null));
            signInInformationText.setTextColor(DeviceUtils.getViewColorWithAlpha(signInInformationText, com.fexy.gousatv.R.color.pageHeadingForeground, 0.9f));
        }
    }
}
