/*
 * Assigns an OneAnalytics and a ConfigRepository straight into an existing
 * AuthenticationActivity's public fields; nothing is set until a caller invokes these static
 * methods on that instance.
 */
package auth2;


import repositories.ConfigRepository;

import tv.accedo.one.app.authentication.AuthenticationActivity;
import tv.accedo.one.core.analytics.OneAnalytics;

public final class AuthenticationActivityInjector {
    public static void injectAnalytics(AuthenticationActivity instance, OneAnalytics analytics) {
        instance.analytics = analytics;
    }

    public static void injectFactory(AuthenticationActivity instance, ConfigRepository factory) {
        instance.configRepository = factory;
    }
}
