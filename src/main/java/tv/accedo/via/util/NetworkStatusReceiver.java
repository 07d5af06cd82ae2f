/*
 * Shows a blocking alert when a broadcast arrives while ExtensionUtil.isOnline reports no
 * connection. If the context is an Activity that is already finishing, nothing is shown, so no
 * dialog is attached to a closing screen.
 */
package tv.accedo.via.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import tv.accedo.via.R;

public class NetworkStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            // If activity already finishing, do nothing.
        } else if (!ExtensionUtil.isOnline(context)) { // If the application does not have internet connection...
            // show no internet message
            new AlertDialog.Builder(context)
                    .setTitle(R.string.error_no_connection_header)
                    .setMessage(R.string.error_no_connection)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        // The OK handler is empty because the dialog closes itself when the button
                        // is pressed. setCancelable(false) means the back key and taps outside the
                        // dialog do not close it.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).

                    setCancelable(false).

                    create().

                    show();
        }
    }

}
