/*
 * Runs the second-screen TV login page: it shows a portal URL and an authorization code, and
 * updates the page as the view model's state changes. The view model is created lazily from this
 * fragment's own store, by a factory that takes its instance from the injected provider. Polling
 * runs between onResume and onPause, and the new-code button starts it again. Each state has its
 * own effect: placeholders while idle, the URL and spaced code once they arrive, a network error
 * dialog on failure, and closing the screen on completion. Dismissing an error dialog also closes
 * the screen.
 */
package tv.accedo.one.app.authentication.pages.login.tve.delegated;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import dagger.android.support.DaggerFragment;

import app.ui.binding.DelegatedLoginBinding;

import javax.inject.Provider;
import kotlin.Lazy;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.dialog.ErrorDialog;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import kotlin.text.StringsKt;

import app.device.DeviceUtils;
import app.device.ViewExtensionsKt;

import app.focus.ButtonStyling;

import app.binding.PrimaryElement;

import app.ui2.FragmentDialogsKt;

import repositories.ConfigRepository;

import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.model.components.basic.ButtonComponent;

public final class TveDelegatedLoginFragment extends DaggerFragment {
    public ConfigRepository configRepository;
    public Provider<TveDelegatedLoginViewModel> viewModelProvider;
    public DelegatedLoginBinding binding;
    /**
     * Resolved on the first getViewModel call and tied to this fragment's own ViewModelStore. The
     * same instance comes back for as long as that store keeps it.
     */
    public final Lazy viewModel;

