/*
 * Shows error and link dialogs from a fragment or an activity. The fragment variants use the child
 * fragment manager and the activity variants use the support fragment manager. Both funnel into
 * showDialog, which translates the title and message keys and shows an ErrorDialog under the given
 * tag. showNetworkError first turns an API error code into a title, message, icon and one or two
 * buttons through the WhenMappings table. The $default variants fill in each parameter whose bit
 * is set in the mask before calling the full version.
 */
package app.ui2;

import android.app.Activity;
import android.os.Bundle;

import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.FragmentKt;

import app.api.service.ApiResult;
import app.binding.PrimaryElement;
import app.device.FeatureConfigKt;
import app.device.StringExtensionsKt;
import app.dialog.ErrorDialog;
import app.dialog.ErrorDialog.Action;
import app.dialog.LinkDialog;

import kotlin.jvm.internal.Intrinsics;

import repositories.ConfigRepository;

import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.network.NetworkErrorCodes;

public final class FragmentDialogsKt {

    public static final void finishIfNoBackStack(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        // popBackStack returns false when nothing was popped. Only then is the host activity
        // finished, and a fragment no longer attached to an activity does nothing more.
        if (FragmentKt.findNavController(fragment).popBackStack()) {
            return;
        }
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public static final void showErrorDialog(Fragment fragment, String titleKey, String messageKey, String buttonKey, String iconName, String tag, Bundle extras) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(titleKey, "titleKey");
        Intrinsics.checkNotNullParameter(messageKey, "messageKey");
        Intrinsics.checkNotNullParameter(buttonKey, "buttonKey");
        Intrinsics.checkNotNullParameter(iconName, "iconName");
        Intrinsics.checkNotNullParameter(extras, "extras");
        // The dialog is added to the child fragment manager, so it belongs to this fragment and is
        // removed together with it.
        FragmentManager childFragmentManager = fragment.getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");

        // Only the button label is translated here. showDialog translates the title and message
        // keys itself, and the icon name is passed on as given.
        showDialog(childFragmentManager, titleKey, messageKey, new Action(BindingContext.translate$default(PrimaryElement.INSTANCE, buttonKey, null, 0, 6, null), null, 2, null), null, iconName, tag, extras);
    }

    public static void showErrorDialog$default(Fragment fragment, String titleKey, String messageKey, String buttonKey, String iconName, String tag, Bundle extras, int mask, Object marker) {
        // Each mask bit stands for one omitted argument: 1 title, 2 message, 4 button, 8 icon, 16
        // tag, 32 extras. For example, a mask of 48 keeps the given keys and icon but shows the
        // dialog with no tag and an empty bundle.
        if ((mask & 1) != 0) {
            titleKey = "error.generic.title";
        }
        if ((mask & 2) != 0) {
            messageKey = "error.generic.message";
        }
        if ((mask & 4) != 0) {
            buttonKey = "button.dismiss";
        }
        if ((mask & 8) != 0) {
            iconName = "generic_error";
        }
        if ((mask & 16) != 0) {
            tag = null;
        }
        if ((mask & 32) != 0) {
            extras = BundleKt.bundleOf();
        }
        showErrorDialog(fragment, titleKey, messageKey, buttonKey, iconName, tag, extras);
    }

    public static final void showNetworkErrorDialog(Fragment fragment, ConfigRepository configRepository, ApiResult.Error<?> error, String tag, Bundle extras) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(configRepository, "configRepository");
        Intrinsics.checkNotNullParameter(extras, "extras");
        FragmentManager childFragmentManager = fragment.getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");

