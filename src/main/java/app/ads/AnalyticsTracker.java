package app.ads;

import android.app.Application;

import java.util.List;
import java.util.Map;

import tv.accedo.one.core.model.config.EventDefinition;
import tv.accedo.one.core.model.config.Integration;

/**
 * Base interface for analytics trackers.
 */
public interface AnalyticsTracker {
    /**
     * Factory used to build a tracker from the application, its integration config and the event
     * definitions keyed by event name.
     */
    interface AnalyticsTrackerFactory
    {
        /**
         * The events map may hold several definitions per key; implementations decide how they are
         * used.
         */
        AnalyticsTracker create(Application application, Integration integration, Map<String, ? extends List<EventDefinition>> events);
    }

    /**
     * Unique key for plugin
     */
    String getKey();

    /**
     * Track an event.
     *
     * @param event Event name
     * @param properties Properties object.
     */
    void track(String event, Map<String, ? extends Object> properties);
    /**
     * Track a user.
     *
     * @param userId the user identifier.
     * @param additionalProperties optional properties.
     */
    void trackUser(String userId, Map<String, ? extends Object> additionalProperties);
}
