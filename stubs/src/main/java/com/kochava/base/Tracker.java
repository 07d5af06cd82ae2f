// Stand-in for the Kochava tracker SDK (com.kochava.base), which no registry here serves: only the
// members the "via" program calls. There is no Kochava service to send to, so it records the
// events it is sent. With intelligent consent management on, consent is required and the app is
// to prompt for it until it clears the prompt; the consent given is kept with the app's data, and
// the consent status listener is told when the status is known (at configure) and when it changes.
package com.kochava.base;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Tracker {
    /** The events sent, in order. */
    public static final List<Event> events = Collections.synchronizedList(new ArrayList<>());

    private static final String CONSENT_GRANTED = "consentGranted";

    private static Configuration configuration;
    private static boolean consentRequired;
    private static boolean consentShouldPrompt;

    private Tracker() {
    }

    public interface ConsentStatusChangeListener {
        void onConsentStatusChange();
    }

    public static void configure(Configuration config) {
        configuration = config;
        consentRequired = config.intelligentConsentManagement;
        consentShouldPrompt = consentRequired && !consentGranted();
        statusChanged();
    }

    public static boolean isConsentGrantedOrNotRequired() {
        return !consentRequired || consentGranted();
    }

    private static SharedPreferences store() {
        return configuration.context.getApplicationContext().getSharedPreferences("kochava", Context.MODE_PRIVATE);
    }

    private static boolean consentGranted() {
        return configuration != null && store().getBoolean(CONSENT_GRANTED, false);
    }

    public static boolean isConsentShouldPrompt() {
        return consentShouldPrompt;
    }

    public static void clearConsentShouldPrompt() {
        consentShouldPrompt = false;
    }

    public static void setConsentGranted(boolean granted) {
        if (configuration != null) {
            store().edit().putBoolean(CONSENT_GRANTED, granted).commit();
        }
        consentShouldPrompt = false;
        statusChanged();
    }

    public static void sendEvent(Event event) {
        if (configuration != null) {
            events.add(event);
        }
    }

    private static void statusChanged() {
        if (configuration != null && configuration.listener != null) {
            configuration.listener.onConsentStatusChange();
        }
    }

    public static final class Configuration {
        final Context context;
        String appGuid;
        boolean intelligentConsentManagement;
        ConsentStatusChangeListener listener;

        public Configuration(Context context) {
            this.context = context;
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }

        public Configuration setIntelligentConsentManagement(boolean enabled) {
            intelligentConsentManagement = enabled;
            return this;
        }

        public Configuration setConsentStatusChangeListener(ConsentStatusChangeListener listener) {
            this.listener = listener;
            return this;
        }
    }

    /** An event: its standard type (a number) or custom name, and the values set on it. */
    public static final class Event {
        public final String type;
        public final Map<String, Object> values = new LinkedHashMap<>();

        public Event(int standardType) {
            type = String.valueOf(standardType);
        }

        public Event(String customName) {
            type = customName;
        }

        private Event put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public Event setAction(String action) {
            return put("action", action);
        }

        public Event setContentId(String contentId) {
            return put("contentId", contentId);
        }

        public Event setContentType(String contentType) {
            return put("contentType", contentType);
        }

        public Event setName(String name) {
            return put("name", name);
        }

        public Event setCurrency(String currency) {
            return put("currency", currency);
        }

        public Event setPrice(double price) {
            return put("price", price);
        }

        public Event setUserId(String userId) {
            return put("userId", userId);
        }

        public Event setDuration(double duration) {
            return put("duration", duration);
        }

        public Event addCustom(String key, String value) {
            return put(key, value);
        }
    }
}
