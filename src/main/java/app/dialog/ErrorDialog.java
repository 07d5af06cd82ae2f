/*
 * Shows a themed dialog with an icon, title, message and up to two buttons, all read from the
 * argument bundle that ErrorDialogCompanion.newInstance builds. onCreateView inflates the binding,
 * then onViewCreated fills the views, styles both buttons and passes each its Action to setAction,
 * which binds a login, purchase or dismiss click handler or hides the button. setAction reads the
 * injected ConfigRepository, so injection must have run before the view is created. Every click
 * handler ends by dismissing the dialog, which reaches onDismiss and the optional dismiss
 * listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.device.DeviceUtils;
import app.device.FeatureConfigKt;
import app.focus.ButtonStyling;
import app.ui.binding.DialogBinding;

import com.fexy.gousatv.R;

import dagger.android.support.DaggerDialogFragment;

import kotlin.TuplesKt;
import kotlin.Unit;

import androidx.core.graphics.drawable.DrawableCompat;

import androidx.core.os.BundleKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.ui2.WindowBarsKt;

import repositories.ConfigRepository;

import tv.accedo.one.app.authentication.AuthenticationActivity;
import tv.accedo.one.core.model.components.basic.ButtonComponent;

/**
 * Dialog fragment is used to display error message and redirect user if needed.
 */
public final class ErrorDialog extends DaggerDialogFragment {

    /**
     * Creates {@link ErrorDialog} instances.
     */
    public static final ErrorDialogCompanion Companion = new ErrorDialogCompanion(null);

    /**
     * Action bound to a dialog button.
     */
    public static final class Action implements Parcelable {

        /**
         * Holds no state; it only gives Action a static companion reference.
         */
        public static final ActionCompanion Companion = new ActionCompanion(null);
        /**
         * Action creator
         */
        public static final Parcelable.Creator<Action> CREATOR = new ActionCreator();

        /**
         * Label that setAction puts on the button.
         */
        public final String text;

        /**
         * Chooses the click behaviour in setAction: only "login", "subscribe" and "dismiss" are
         * recognised, and any other value leaves the button hidden.
         */
        public final String type;

        /**
         * Both values must be non-null; the checks throw before any field is set.
         */
        public Action(String text, String type) {
            Intrinsics.checkNotNullParameter(text, "text");
            Intrinsics.checkNotNullParameter(type, "type");
            this.text = text;
            this.type = type;
        }

        /**
         * Bit 2 of mask replaces the given type with "dismiss", so new Action("OK", null, 2, null)
         * builds a dismiss action; the text is always taken as passed.
         */
        public Action(String text, String type, int mask, DefaultConstructorMarker marker) {
            this(text, (mask & 2) != 0 ? "dismiss" : type);
        }

        public final String getText() {
            return text;
        }

        public final String getType() {
            return type;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written into the parcel, so no content flags are reported.
            return 0;
        }

        @Override
        public boolean equals(Object other) {
            // Equal only when both text and type match, e.g. two separate ("OK", "dismiss")
            // instances compare equal.
            if (this == other) return true;
            if (!(other instanceof Action)) return false;

            Action action = (Action) other;
            if (!Intrinsics.areEqual(text, action.text)) return false;
            if (!Intrinsics.areEqual(type, action.type)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Combines the two hashes as hash(text) * 31 + hash(type), so equal actions always
            // share a hash code.
            int result = text.hashCode();
            result = result * 31 + type.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "Action(text=" + text + ", type=" + type + ')';
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            Intrinsics.checkNotNullParameter(out, "out");
            // Writes text before type; createFromParcel reads them back in the same order, so both
            // sides must change together.
            out.writeString(text);
            out.writeString(type);
        }

        public static final class ActionCompanion {
            public ActionCompanion() {
            }

            public ActionCompanion(DefaultConstructorMarker marker) {
                this();
            }
        }

        /**
         * Rebuilds an Action from a parcel written by writeToParcel.
         */
        public static final class ActionCreator implements Parcelable.Creator<Action> {

            @Override
            public final Action createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // Java evaluates arguments left to right, so the first readString yields the text
                // and the second the type.
                return new Action(parcel.readString(), parcel.readString());
            }

            @Override
            public final Action[] newArray(int size) {
                // Elements of the new array start as null.
                return new Action[size];
            }
        }
    }

