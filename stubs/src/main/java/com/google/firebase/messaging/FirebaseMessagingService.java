// Stand-in for Firebase Cloud Messaging's service (com.google.firebase:firebase-messaging), which
// no registry here serves: there is no Firebase project to deliver messages, so a message reaches
// the app's service when something hands it to onMessageReceived, as the real delivery does.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** A message for the app has arrived. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** The app's registration token has changed. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
