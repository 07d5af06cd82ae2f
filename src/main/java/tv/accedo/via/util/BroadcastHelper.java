/*
 * Registers and unregisters receivers on LocalBroadcastManager, so these broadcasts stay within
 * the app's own process.
 */
package tv.accedo.via.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * This class adds the support for Broadcasts within the application
 */

public class BroadcastHelper {

    public static void registerSnackbarNotifier(BroadcastReceiver receiver, Context context) {
        // The receiver gets only intents whose action is snackbar-notifier; pair each call with
        // unregister for the same receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("snackbar-notifier"));
    }


    public static void unregister(BroadcastReceiver receiver, Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

}