    /**
     * Called with this dialog after it has been dismissed.
     */
    public Function1<? super ErrorDialog, Unit> onDismissListener;
    /**
     * Non-null only between onCreateView and onDestroyView; onViewCreated does nothing when it is
     * null.
     */
    public DialogBinding binding;

    /**
     * Assigned by MessageDialogFragmentInjector.injectConfigRepository and read through
     * getConfigRepository.
     */
    public ConfigRepository configRepository;

    public final void setOnDismissListener(Function1<? super ErrorDialog, Unit> listener) {
        onDismissListener = listener;
    }

    public final ConfigRepository getConfigRepository() {
        ConfigRepository repository = configRepository;
        if (repository != null) {
            return repository;
        }
        // Throws an uninitialized-property exception when injection has not run, so the null
        // return below is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("configRepository");
        return null;
    }

    @Override
    public int getTheme() {
        return R.style.DialogTheme;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window may be null, in which case the dialog is returned without bar colouring.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Intrinsics.checkNotNullExpressionValue(dialog, "super.onCreateDialog(savedInstanceState)");
        Window window = dialog.getWindow();
        if (window != null) {
            Intrinsics.checkNotNullExpressionValue(window, "window");
            WindowBarsKt.applyThemeBarColors(window);
        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflates without attaching to the container, because the fragment framework attaches the
        // returned root itself, and keeps the binding for onViewCreated.
        ConstraintLayout root = (binding = DialogBinding.inflate(inflater, container, false)).getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "inflate(inflater, contai\u2026lso { binding = it }.root");
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding stops the fragment from holding views that no longer exist.
        binding = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // The base class finishes its own dismiss handling first; the listener then receives this
        // fragment, and a null listener is skipped.
        super.onDismiss(dialog);
        Function1<? super ErrorDialog, Unit> listener = onDismissListener;
        if (listener != null) {
            listener.invoke(this);
        }

    }