        showNetworkError(childFragmentManager, configRepository, error, tag, extras);
    }

    public static void showNetworkErrorDialog$default(Fragment fragment, ConfigRepository configRepository, ApiResult.Error error, String tag, Bundle extras, int mask, Object marker) {
        // Only bits 4 and 8, for tag and extras, are read here. The repository and the error keep
        // whatever was passed, and a null error still ends in the generic dialog.
        if ((mask & 4) != 0) {
            tag = null;
        }
        if ((mask & 8) != 0) {
            extras = BundleKt.bundleOf();
        }
        showNetworkErrorDialog(fragment, configRepository, error, tag, extras);
    }

    public static final void showErrorDialogForActivity(FragmentActivity fragmentActivity, String titleKey, String messageKey, String buttonKey, String iconName, String tag, Bundle extras) {
        Intrinsics.checkNotNullParameter(fragmentActivity, "<this>");
        Intrinsics.checkNotNullParameter(titleKey, "titleKey");
        Intrinsics.checkNotNullParameter(messageKey, "messageKey");
        Intrinsics.checkNotNullParameter(buttonKey, "buttonKey");
        Intrinsics.checkNotNullParameter(iconName, "iconName");
        Intrinsics.checkNotNullParameter(extras, "extras");
        // Nothing is shown once the activity is destroyed. The network variant for activities does
        // not make this check.
        if (fragmentActivity.isDestroyed()) {
            return;
        }
        FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");

        showDialog(supportFragmentManager, titleKey, messageKey, new Action(BindingContext.translate$default(PrimaryElement.INSTANCE, buttonKey, null, 0, 6, null), null, 2, null), null, iconName, tag, extras);
    }

    public static void showErrorDialogForActivity$default(FragmentActivity fragmentActivity, String titleKey, String messageKey, String buttonKey, String iconName, String tag, Bundle extras, int mask, Object marker) {
        if ((mask & 1) != 0) {
            titleKey = "error.generic.title";
        }
        if ((mask & 2) != 0) {
            messageKey = "error.generic.message";
        }
        if ((mask & 4) != 0) {
            buttonKey = "button.dismiss";
        }
        if ((mask & 8) != 0) {
            iconName = "generic_error";
        }
        if ((mask & 16) != 0) {
            tag = null;
        }
        if ((mask & 32) != 0) {
            extras = BundleKt.bundleOf();
        }
        showErrorDialogForActivity(fragmentActivity, titleKey, messageKey, buttonKey, iconName, tag, extras);
    }

    public static final void showNetworkErrorForActivity(FragmentActivity fragmentActivity, ConfigRepository configRepository, ApiResult.Error<?> resource, String tag, Bundle extras) {
        Intrinsics.checkNotNullParameter(fragmentActivity, "<this>");
        Intrinsics.checkNotNullParameter(configRepository, "configRepository");
        // Unlike the fragment variant, this one checks the error for null, so a missing error
        // fails here instead of falling back to the generic dialog.
        Intrinsics.checkNotNullParameter(resource, "resource");
        Intrinsics.checkNotNullParameter(extras, "extras");
        FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");

        showNetworkError(supportFragmentManager, configRepository, resource, tag, extras);
    }

    public static void showNetworkErrorForActivity$default(FragmentActivity fragmentActivity, ConfigRepository configRepository, ApiResult.Error resource, String tag, Bundle extras, int mask, Object marker) {
        if ((mask & 4) != 0) {
            tag = null;
        }
        if ((mask & 8) != 0) {
            extras = BundleKt.bundleOf();
        }
        showNetworkErrorForActivity(fragmentActivity, configRepository, resource, tag, extras);
    }

    public static final void showDialog(FragmentManager fragmentManager, String titleKey, String messageKey, Action primaryButton, Action secondaryButton, String iconName, String tag, Bundle extras) {
        ErrorDialog.ErrorDialogCompanion companion = ErrorDialog.Companion;
        PrimaryElement primaryElement = PrimaryElement.INSTANCE;
        // Title and message are looked up through the translation context, so callers pass keys,
        // while the buttons arrive already translated. A null tag is handed to show as it is.
        companion.newInstance(BindingContext.translate$default(primaryElement, titleKey, null, 0, 6, null), BindingContext.translate$default(primaryElement, messageKey, null, 0, 6, null), primaryButton, secondaryButton, iconName, extras).show(fragmentManager, tag);
    }

    public static final void showNetworkError(FragmentManager fragmentManager, ConfigRepository configRepository, ApiResult.Error<?> error, String tag, Bundle extras) {
        // The icon name is passed through localize up front, and only the geo-restriction branch
        // replaces it. The dismiss button stays the primary action in every branch that does not
        // set its own.
        String iconName = StringExtensionsKt.localize$default("generic_error", null, 1, null);
        PrimaryElement primaryElement = PrimaryElement.INSTANCE;
        Action primaryButton = new Action(BindingContext.translate$default(primaryElement, "button.dismiss", null, 0, 6, null), null, 2, null);
        Action secondaryButton;
        String titleKey;
        String messageKey;
        // A null error and a null code both map to -1, which matches no case, so both end in the
        // generic dialog.
        NetworkErrorCodes code = error != null ? error.getCode() : null;
        switch (code == null ? -1 : WhenMappings.$EnumSwitchMapping$0[code.ordinal()]) {
            case 1:
                titleKey = "error.networkConnection.title";
                messageKey = "error.networkConnection.message";
                secondaryButton = null;
                break;
            case 2:
                // Authentication errors offer a login button carrying the value "login", plus a
                // second button back to browsing.
                primaryButton = new Action(BindingContext.translate$default(primaryElement, "button.login", null, 0, 6, null), "login");
                secondaryButton = new Action(BindingContext.translate$default(primaryElement, "button.backToBrowse", null, 0, 6, null), null, 2, null);
                messageKey = "error.authenticationRequired.message";
                titleKey = "error.authenticationRequired.title";
                break;
            case 3:
                // For entitlement errors the buttons depend on the stored feature config or its
                // default. With in-app purchases enabled the user gets a subscribe button plus
                // back to browse; otherwise back to browse is the only button.
                if (FeatureConfigKt.hasEnabledIap(configRepository.getS3ConfigOrDefault())) {
                    primaryButton = new Action(BindingContext.translate$default(primaryElement, "error.entitlementRequired.button", null, 0, 6, null), "subscribe");
                    secondaryButton = new Action(BindingContext.translate$default(primaryElement, "button.backToBrowse", null, 0, 6, null), null, 2, null);
                } else {
                    primaryButton = new Action(BindingContext.translate$default(primaryElement, "button.backToBrowse", null, 0, 6, null), null, 2, null);
                    secondaryButton = null;
                }
                titleKey = "error.entitlementRequired.title";
                messageKey = "error.entitlementRequired.message";
                break;
            case 4:
                iconName = StringExtensionsKt.localize$default("geo_restriction", null, 1, null);
                titleKey = "app.geoRestriction.title";
                messageKey = "app.geoRestriction.message";
                secondaryButton = null;
                break;
            case 5:
                titleKey = "error.playbackConcurrency.title";
                messageKey = "error.playbackConcurrency.message";
                secondaryButton = null;
                break;
            // OTHER maps to 6, which has no case, and codes left out of the table stay at 0. Both
            // land here along with null codes.
            default:
                titleKey = "error.generic.title";
                messageKey = "error.generic.message";
                secondaryButton = null;
                break;
        }
        showDialog(fragmentManager, titleKey, messageKey, primaryButton, secondaryButton, iconName, tag, extras);
    }

    public static final void showLinkDialog(FragmentActivity fragmentActivity, String link, String title) {
        Intrinsics.checkNotNullParameter(fragmentActivity, "<this>");
        Intrinsics.checkNotNullParameter(link, "link");

        // title is not null-checked, so a null title is passed on to the dialog, which is shown
        // without a tag.
        LinkDialog.Companion.newInstance(link, title).show(fragmentActivity.getSupportFragmentManager(), null);
    }

    /**
     * Maps each NetworkErrorCodes constant, by ordinal, to the case number used in
     * showNetworkError. The array is sized to the enum, so every ordinal has a slot.
     */
    public static final class WhenMappings {
        public static final int[] $EnumSwitchMapping$0;

        static {
            int[] mapping = new int[NetworkErrorCodes.values().length];
            // Each entry sits in its own try, so a constant missing from the enum at run time only
            // leaves its slot at 0 instead of breaking the whole table.
            try {
                mapping[NetworkErrorCodes.NO_CONNECTION.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                mapping[NetworkErrorCodes.AUTHENTICATION_REQUIRED.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                mapping[NetworkErrorCodes.ENTITLEMENT_REQUIRED.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
            try {
                mapping[NetworkErrorCodes.GEO_BLOCKED.ordinal()] = 4;
            } catch (NoSuchFieldError e) {}
            try {
                mapping[NetworkErrorCodes.DEVICE_CONCURRENCY.ordinal()] = 5;
            } catch (NoSuchFieldError e) {}
            try {
                mapping[NetworkErrorCodes.OTHER.ordinal()] = 6;
            } catch (NoSuchFieldError e) {}
            $EnumSwitchMapping$0 = mapping;
        }
    }
}