    /**
     * Neither producer runs here. getViewModel must not be called before injection has set
     * viewModelProvider, or the factory's getter throws.
     */
    public TveDelegatedLoginFragment() {
        FragmentProvider fragmentProvider = new FragmentProvider(this);
        final class ViewModelFactoryProducer extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
            public ViewModelFactoryProducer() {
                super(0);
            }

            @Override
            public final ViewModelProvider.Factory invoke() {
                // Creates a new factory on each call. The factory reads viewModelProvider only
                // when the view model is actually built.
                return new ViewModelFactory(TveDelegatedLoginFragment.this);
            }
        }
        ViewModelFactoryProducer factoryProducer = new ViewModelFactoryProducer();
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(TveDelegatedLoginViewModel.class), new ViewModelStoreProvider(fragmentProvider), factoryProducer);
    }

    /**
     * Lets the nested state observer read the current binding, which is null once the view is
     * destroyed.
     */
    public static final DelegatedLoginBinding access$getBinding$p(TveDelegatedLoginFragment fragment) {
        return fragment.binding;
    }

    /**
     * Any ErrorDialog attached to the child fragment manager gets the dismiss action that closes
     * the screen; other fragments are left alone.
     */
    public static final void onAttachFragment(FragmentManager fragmentManager, Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragmentManager, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        if (fragment instanceof ErrorDialog) {
            ((ErrorDialog) fragment).setOnDismissListener(FragmentActionHandler.INSTANCE);
        }
    }

    /**
     * Cancel closes the screen the same way as completion and dismissed error dialogs do.
     */
    public static final void onCancelClicked(TveDelegatedLoginFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        FragmentDialogsKt.finishIfNoBackStack(this$0);
    }

    /**
     * Adapts the Kotlin function observer to the LiveData observer callback and passes each
     * emitted value through unchanged.
     */
    public static final void invokeObserver(Function1 $tmp0, Object value) {
        Intrinsics.checkNotNullParameter($tmp0, "$tmp0");
        $tmp0.invoke(value);
    }

    /**
     * A fresh code is requested by starting polling again; the resulting state reaches the
     * observer set up in onViewCreated.
     */
    public static final void onNewCodeClicked(TveDelegatedLoginFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.getViewModel().startSecondScreenPolling();
    }

    public final ConfigRepository getConfigRepository() {
        ConfigRepository configRepository = this.configRepository;
        if (configRepository != null) {
            return configRepository;
        }
        Intrinsics.throwUninitializedPropertyAccessException("configRepository");
        return null;
    }

    /**
     * The first call creates the view model through the lazy built in the constructor.
     */
    public final TveDelegatedLoginViewModel getViewModel() {
        Object value = this.viewModel.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-viewModel>(...)");
        return (TveDelegatedLoginViewModel) value;
    }

    public final Provider<TveDelegatedLoginViewModel> getViewModelProvider() {
        Provider<TveDelegatedLoginViewModel> viewModelProvider = this.viewModelProvider;
        if (viewModelProvider != null) {
            return viewModelProvider;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModelProvider");
        return null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added in onCreate, so the listener is in place before the state observer can show any
        // child dialog.
        getChildFragmentManager().addFragmentOnAttachListener((fragmentManager, fragment) -> onAttachFragment(fragmentManager, fragment));
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Stored before the root is read, so onViewCreated and the state observer use the same
        // views.
        this.binding = DelegatedLoginBinding.inflate(inflater, container, false);
        FrameLayout root = this.binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "inflate(inflater, contai\u2026lso { binding = it }.root");
        return root;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Once the binding is cleared, the state observer returns early for any update that
        // arrives afterwards.
        this.binding = null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onPause() {
        super.onPause();
        // Pairs with the start in onResume, so polling stops whenever the fragment leaves the
        // resumed state.
        getViewModel().stopSecondScreenPolling();
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        getViewModel().startSecondScreenPolling();
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Prompt and instruction texts use the heading color at 0.9 alpha, while the URL and the
        // code use the full color.
        final int alphaColor = DeviceUtils.getViewColorWithAlpha(view, com.fexy.gousatv.R.color.pageHeadingForeground, 0.9f);
        final int color = DeviceUtils.getViewColor(view, com.fexy.gousatv.R.color.pageHeadingForeground);
        DelegatedLoginBinding delegatedLoginBinding = this.binding;
        if (delegatedLoginBinding != null) {
            TextView urlPromptText = delegatedLoginBinding.textUrlPromt;
            if (urlPromptText != null) {
                urlPromptText.setText(BindingContext.translate$default(PrimaryElement.INSTANCE, "login.tve.urlPrompt", null, 0, 6, null));
                urlPromptText.setTextColor(alphaColor);
            }
        }
        DelegatedLoginBinding delegatedLoginBinding2 = this.binding;
        if (delegatedLoginBinding2 != null) {
            TextView textUrl = delegatedLoginBinding2.textUrl;
            if (textUrl != null) {
                // "..." is the placeholder shown until the view model supplies a URL and a code,
                // and the Idle state puts it back.
                textUrl.setText("...");
                textUrl.setTextColor(color);
            }
        }
        DelegatedLoginBinding delegatedLoginBinding3 = this.binding;
        if (delegatedLoginBinding3 != null) {
            TextView codePromptText = delegatedLoginBinding3.textCodePrompt;
            if (codePromptText != null) {
                codePromptText.setText(BindingContext.translate$default(PrimaryElement.INSTANCE, "login.tve.codePrompt", null, 0, 6, null));
                codePromptText.setTextColor(alphaColor);
            }
        }
        DelegatedLoginBinding delegatedLoginBinding4 = this.binding;
        if (delegatedLoginBinding4 != null) {
            TextView textCode = delegatedLoginBinding4.textCode;
            if (textCode != null) {
                textCode.setText("...");
                textCode.setTextColor(color);
            }
        }
        DelegatedLoginBinding delegatedLoginBinding5 = this.binding;
        if (delegatedLoginBinding5 != null) {
            TextView instructionsText = delegatedLoginBinding5.textInstructions;
            if (instructionsText != null) {
                instructionsText.setText(BindingContext.translate$default(PrimaryElement.INSTANCE, "login.tve.instructions", null, 0, 6, null));
                instructionsText.setTextColor(alphaColor);
            }
        }
        DelegatedLoginBinding delegatedLoginBinding6 = this.binding;
        if (delegatedLoginBinding6 != null) {
            Button buttonNewCode = delegatedLoginBinding6.buttonNewCode;
            if (buttonNewCode != null) {
                buttonNewCode.setText(BindingContext.translate$default(PrimaryElement.INSTANCE, "login.tve.buttonNewCode", null, 0, 6, null));
                ButtonStyling.applyButtonDesign(buttonNewCode, ButtonComponent.Design.PRIMARY);
                TveDelegatedLoginFragment fragment = this;
                buttonNewCode.setOnClickListener(view1 -> onNewCodeClicked(fragment, view1));
            }
        }
        DelegatedLoginBinding delegatedLoginBinding7 = this.binding;
        if (delegatedLoginBinding7 != null) {
            Button buttonCancel = delegatedLoginBinding7.buttonCancel;
            if (buttonCancel != null) {
                buttonCancel.setText(BindingContext.translate$default(PrimaryElement.INSTANCE, "button.cancel", null, 0, 6, null));
                ButtonStyling.applyButtonDesign(buttonCancel, ButtonComponent.Design.SECONDARY);
                TveDelegatedLoginFragment fragment = this;
                buttonCancel.setOnClickListener(view1 -> onCancelClicked(fragment, view1));
            }
        }
        // Observed with the view lifecycle owner, so updates stop when the view is destroyed, and
        // a new view receives the current state when it observes again.
        LiveData stateAsLiveData = getViewModel().getState();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        final class StateObserver extends Lambda implements Function1 {
            public StateObserver() {
                super(1);
            }

            public final void onStateChanged(TveDelegatedLoginViewModel.State state) {
                DelegatedLoginBinding it = TveDelegatedLoginFragment.access$getBinding$p(TveDelegatedLoginFragment.this);
                // A null binding means the update is dropped.
                if (it == null) {
                    return;
                }
                if (state instanceof TveDelegatedLoginViewModel.State.Idle) {
                    TextView textUrl2 = it.textUrl;
                    Intrinsics.checkNotNullExpressionValue(textUrl2, "binding.textUrl");
                    // Each text fades to its new value over 250 ms.
                    ViewExtensionsKt.fadeInText(textUrl2, "...", 250L);
                    TextView textCode2 = it.textCode;
                    Intrinsics.checkNotNullExpressionValue(textCode2, "binding.textCode");
                    ViewExtensionsKt.fadeInText(textCode2, "...", 250L);
                    return;
                }
                if (state instanceof TveDelegatedLoginViewModel.State.SecondScreenLogin) {
                    TveDelegatedLoginViewModel.State.SecondScreenLogin secondScreenLogin = (TveDelegatedLoginViewModel.State.SecondScreenLogin) state;
                    TextView textUrl3 = it.textUrl;
                    Intrinsics.checkNotNullExpressionValue(textUrl3, "binding.textUrl");
                    ViewExtensionsKt.fadeInText(textUrl3, secondScreenLogin.getSecondScreen().getPortalUrl(), 250L);
                    // For the code "AB12", toList gives its characters, and joinToString with
                    // separator " ", empty prefix and postfix and limit -1 (no truncation) gives
                    // "A B 1 2".
                    TextView textCode3 = it.textCode;
                    Intrinsics.checkNotNullExpressionValue(textCode3, "binding.textCode");
                    // The code is shown with its characters separated by spaces.
                    ViewExtensionsKt.fadeInText(textCode3, CollectionsKt.joinToString((Iterable) StringsKt.toList(secondScreenLogin.getSecondScreen().getAuthorizationCode()), " ", "", "", -1, "...", null), 250L);
                    return;
                }
                if (state instanceof TveDelegatedLoginViewModel.State.Error) {
                    // The login content is hidden while the network error dialog is shown.
                    it.viewDelegated.setVisibility(View.GONE);
                    TveDelegatedLoginFragment fragment = TveDelegatedLoginFragment.this;
                    // The config repository is read only here, so it must be injected before an
                    // Error state arrives.
                    FragmentDialogsKt.showNetworkErrorDialog$default(fragment, fragment.getConfigRepository(), ((TveDelegatedLoginViewModel.State.Error) state).getError(), null, null, 12, null);
                    return;
                }
                if (state instanceof TveDelegatedLoginViewModel.State.Completed) {
                    // Completion closes the screen the same way as cancel.
                    FragmentDialogsKt.finishIfNoBackStack(TveDelegatedLoginFragment.this);
                }
            }

            @Override
            public Object invoke(Object value) {
                // Each LiveData value is cast to the view model's State; a State of any type not
                // handled above has no effect.
                onStateChanged((TveDelegatedLoginViewModel.State) value);
                return Unit.INSTANCE;
            }
        }
        Function1 stateObserver = new StateObserver();
        stateAsLiveData.observe(viewLifecycleOwner, value -> invokeObserver(stateObserver, value));
    }
}