    /**
     * Fills the dialog from its arguments and binds the button actions.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        DialogBinding binding = this.binding;
        if (binding == null) {
            return;
        } else {
            AppCompatImageView dialogIcon = binding.dialogIcon;
            Context requireContext = requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
            // loadIcon returns null when the icon name does not resolve, which leaves the image
            // view empty.
            dialogIcon.setImageDrawable(loadIcon(requireContext));
            TextView title = binding.title;
            // Each argument is read from the bundle afresh; with no bundle at all the title,
            // message and both actions are null, so both buttons end up hidden.
            Bundle arguments = getArguments();
            String titleText;
            if (arguments != null) {
                titleText = arguments.getString("title");
            } else {
                titleText = null;
            }

            title.setText(titleText);
            AppCompatTextView message = binding.message;
            // Off TV, mask 15 combines the web, email, phone and map-address link kinds, making
            // those parts of the message tappable; on TV no autolinking is set.
            if (!DeviceUtils.isTv(message.getContext())) {
                message.setAutoLinkMask(15);
            }

            arguments = getArguments();
            String messageText;
            if (arguments != null) {
                messageText = arguments.getString("message");
            } else {
                messageText = null;
            }

            message.setText(messageText);
            // Back press can close the dialog, and that path also reaches onDismiss.
            setCancelable(true);
            AppCompatButton buttonPositive = binding.buttonPositive;
            Intrinsics.checkNotNullExpressionValue(buttonPositive, "onViewCreated$lambda$2");
            // Styling is applied before setAction, which may still hide the button.
            ButtonStyling.applyButtonDesign(buttonPositive, ButtonComponent.Design.PRIMARY);
            arguments = getArguments();
            Action action;
            if (arguments != null) {
                action = (Action) arguments.getParcelable("actionPositive");
            } else {
                action = null;
            }

            setAction(buttonPositive, action);
            AppCompatButton buttonNegative = binding.buttonNegative;
            Intrinsics.checkNotNullExpressionValue(buttonNegative, "onViewCreated$lambda$3");
            ButtonStyling.applyButtonDesign(buttonNegative, ButtonComponent.Design.SECONDARY);
            Bundle negativeArguments = getArguments();
            if (negativeArguments != null) {
                action = (Action) negativeArguments.getParcelable("actionNegative");
            } else {
                action = null;
            }

            setAction(buttonNegative, action);
            View positiveView = binding.buttonPositive;
            Intrinsics.checkNotNullExpressionValue(positiveView, "binding.buttonPositive");
            boolean positiveVisible;
            // Visibility 0 is View.VISIBLE, so focus goes to the positive button when setAction
            // kept it and otherwise to the negative one, whether or not that one is visible.
            if (positiveView.getVisibility() != 0) {
                positiveVisible = false;
            } else {
                positiveVisible = true;
            }

            View focusTarget;
            if (positiveVisible) {
                focusTarget = binding.buttonPositive;
            } else {
                focusTarget = binding.buttonNegative;
            }

            focusTarget.requestFocus();
        }
    }

    /**
     * Load icon provided in {@link ErrorDialog} parameters, tinted with the dialog paragraph color. Fallback to
     * default icon in case if nothing is defined in arguments.
     */
    public final Drawable loadIcon(Context context) {
        String iconName;
        iconNameResolved:
        {
            Bundle arguments = getArguments();
            if (arguments != null) {
                // The default covers a missing key; when there is no bundle at all the block falls
                // through to the same default name.
                iconName = arguments.getString("iconName", "generic_error");
                if (iconName != null) {
                    break iconNameResolved;
                }
            }

            iconName = "generic_error";
        }

        Drawable drawable = DeviceUtils.getDrawableFromName(context, iconName);
        if (drawable == null) {
            // No tint is applied when the name resolves to no drawable; the caller gets null.
            return null;
        } else {
            Drawable unwrappedDrawable = drawable;
            drawable = DrawableCompat.wrap(unwrappedDrawable);
            Intrinsics.checkNotNullExpressionValue(drawable, "wrap(unwrappedDrawable)");
            // The tint is the app's dialog paragraph colour, applied to the wrapped copy that is
            // returned.
            DrawableCompat.setTint(drawable, DeviceUtils.getAppColor(context, R.color.dialogParagraphForeground));
            return drawable;
        }
    }

    /**
     * Set {@link ErrorDialog} provided action if available, hiding the button otherwise.
     *
     * @param button button to configure
     * @param action action bound to the button
     */
    public final void setAction(Button button, Action action) {
        Intrinsics.checkNotNullParameter(button, "<this>");
        button.setText(action != null ? action.getText() : null);
        // The button is made visible first and hidden at the end unless a branch returns; e.g. a
        // ("Subscribe", "subscribe") action with in-app purchase disabled keeps its text but ends
        // up GONE.
        button.setVisibility(View.VISIBLE);
        // Both flags come from the S3 config or its default; login and subscribe are bound only
        // when their flag is on, while dismiss needs no flag.
        boolean accountEnabled = FeatureConfigKt.hasEnabledAccount(this.getConfigRepository().getS3ConfigOrDefault());
        boolean iapEnabled = FeatureConfigKt.hasEnabledIap(this.getConfigRepository().getS3ConfigOrDefault());
        if (action != null) {
            if (Intrinsics.areEqual(action.getType(), "login") && accountEnabled) {
                ErrorDialog errorDialog = this;
                // Each branch returns right after binding its listener so the final hide is
                // skipped.
                button.setOnClickListener(view -> onLoginClick(button, errorDialog, view));
                return;
            }

            if (Intrinsics.areEqual(action.getType(), "subscribe") && iapEnabled) {
                ErrorDialog errorDialog = this;
                button.setOnClickListener(view -> onSubscribeClick(errorDialog, button, view));
                return;
            }

            if (Intrinsics.areEqual(action.getType(), "dismiss")) {
                ErrorDialog errorDialog = this;
                button.setOnClickListener(view -> onDismissClick(errorDialog, view));
                return;
            }
        }
        button.setVisibility(View.GONE);
    }

