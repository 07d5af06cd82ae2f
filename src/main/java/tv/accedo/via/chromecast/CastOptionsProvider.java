/*
 * Supplies the Cast framework's options: the receiver application id plus media options that send
 * both the media notification and the expanded controller to ExpandedControlsActivity. The
 * receiver id comes from getReceiverApplicationId, which reads the app configuration held by
 * ConfigManager and falls back to the cast_receiver_id string resource. The id handed to the
 * framework therefore depends on whether that configuration is present at the moment the options
 * are requested.
 */
package tv.accedo.via.chromecast;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.List;

import tv.accedo.via.R;
import tv.accedo.via.chromecast.expandedcontrols.ExpandedControlsActivity;
import tv.accedo.via.configuration.ConfigManager;
import tv.accedo.via.proto.Adapter;

public class CastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context context) {
        //app receiver id
        String receiverApplicationId = getReceiverApplicationId(context);

        // Tapping the media notification opens ExpandedControlsActivity.
        NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .setTargetActivityClassName(ExpandedControlsActivity.class.getName())
                .build();
        // The expanded controller is that same activity, so the notification and the mini
        // controller's launch binding both lead to one screen.
        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName())
                .build();


        // The default receiver id from resources is used when no app configuration is loaded
        // yet.
        return new CastOptions.Builder().setReceiverApplicationId(receiverApplicationId)
                .setCastMediaOptions(mediaOptions).build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Returning null adds no session providers beyond the framework's own Cast provider.
        return null;
    }

    /**
     * The result comes only from the loaded app configuration's cast id, or is the default
     * resource id when that configuration is null.
     */
    private String getReceiverApplicationId(Context context){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean useCustomCastReceiver = mPrefs.getBoolean(
                context.getString(R.string.key_useCustomCastReceiver),
                false);
        String customReceiverId = mPrefs.getString(
                context.getString(R.string.key_customCastReceiver),
                context.getString(R.string.cast_receiver_id));

        // A non-null configuration wins outright: whatever getCastId returns is used unchanged,
        // with no fallback to the resource even if it is empty.
        Adapter.Configurations configurations = ConfigManager.getInstance().getAppConfiguration();
        if (configurations != null) {
            return configurations.getCastId();
        }
        // Reached only when ConfigManager holds no configuration.
        return context.getString(R.string.cast_receiver_id);
    }
}
