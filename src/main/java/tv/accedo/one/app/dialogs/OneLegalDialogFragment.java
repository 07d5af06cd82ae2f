/*
 * Dialog that shows the configured terms and conditions and, in CONFIRM mode, asks the user to
 * agree. onViewCreated reads the terms from the config repository and picks one source in order:
 * URL or HTML into the WebView, markdown into the text view, otherwise an error view.
 * setupContentWebView, setupContentTextView and showMissingPage each show one of these views and
 * hide the others. Agreeing stores the terms version, dismisses the dialog, then calls
 * onAgreeAction; any cancellation of the dialog runs onCancelAction. View work goes through the
 * nullable binding, which is set only between onCreateView and onDestroyView.
 */
package tv.accedo.one.app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.NavArgsLazy;

import com.fexy.gousatv.R;

import dagger.android.support.DaggerDialogFragment;

import kotlin.Unit;

import app.focus.ButtonStyling;
import app.focus.ViewExtensions;

import app.binding.BindingFactory;

import app.dialog.OneLegalDialogFragmentArgs;

import kotlin.jvm.functions.Function1;

import app.ui.binding.DialogLegalBinding;

import app.logging.Logger;

import app.device.DeviceUtils;

import app.ui2.WindowBarsKt;

import repositories.ConfigRepository;

import app.storage.SettingsStore;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import tv.accedo.one.app.customview.NoResultView;
import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.model.components.NavigationBarItem;
import tv.accedo.one.core.model.components.NavigationBarTemplate;
import tv.accedo.one.core.model.components.basic.ButtonComponent;
import tv.accedo.one.core.model.config.General;

public final class OneLegalDialogFragment extends DaggerDialogFragment {
    /**
     * Holds newInstance, which stores the mode in the arguments that args$delegate parses later.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Non-null only while the view exists; the methods that use it skip their work when it is
     * null.
     */
    public DialogLegalBinding binding;
    /**
     * Set by Dagger injection; the getters below throw if they are read before injection.
     */
    public ConfigRepository configRepository;
    public SettingsStore preferencesDataStore;
    /**
     * Parses OneLegalDialogFragmentArgs from the argument Bundle on first use, reading it through
     * FragmentArgsProvider.
     */
    public final NavArgsLazy args$delegate;
    /**
     * Turns translation keys into text for titles, error messages and button labels.
     */
    public BindingContext bindingContext = BindingFactory.createContext();
    /**
     * Called after agreeing, once dismiss has been requested; null means nothing extra happens.
     */
    public Function1<? super OneLegalDialogFragment, Unit> onAgreeAction;
    /**
     * Called from onCancel, which both the cancel button and any other cancellation of the dialog
     * trigger.
     */
    public Function1<? super OneLegalDialogFragment, Unit> onCancelAction;

    public OneLegalDialogFragment() {
        args$delegate = new NavArgsLazy(Reflection.getOrCreateKotlinClass(OneLegalDialogFragmentArgs.class), new FragmentArgsProvider(this));
    }

    /**
     * Static bridges that the WebViewClient and the button listeners call to reach these handlers.
     */
    public static final void access$showMissingPage(OneLegalDialogFragment fragment) {
        fragment.showMissingPage();
    }

    public static final void access$onCancelClicked(OneLegalDialogFragment oneLegalDialogFragment, View view) {
        oneLegalDialogFragment.onCancelClicked(view);
    }

    public static final void access$onAgreeClicked(OneLegalDialogFragment oneLegalDialogFragment,
            General.Legal.TermsAndConditions termsAndConditions, View view) {
        oneLegalDialogFragment.onAgreeClicked(view, termsAndConditions);
    }

    /**
     * Returns the parsed navigation arguments. onViewCreated compares their mode with DISPLAY and
     * CONFIRM.
     */
    public final OneLegalDialogFragmentArgs getViewModel() {
        return (OneLegalDialogFragmentArgs) this.args$delegate.getValue();
    }

    public final void setOnAgreeAction(Function1<? super OneLegalDialogFragment, Unit> action) {
        this.onAgreeAction = action;
    }

    public final void setOnCancelAction(Function1<? super OneLegalDialogFragment, Unit> action) {
        this.onCancelAction = action;
    }

    /**
     * Shows the text view in the page paragraph color, hides the other content views, and then
     * lets the renderer fill in the text.
     */
    public final void setupContentTextView(Function1<? super TextView, Unit> renderer) {
        DialogLegalBinding dialogLegalBinding = this.binding;
        if (dialogLegalBinding != null) {
            dialogLegalBinding.noResultLayout.setVisibility(View.GONE);
            dialogLegalBinding.loadingSpinner.setVisibility(View.GONE);
            dialogLegalBinding.contentWebView.setVisibility(View.GONE);
            AppCompatTextView appCompatTextView = dialogLegalBinding.contentText;
            appCompatTextView.setTextColor(DeviceUtils.getViewColor(appCompatTextView, R.color.pageParagraphForeground));
            appCompatTextView.setVisibility(View.VISIBLE);
            AppCompatTextView appCompatTextView2 = dialogLegalBinding.contentText;
            renderer.invoke(appCompatTextView2);
        }
    }

