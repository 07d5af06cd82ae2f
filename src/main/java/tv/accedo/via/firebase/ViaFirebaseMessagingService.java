/*
 * Turns incoming Firebase messages that carry a notification payload into a system notification
 * that opens InitializationActivity when tapped. A NAV_URI entry in the message's data is copied
 * onto the launch intent as a string extra. On Android O and later a high-importance channel is
 * created and the platform builder is used; older versions use the compat builder. Every
 * notification uses the same id, so a new one replaces the one already on screen.
 */
package tv.accedo.via.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import tv.accedo.via.R;
import tv.accedo.via.activity.InitializationActivity;

public class ViaFirebaseMessagingService extends FirebaseMessagingService {

    private static final int NOTIFICATION_ID = 111111;
    private static final int REQUEST_CODE = 33333;
    /**
     * Used as the key read from the message data and as the extra name on the launch intent, so
     * the activity must read it under this same name.
     */
    public static final String NAV_URI = "NAV_URI";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Data-only messages, which have no notification part, are ignored here.
        if (remoteMessage.getNotification() != null) {
            sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), remoteMessage.getData());
        }
    }

    private void sendNotification(final String title, final String messageBody, Map data) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        final Notification.Builder mBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not make a duplicate, so this can
            // run on every message.
            NotificationChannel mChannel = new NotificationChannel("some_channel_id", "Some Channel",
                    NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(mChannel);
        }
        Intent resultIntent = new Intent(this, InitializationActivity.class);
        // Removes any activities above an existing InitializationActivity in the task, instead of
        // stacking them under a new copy.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (!data.isEmpty() && (data.get(NAV_URI) != null)) {
            resultIntent.putExtra(NAV_URI, data.get(NAV_URI).toString());
        }
        // The fixed request code together with FLAG_UPDATE_CURRENT means each new notification
        // updates the extras of one shared PendingIntent rather than creating another.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, REQUEST_CODE, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Built with a null channel id, then setChannelId attaches the channel created above.
            // The two ids must match, or on O and later the notification is not shown.
            mBuilder = new Notification.Builder((Context) this, (String) null)
                    .setSmallIcon(R.drawable.cast_ic_notification_small_icon)
                    .setContentTitle(title)
                    .setContentText(messageBody)
                    .setChannelId("some_channel_id")
                    .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                    .setContentIntent(pendingIntent);
            if (mBuilder != null && notificationManager != null) {
                notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
            }
        } else {
            // The channel id given here is used by the platform only on O and later.
            final NotificationCompat.Builder oldAndroidBuilder = new NotificationCompat.Builder(this, "some_channel_id")
                    .setSmallIcon(R.drawable.cast_ic_notification_small_icon)
                    .setContentTitle(title)
                    .setContentText(messageBody)
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setContentIntent(pendingIntent);
            if (oldAndroidBuilder != null && notificationManager != null) {
                notificationManager.notify(NOTIFICATION_ID, oldAndroidBuilder.build());
            }
        }
    }
}
