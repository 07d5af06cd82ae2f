/*
 * Firebase messaging service whose new-token callback receives the refreshed token and does
 * nothing with it.
 */
package tv.accedo.via.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;

public class ViaFirebaseInstanceIdService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String s) {
        // token changed
    }
}
