/*
 * Supplies the Cast framework with this app's options. The receiver application ID comes from a
 * string resource. The media notification offers toggle-playback and stop-casting actions, and
 * both the notification and the expanded controller open ExpandedControlsActivity.
 */
package tv.accedo.one.app.cast;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import android.content.Context;

import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import com.fexy.gousatv.R;

import java.util.List;

import kotlin.collections.CollectionsKt;
public final class CastOptionsProvider implements OptionsProvider {
    @Override
    public CastOptions getCastOptions(final Context context) {
        // The int array gives the indices of the actions shown in the compact notification view;
        // here both actions, 0 and 1, appear there.
        NotificationOptions notificationOptions = new NotificationOptions.Builder().setActions(CollectionsKt.listOf(new String[]{
            "com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK",
            "com.google.android.gms.cast.framework.action.STOP_CASTING"
        }), new int[]{0, 1}).setTargetActivityClassName(ExpandedControlsActivity.class.getName()).build();
        CastMediaOptions mediaOptions = new CastMediaOptions.Builder().setNotificationOptions(notificationOptions).setExpandedControllerActivityClassName(
            ExpandedControlsActivity.class.getName()).build();
        CastOptions castOptions = new CastOptions.Builder().setReceiverApplicationId(context.getResources().
            getString(R.string.chromecast_application_id)).setCastMediaOptions(mediaOptions).build();
        return castOptions;
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(final Context context) {
        // No session providers beyond the Cast one are supplied.
        return null;
    }
}