    /**
     * Opens authentication in LOGIN mode with no item id or tags, then dismisses the dialog if the
     * fragment still has one.
     */
    public static final void onLoginClick(Button button, ErrorDialog fragment, View view) {
        Intrinsics.checkNotNullParameter(button, "$this_setAction");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        AuthenticationActivity.Companion launcher = AuthenticationActivity.Companion;
        Context context = button.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        launcher.launch(context, "LOGIN", null, null);
        Dialog dialog = fragment.getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    /**
     * Reads itemId and entitlementTags from the nested "extras" bundle; either stays null when the
     * arguments, the bundle or the key is missing, and both are passed to the PURCHASE launch
     * before the dialog is dismissed.
     */
    public static final void onSubscribeClick(ErrorDialog fragment, Button button, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(button, "$this_setAction");
        Bundle arguments = fragment.getArguments();
        String[] entitlementTags = null;
        String itemId;
        Bundle extras;
        if (arguments != null && (extras = arguments.getBundle("extras")) != null) {
            itemId = extras.getString("itemId");
        } else {
            itemId = null;
        }

        Bundle tagArguments = fragment.getArguments();
        if (tagArguments != null) {
            Bundle tagExtras = tagArguments.getBundle("extras");
            if (tagExtras != null) {
                entitlementTags = tagExtras.getStringArray("entitlementTags");
            }
        }

        AuthenticationActivity.Companion launcher = AuthenticationActivity.Companion;
        Context context = button.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        launcher.launch(context, "PURCHASE", itemId, entitlementTags);
        Dialog dialog = fragment.getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    /**
     * Only dismisses the dialog; the dismiss listener still runs through onDismiss.
     */
    public static final void onDismissClick(ErrorDialog fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Dialog dialog = fragment.getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    public static final class ErrorDialogCompanion {
        public ErrorDialogCompanion() {
        }

        public ErrorDialogCompanion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Creator method of {@link ErrorDialog}. Initialize arguments and provide instance against given parameters.
         *
         * @param title Dialog title
         * @param message Dialog message
         * @param actionPositive Dialog main {@link Action} visible
         * @param actionNegative Dialog secondary {@link Action} viewable
         * @param iconName Dialog icon name
         * @param extras Extra information passed e.g. entitlement tags, item id
         *
         * @return Instance of {@link ErrorDialog}
         */
        public final ErrorDialog newInstance(String title,
                                             String message,
                                             Action actionPositive,
                                             Action actionNegative,
                                             String iconName,
                                             Bundle extras) {
            // actionNegative is the one nullable argument; passing null hides the negative button.
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(message, "message");
            Intrinsics.checkNotNullParameter(actionPositive, "actionPositive");
            Intrinsics.checkNotNullParameter(iconName, "iconName");
            Intrinsics.checkNotNullParameter(extras, "extras");
            ErrorDialog dialog = new ErrorDialog();
            // These keys are the ones read back by onViewCreated, loadIcon and onSubscribeClick,
            // so a key renamed on one side breaks the other; both actions go in as parcelables and
            // extras as a nested bundle.
            dialog.setArguments(BundleKt.bundleOf(TuplesKt.to("title", title), TuplesKt.to("message", message), TuplesKt.to("actionPositive", actionPositive), TuplesKt.to("actionNegative", actionNegative), TuplesKt.to("iconName", iconName), TuplesKt.to("extras", extras)));
            return dialog;
        }
    }
}
