/*
 * Declares a listener told whether the post-notification permission was granted, a factory
 * building it from the Application and a feature config, and a static dispatcher whose method
 * ignores both arguments.
 */
package app.ads;

import android.app.Application;

import tv.accedo.one.core.model.config.GenericFeatureConfig;

public interface NotificationPermissionListener {
    interface NotificationPermissionListenerFactory
    {
        NotificationPermissionListener create(Application application, GenericFeatureConfig config);
    }
    final class NotificationPermissionDispatcher {
        // Default implementation: does nothing.
        public static void onPostNotificationPermissionResponse(NotificationPermissionListener listener, boolean isPermited) {
        }
    }

    void onPostNotificationPermissionResponse(boolean isPermited);
}