    /**
     * Hides the text and error views, sets the WebView to alpha 0, and enables DOM storage,
     * JavaScript and the wide-viewport overview layout. It then shows the overlaying spinner and
     * lets the loader start the load. The page becomes visible only when onPageFinished fades it
     * in.
     */
    public final void setupContentWebView(Function1<? super WebView, Unit> loader) {
        DialogLegalBinding dialogLegalBinding = this.binding;
        if (dialogLegalBinding != null) {
            dialogLegalBinding.noResultLayout.setVisibility(View.GONE);
            dialogLegalBinding.contentText.setVisibility(View.GONE);
            WebView webView2 = dialogLegalBinding.contentWebView;
            webView2.setAlpha(0.0f);
            WebSettings settings = webView2.getSettings();
            settings.setDomStorageEnabled(true);
            WebSettings settings2 = webView2.getSettings();
            settings2.setLoadWithOverviewMode(true);
            WebSettings settings3 = webView2.getSettings();
            settings3.setUseWideViewPort(true);
            WebSettings settings4 = webView2.getSettings();
            settings4.setJavaScriptEnabled(true);
            webView2.setWebViewClient(new WebViewClient() {
                // Set by a main-frame load error, so a later onPageFinished does not fade in over the
                // missing-page view.
                public boolean hasError;

                @Override
                public void onPageFinished(WebView webView, String url) {
                    // Skips the fade-in after a main-frame error, or once the fragment is being
                    // removed or is detached.
                    if (!this.hasError && !OneLegalDialogFragment.this.isRemoving() && !OneLegalDialogFragment.this.isDetached()) {
                        WebView webView2 = dialogLegalBinding.contentWebView;
                        ViewExtensions.fadeIn$default(webView2, 0L, 0L, 3, null);
                        dialogLegalBinding.loadingSpinner.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                    super.onReceivedError(webView, webResourceRequest, webResourceError);
                    // Errors on sub-resources such as images are ignored; only a failed main page
                    // load switches to the missing-page view.
                    if (webResourceRequest.isForMainFrame()) {
                        this.hasError = true;
                        OneLegalDialogFragment.access$showMissingPage(OneLegalDialogFragment.this);
                    }
                }
            });
            dialogLegalBinding.loadingSpinner.setShouldOverlay(true);
            dialogLegalBinding.loadingSpinner.setVisibility(View.VISIBLE);
            WebView webView3 = dialogLegalBinding.contentWebView;
            loader.invoke(webView3);
        }
    }

    /**
     * Replaces every content view with the error view, which shows the configuration_error icon
     * and the translated missing-page title and message, and it logs an error. It is used both
     * when no source is configured and when the WebView page fails to load.
     */
    public final void showMissingPage() {
        DialogLegalBinding dialogLegalBinding = this.binding;
        if (dialogLegalBinding != null) {
            dialogLegalBinding.loadingSpinner.setVisibility(View.GONE);
            dialogLegalBinding.contentWebView.setVisibility(View.GONE);
            dialogLegalBinding.contentText.setVisibility(View.GONE);
            NoResultView noResultView = dialogLegalBinding.noResultLayout;
            Context context = noResultView.getContext();
            noResultView.setIconDrawable(DeviceUtils.getDrawableFromName(context, "configuration_error"));
            noResultView.setTitle(BindingContext.translate$default(this.bindingContext, "error.missingPage.title", null, 0, 6, null));
            noResultView.setDescription(BindingContext.translate$default(this.bindingContext, "error.missingPage.message", null, 0, 6, null));
            dialogLegalBinding.noResultLayout.setVisibility(View.VISIBLE);
            Logger.error("One of the follow values must be set: url, html, markdown");
        }
    }

    private final void onCancelClicked(View view) {
        // The dialog shown by this fragment
        Dialog dialog = getDialog();
        // getDialog returns null when no dialog is showing. Otherwise cancel() goes through
        // onCancel, so onCancelAction runs.
        if (dialog != null) {
            dialog.cancel();
        }
    }

    /**
     * The version is saved before dismissing, and onAgreeAction runs last, after the dismiss has
     * been requested.
     */
    private final void onAgreeClicked(View view, General.Legal.TermsAndConditions termsAndConditions) {
        getPreferencesDataStore().setLegalTermsVersion(termsAndConditions.getVersion());
        // Close the dialog
        dismiss();
        Function1<? super OneLegalDialogFragment, Unit> action = this.onAgreeAction;
        if (action != null) {
            action.invoke(this);
        }
    }

    /**
     * Throws UninitializedPropertyAccessException if Dagger has not injected the repository yet.
     */
    public final ConfigRepository getConfigRepository() {
        ConfigRepository repository = this.configRepository;
        if (repository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("configRepository");
        }
        return repository;
    }

    /**
     * Same guard as above, for the settings store that keeps the agreed terms version.
     */
    public final SettingsStore getPreferencesDataStore() {
        SettingsStore dataStore = this.preferencesDataStore;
        if (dataStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferencesDataStore");
        }
        return dataStore;
    }

    // Dialog theme
    @Override
    public int getTheme() {
        return R.style.DialogTheme;
    }

    // Creates the dialog and applies the theme's bar colors to its window
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowBarsKt.applyThemeBarColors(window);
        }
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // The parent handling runs first; then the optional cancel callback receives this
        // fragment.
        super.onCancel(dialogInterface);
        Function1<? super OneLegalDialogFragment, Unit> action = this.onCancelAction;
        if (action != null) {
            action.invoke(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Keeps the binding for the other methods. The view is inflated without attaching it to
        // the container, because the fragment attaches the returned root itself.
        ConstraintLayout root = (binding = DialogLegalBinding.inflate(layoutInflater, viewGroup, false)).getRoot();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the destroyed views are not kept; the setup methods do nothing after this.
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Context context;
        super.onViewCreated(view, bundle);
        DialogLegalBinding dialogLegalBinding = this.binding;
        if (dialogLegalBinding != null) {
            // Lets back press and cancel() close the dialog through onCancel.
            setCancelable(true);
            ConfigRepository repository = this.configRepository;
            if (repository == null) {
                Intrinsics.throwUninitializedPropertyAccessException("configRepository");
            }
            // The same terms object decides the content source and is captured by the agree
            // listener, which stores its version.
            final General.Legal.TermsAndConditions termsAndConditions = repository.getS3ConfigOrDefault().getGeneral().getLegal().getTermsAndConditions();
            dialogLegalBinding.navigationBar.configure(getConfigRepository().getS3ConfigOrDefault(),
                    NavigationBarTemplate.NavigationBarStyle.OPAQUE,
                    NavigationBarTemplate.NavigationBarScrollBehavior.FIXED);
            // The configured title goes through translate before it becomes the bar's centre text.
            dialogLegalBinding.navigationBar.addCenterItem(new NavigationBarItem(NavigationBarItem.NavigationBarItemType.TEXT,
                    BindingContext.translate$default(this.bindingContext, termsAndConditions.getTitle(), null, 0, 6, null)), this.bindingContext);
            // In DISPLAY mode on a TV, the navigation bar is hidden and the root view instead gets
            // top padding equal to tv_top_navigation_height.
            if (Intrinsics.areEqual((Object) getViewModel().getMode(), (Object) "DISPLAY") && (context = getContext()) != null && DeviceUtils.isTv(context)) {
                view.setPadding(view.getPaddingLeft(), view.getResources().getDimensionPixelSize(R.dimen.tv_top_navigation_height), view.getPaddingRight(), view.getPaddingBottom());
                dialogLegalBinding.navigationBar.setVisibility(View.GONE);
            }
            // The first non-empty source wins: with both url and html set, only the url is loaded;
            // with none set, the error view is shown.
            if (termsAndConditions.getUrl().length() > 0) {
                setupContentWebView(new LoadUrlAction(termsAndConditions));
            } else if (termsAndConditions.getHtml().length() > 0) {
                setupContentWebView(new LoadHtmlAction(termsAndConditions));
            } else if (termsAndConditions.getMarkdown().length() > 0) {
                setupContentTextView(new RenderMarkdownAction(termsAndConditions));
            } else {
                showMissingPage();
            }
            // Only CONFIRM mode shows buttons. The cancel button appears only on TV; the agree
            // button always appears in this mode and takes focus.
            if (Intrinsics.areEqual((Object) getViewModel().getMode(), (Object) "CONFIRM")) {
                if (DeviceUtils.isTv(getContext())) {
                    AppCompatButton appCompatButton = dialogLegalBinding.buttonNegative;
                    ButtonStyling.applyButtonDesign(appCompatButton, ButtonComponent.Design.SECONDARY);
                    appCompatButton.setText(BindingContext.translate$default(this.bindingContext, "button.cancel", null, 0, 6, null));
                    appCompatButton.setOnClickListener(clicked -> access$onCancelClicked(this, clicked));
                    appCompatButton.setVisibility(View.VISIBLE);
                }
                AppCompatButton appCompatButton2 = dialogLegalBinding.buttonPositive;
                ButtonStyling.applyButtonDesign(appCompatButton2, ButtonComponent.Design.PRIMARY);
                appCompatButton2.setText(BindingContext.translate$default(this.bindingContext, "button.agree", null, 0, 6, null));
                appCompatButton2.setOnClickListener(clicked -> access$onAgreeClicked(this, termsAndConditions, clicked));
                appCompatButton2.setVisibility(View.VISIBLE);
                appCompatButton2.requestFocus();
            }
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Builds the fragment with the mode stored in its argument Bundle, which args$delegate
         * parses on the first getViewModel call. For example, newInstance("CONFIRM") makes
         * onViewCreated show the agree button.
         */
        public final OneLegalDialogFragment newInstance(String mode) {
            OneLegalDialogFragment oneLegalDialogFragment = new OneLegalDialogFragment();
            oneLegalDialogFragment.setArguments(new OneLegalDialogFragmentArgs(mode).toBundle());
            return oneLegalDialogFragment;
        }
    }
}
