/*
 * Keeps one process-wide connection to a Custom Tabs browser service and uses it to prefetch and
 * open links. setupCustomTabConnection binds the service. When it connects, the callback stores
 * the client, warms it up and creates the session that addMayLaunchUri and openCustomTabsIntent
 * share. Until that callback runs the session is null: prefetch hints are dropped, and links still
 * open, just without the session. unbindCustomTabsService releases the binding and clears the
 * client and session.
 */
package tv.accedo.via.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import tv.accedo.via.R;

/**
 * A Singleton which manages the initialisation of the Custom tabs and different methods to open the correct custom tag
 */

public class CustomTabsManager {

    private static CustomTabsManager mCustomTabsManager = null;
    private CustomTabsClient mClient;
    private CustomTabsSession mCustomTabsSession;
    private CustomTabsServiceConnection mCustomTabsServiceConnection;

    private CustomTabsManager() {
    }

    public static synchronized CustomTabsManager getInstance() {
        if (mCustomTabsManager == null) {
            mCustomTabsManager = new CustomTabsManager();
        }
        return mCustomTabsManager;
    }


    /**
     * Each call creates a new connection object and overwrites the field, and
     * unbindCustomTabsService releases only the one stored last, so pair each setup with one
     * unbind. Binding targets only the browser package named below.
     */
    public void setupCustomTabConnection(Context context) {
        String packageName = "com.android.chrome";

        mCustomTabsServiceConnection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient client) {
                //Pre-warming for faster loading
                mClient = client;
                // warmup asks the browser to start its process early; no flags are passed.
                mClient.warmup(0L);
                mCustomTabsSession = mClient.newSession(new CustomTabsCallback());
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the client is cleared here; mCustomTabsSession keeps its last value until
                // unbindCustomTabsService runs.
                mClient = null;
            }
        };
        CustomTabsClient.bindCustomTabsService(context, packageName, mCustomTabsServiceConnection);
    }

    /**
     * Add a uri hint to pre-fetch the site while the user makes a decision.
     */
    public void addMayLaunchUri(String data) {
        if (mCustomTabsSession != null) {
            mCustomTabsSession.mayLaunchUrl(Uri.parse(data), null, null);
        }
    }

    /**
     * Opens the URL on a Custom Tab browser app
     */
    public void openCustomTabsIntent(Activity activity, String data) {

        // The builder accepts the session even while it is still null, so opening a link never
        // waits for the connection. The same fade animations are used on entry and on exit.
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder(mCustomTabsSession)
                .setStartAnimations(activity, R.anim.fadein, R.anim.fadeout)
                .setExitAnimations(activity, R.anim.fadein, R.anim.fadeout)
                .setShowTitle(true)
                .build();

        customTabsIntent.launchUrl(activity, Uri.parse(data));

        //Track the external link
        AnalyticsManager.INSTANCE.trackScreenView(activity, activity.getResources().getString(R.string.ga_external_link),"");
    }

    public void unbindCustomTabsService(Context context) {
        if (mCustomTabsServiceConnection == null) {
            return;
        }
        try {
            // unbindService throws IllegalArgumentException when this connection is not bound, for
            // example on a second unbind. That case is ignored and the fields are left as they
            // were.
            context.unbindService(mCustomTabsServiceConnection);
            mClient = null;
            mCustomTabsSession = null;
        } catch (IllegalArgumentException ae) {
            //Do nothing
        }
    }
}
