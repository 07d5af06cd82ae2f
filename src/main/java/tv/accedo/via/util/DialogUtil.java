/*
 * Shows blocking alert dialogs for being offline, device limits, geo restriction and a forced
 * upgrade. The first three share showInfoDialog, which has a single OK button and can finish the
 * calling Activity; their text comes from string resources or Translations. The upgrade dialog
 * sends the user to the app's store listing, or finishes the Activity when the user cancels or no
 * app can open the link. Each dialog is non-cancelable, so back presses and outside touches do not
 * dismiss it.
 */
package tv.accedo.via.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import tv.accedo.via.R;
import tv.accedo.via.configuration.ConfigManager;
import tv.accedo.via.configuration.translation.Translations;

/**
 * Dialog utilities class.
 */

public class DialogUtil {

    /**
     * With isExit true, OK also finishes the Activity, but only when context is an Activity.
     */
    public static void showOfflineDialog(final Context context, final boolean isExit) {
        showInfoDialog(context, context.getString(R.string.error_no_connection_header),
                context.getString(R.string.error_no_connection), isExit);
    }

    public static void showDeviceLimitationDialog(final Context context) {
        showInfoDialog(context, Translations.getDeviceLimitTitle(),
                Translations.getDeviceLimitMessage(), false);
    }

    public static void showGeoRestrictionDialog(final Context context) {
        showInfoDialog(context, "", Translations.getGeoRestrictedText(), false);
    }

    private static void showInfoDialog(final Context context, String title, String message, final boolean isExit) {
        // A finishing Activity gets no dialog; a context that is not an Activity is not checked.
        if ((context instanceof Activity && ((Activity) context).isFinishing()))
            return;
        new AlertDialog.Builder(context).setTitle(title)
                .setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // For a context that is not an Activity, isExit is ignored and OK only dismisses
                // the dialog.
                if (context instanceof Activity && isExit)
                    ((Activity) context).finish();
            }
        }).setCancelable(false).create().show();
    }

    /**
     * The dialog cannot be cancelled, so the user must either go to the store or leave the
     * Activity.
     */
    public static void showAppUpgradeDialog(final Activity activity) {
        if (activity.isFinishing()) {
            // With the Activity already finishing, no dialog is shown and the app's own process is
            // killed at once.
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            new AlertDialog.Builder(activity).setTitle(Translations.getForceUpgradeAlertTitle())
                    .setMessage(Translations.getForceUpgradeAlertMessage())
                    .setPositiveButton(Translations.getForceUpgradeActionTitle(), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String applicationPackageName = "";
                            if (!ConfigManager.getInstance().getAndroidApplicationId().isEmpty()) {
                                applicationPackageName = ConfigManager.getInstance().getAndroidApplicationId();
                            }

                            // An empty application id leaves nothing to open; the button then only
                            // closes the dialog and the Activity stays open.
                            if (applicationPackageName.isEmpty()) return;

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            if (ConfigManager.getInstance().isFireTV()) {
                                intent.setData(Uri.parse("amzn://apps/android?p=" + applicationPackageName));
                            } else {
                                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + applicationPackageName));
                                intent.setPackage("com.android.vending");
                            }
                            try {
                                activity.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                activity.finish();
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining the upgrade finishes the Activity.
                            activity.finish();
                        }
                    })
                    .setCancelable(false).show();
        }
    }

}
