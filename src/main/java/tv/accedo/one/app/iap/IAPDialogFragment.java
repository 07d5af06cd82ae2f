/*
 * Shows a purchase dialog in one of three states: loading, success or error. setState records the
 * state, the subscribed flag and the exception in fields. Only when a view binding exists does it
 * also update texts, visibility, cancelability and styling. onViewCreated replays the stored
 * values, so setState may be called before the dialog is shown. The action button and a cancel
 * both report to one optional onDismissListener, and the dialog is dismissed whenever it stops.
 */
package tv.accedo.one.app.iap;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fexy.gousatv.R;

import dagger.android.support.DaggerDialogFragment;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

import app.focus.ButtonStyling;
import app.focus.ViewExtensions;

import app.ui.binding.IapDialogBinding;

import app.binding.BindingFactory;
import app.binding.PrimaryElement;

import app.device.DeviceUtils;

import app.ui2.ConstraintLayoutKt;
import app.ui2.WindowBarsKt;

import app.logging.Logger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.accedo.one.app.customview.LoadingSpinner;
import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.imageloader.ResourceLoader;
import tv.accedo.one.core.model.components.basic.ButtonComponent;
import tv.accedo.one.core.plugins.interfaces.IapPlugin;

public final class IAPDialogFragment extends DaggerDialogFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView; setState and onViewCreated check it for
     * null before touching any view.
     */
    @Nullable
    public IapDialogBinding binding;

    /**
     * Together with alreadySubscribed and iapException, holds the last values passed to setState
     * so they can be reapplied when the view is recreated.
     */
    @NotNull
    public IAPDialogFragment.State state = State.LOADING;
    public boolean alreadySubscribed;

    @Nullable
    public IapPlugin.IapException iapException;

    /**
     * Receives this fragment on an action button click or a cancel. When null, neither does
     * anything beyond the default dialog behaviour.
     */
    @Nullable
    public Function1<? super IAPDialogFragment, Unit> onDismissListener;

    @NotNull
    public final IAPDialogFragment.State getState() {
        return this.state;
    }

    // dialog theme, see @style/DialogTheme
    @Override
    public int getTheme() {
        return R.style.DialogTheme;
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);


        // getWindow can return null, so the bar colors are themed only when a window exists.
        Window window = dialog.getWindow();
        if (window != null) {
            WindowBarsKt.applyThemeBarColors(window);
        }

        return dialog;
    }

    public final void setOnDismissListener(@Nullable Function1<? super IAPDialogFragment, Unit> onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onCancel(@NotNull DialogInterface dialog) {
        // Reached on a back press or an outside touch only while the dialog is cancelable, which
        // setState turns off during LOADING.
        super.onCancel(dialog);
        Function1<? super IAPDialogFragment, Unit> listener = this.onDismissListener;
        if (listener != null) {
            listener.invoke(this);
        }

    }

    @NotNull
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = (this.binding = IapDialogBinding.inflate(inflater, container, false)).getRoot();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the binding dropped, a setState after the view is gone only stores its arguments.
        this.binding = null;
    }


    @Override
    public void onStop() {
        // dismiss() runs before the superclass stop, so the dialog is dismissed whenever the host stops.
        // Restore relies on the stored fields instead.
        dismiss();
        super.onStop();
    }

    private static void onButtonClick(IAPDialogFragment fragment, View view) {
        // The click only reports to the listener; the fragment does not dismiss itself here.
        Function1<? super IAPDialogFragment, Unit> onDismissListener = fragment.onDismissListener;
        if (onDismissListener != null) {
            onDismissListener.invoke(fragment);
        }

    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (this.binding == null) {
            return;
        }

        // The dialog card is nullable in the binding, so rounding is applied only when the
        // inflated layout has that view.
        if (this.binding.iapDialog != null) {
            ViewExtensions.clipToRoundedOutline(this.binding.iapDialog, 30);
        }

        LoadingSpinner loadingSpinner = this.binding.iapDialogLoadingSpinner;
        loadingSpinner.setShouldOverlay(true);
        // The spinner shows from the start to match the default LOADING state.
        loadingSpinner.setVisibility(View.VISIBLE);
        // A zero color is fully transparent, so the overlay spinner paints no backdrop.
        loadingSpinner.setBackgroundColor(0);

        {
            Button actionButton = this.binding.actionButton;
            ButtonStyling.applyButtonDesign(actionButton, ButtonComponent.Design.PRIMARY);

            actionButton.setOnClickListener((view1) -> {
                IAPDialogFragment.onButtonClick(this, view1);
            });

        }

        ResourceLoader resourceLoader = ResourceLoader.INSTANCE;
        AppCompatImageView logo = this.binding.logo;
        // Both callbacks do nothing, so the success or failure of the logo load does not change
        // the dialog.
        resourceLoader.loadAppImage(logo, ResourceLoader.AppImage.APP_LOGO, false, () -> Unit.INSTANCE, () -> Unit.INSTANCE);

        // Replays the stored state on the new views. Without this, a setState made before the view
        // existed would never be shown.
        this.setState(this.state, this.alreadySubscribed, this.iapException);
    }

    /**
     * Fills in defaults the way a Kotlin default argument does: when the bit with value 4 is set
     * in mask, the exception is replaced with null, and marker is ignored. The receiver passes
     * mask 4, so its exception argument is dropped.
     */
    @NotNull
    public static IAPDialogFragment setState$default(@NotNull IAPDialogFragment fragment, @NotNull IAPDialogFragment.State state, boolean alreadySubscribed, @Nullable IapPlugin.IapException iapException, int mask, Object marker) {
        if ((mask & 4) != 0) {
            iapException = null;
        }

        return fragment.setState(state, alreadySubscribed, iapException);
    }

    @NotNull
    public final IAPDialogFragment setState(@NotNull IAPDialogFragment.State state, boolean alreadySubscribed, @Nullable IapPlugin.IapException iapException) {
        // The reason name is computed only for the log line.
        String errorReason = null;
        if (iapException != null) {
            IapPlugin.IapException.Reason reason = iapException.getReason();
            if (reason != null) {
                errorReason = reason.name();
            }
        }

        Logger.log("setState " + state + ", alreadySubscribed: " + alreadySubscribed + " errorReason: " + errorReason + " ; this.binding: " + this.binding);


        // The fields are stored before the binding check, so a call made while there is no view
        // still takes effect later.
        this.state = state;
        this.alreadySubscribed = alreadySubscribed;
        this.iapException = iapException;

        if (this.binding != null) {
            switch (state) {
                case LOADING: {
                    // setCancelable(false) blocks cancelling during loading, while SUCCESS and ERROR pass
                    // true. The action button is hidden (8 = GONE), so loading can only end
                    // through a later setState.
                    setCancelable(false);
                    this.binding.textHeader.setText(BindingContext.translate$default(PrimaryElement.INSTANCE, "iap.loading.title", null, 0, 6, null));
                    this.binding.textMessage.setText(BindingContext.translate$default(PrimaryElement.INSTANCE, "iap.loading.message", null, 0, 6, null));
                    this.binding.actionButton.setText(BindingContext.translate$default(PrimaryElement.INSTANCE, "button.cancel", null, 0, 6, null));
                    this.binding.actionButton.setVisibility(View.GONE);
                    this.binding.iapDialogLoadingSpinner.setVisibility(View.VISIBLE);
                    return this;
                }
                // The success texts are translated in a context that binds a purchase element
                // whose title is the evaluated subscription name template.
                case SUCCESS: {
                    setCancelable(true);

                    BindingContext context = PrimaryElement.INSTANCE.withBinding(BindingFactory.createElement("purchase",
                            MapsKt.mapOf(
                                    TuplesKt.to("title", BindingContext.evaluate$default(PrimaryElement.INSTANCE, "{{user.subscription.name}}", null, 2, null))
                            )));

                    // alreadySubscribed picks the update texts instead of the first-purchase
                    // texts; the button text is the same either way.
                    if (alreadySubscribed) {
                        this.binding.textHeader.setText(
                                BindingContext.translate$default(context, "iap.subscription.update.success.title", null, 0, 6, null)
                        );

                        this.binding.textMessage.setText(
                                BindingContext.translate$default(context, "iap.subscription.update.message", null, 0, 6, null)
                        );
                    } else {
                        this.binding.textHeader.setText(
                                BindingContext.translate$default(context, "iap.success.title", null, 0, 6, null)
                        );

                        this.binding.textMessage.setText(
                                BindingContext.translate$default(context, "iap.success.message", null, 0, 6, null)
                        );
                    }

                    this.binding.actionButton.setText(
                            BindingContext.translate$default(context, "iap.success.button", null, 0, 6, null)
                    );

                    this.binding.actionButton.setVisibility(View.VISIBLE);
                    this.binding.textHeader.setVisibility(View.VISIBLE);
                    this.binding.logo.setVisibility(View.GONE);
                    this.binding.iapDialogLoadingSpinner.setVisibility(View.GONE);

                    if (this.binding.iapDialog != null) {
                        this.binding.iapDialog.setBackgroundResource(R.drawable.iap_card_success_background);
                    }

                    // Only on TV does control break out of the switch to request focus on the
                    // action button; on other devices the method returns before focusing.
                    if (DeviceUtils.isTv(this.getContext())) {
                        View rootView = this.getView();
                        ConstraintLayout layout = rootView instanceof ConstraintLayout ? (ConstraintLayout) rootView : null;

                        if (layout != null) {
                            ConstraintLayoutKt.resizeConstraintLayout(layout, R.id.icon_error, 2);
                        }
                        break;
                    }
                    return this;
                }
                case ERROR: {
                    setCancelable(true);
                    // The exception's debug message serves as the purchase id bound into the
                    // translation context, and it is null when no exception was passed.
                    CharSequence purchaseId;
                    if (iapException != null) {
                        purchaseId = iapException.getDebugMessage();
                    } else {
                        purchaseId = null;
                    }
                    BindingContext context = PrimaryElement.INSTANCE.withBinding(BindingFactory.createElement("purchase",
                            MapsKt.mapOf(TuplesKt.to("id", purchaseId))));

                    IapPlugin.IapException.Reason reason;
                    if (iapException != null) {
                        reason = iapException.getReason();
                    } else {
                        reason = null;
                    }

                    String title;
                    String messageKey;
                    // Only a validation failure gets its own title and message. Every other
                    // reason, including no exception at all, uses the generic error texts.
                    if (reason == IapPlugin.IapException.Reason.PURCHASE_VALIDATION_FAILED) {
                        title = BindingContext.translate$default(context, "iap.validationError.title", null, 0, 6, null);
                        messageKey = "iap.validationError.message";
                    } else {
                        title = BindingContext.translate$default(context, "iap.error.title", null, 0, 6, null);
                        messageKey = "iap.error.message";
                    }
                    String message = BindingContext.translate$default(context, messageKey, null, 0, 6, null);

                    // The purchase id line is appended after a blank line only when the debug
                    // message is non-empty. For example, a null exception gives just the error
                    // message.
                    if (purchaseId != null && purchaseId.length() != 0) {
                        message = message + "\n\n" + BindingContext.translate$default(context, "iap.error.purchaseId", null, 0, 6, null);
                    }

                    this.binding.textHeader.setText(title);
                    this.binding.textMessage.setText(message);
                    this.binding.actionButton.setText(BindingContext.translate$default(context, "button.dismiss", null, 0, 6, null));
                    this.binding.actionButton.setVisibility(View.VISIBLE);
                    this.binding.textHeader.setVisibility(View.VISIBLE);
                    this.binding.logo.setVisibility(View.GONE);
                    this.binding.iapDialogLoadingSpinner.setVisibility(View.GONE);

                    AppCompatImageView iconError = this.binding.iconError;
                    iconError.setVisibility(View.VISIBLE);
                    Context iconContext = iconError.getContext();
                    iconError.setImageDrawable(DeviceUtils.getDrawableByName(iconContext, "generic_error"));
                    int color;
                    // On TV the icon uses the foreground color as is, and on other devices the
                    // same color at 0.2 alpha. SRC_IN then tints the icon's opaque pixels with
                    // that color.
                    if (DeviceUtils.isTv(iconError.getContext())) {
                        color = DeviceUtils.getViewColor(iconError, R.color.splashScreenForeground);
                    } else {
                        color = DeviceUtils.getViewColorWithAlpha(iconError, R.color.splashScreenForeground, 0.2F);
                    }

                    iconError.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));

                    // As in SUCCESS, focus moves to the button only on TV.
                    if (DeviceUtils.isTv(this.getContext())) {
                        View rootView = this.getView();
                        ConstraintLayout layout = rootView instanceof ConstraintLayout ? (ConstraintLayout) rootView : null;
                        if (layout != null) {
                            ConstraintLayoutKt.resizeConstraintLayout(layout, R.id.icon_error, 2);
                        }
                        break;
                    }
                    return this;
                }
                default:
                    return this;
            }

            // Reached only from the TV path of SUCCESS or ERROR, so remote navigation starts on
            // the action button.
            this.binding.actionButton.requestFocus();
        }

        return this;
    }

    /**
     * LOADING is the initial state. SUCCESS and ERROR make the dialog cancelable and show the
     * action button.
     */
    public enum State {
        LOADING,
        SUCCESS,
        ERROR
    }
}
