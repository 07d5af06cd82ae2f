/*
 * Sends app analytics events to Google Analytics. The constructor decodes runtime properties from
 * the config and sets up lazily created GoogleAnalytics and Tracker instances. When Play Services
 * is missing or invalid, it also switches to a two-minute local dispatch period with a flush on
 * resume. track() resolves the event name and filters properties through convertProperties. It
 * then updates screen name and user id on the shared tracker, builds a screen-view or event hit in
 * getEvent, and sends it. setConsentState stores consent and maps it onto the app-level opt-out
 * flag.
 */
package tv.accedo.one.analytics.google;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import analytics.StandardFields;

import com.fexy.gousatv.R;
import app.binding.PrimaryElement;
import app.consent.ConsentMappingKt;
import app.consent2.GdprConsent;
import app.device.ConsentLogKt;
import app.device.DeviceUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;

import app.logging.Logger;

import serialization.JsonProvider;

import tv.accedo.one.core.consentmanagement.models.CCPA;
import tv.accedo.one.core.model.config.AnalyticsConfig;
import tv.accedo.one.core.model.config.S3Config;
import tv.accedo.one.core.model.content.ContentItem;
import tv.accedo.one.core.plugins.interfaces.AnalyticsPlugin;
import tv.accedo.one.core.plugins.interfaces.ConsentManagementPlugin;
import tv.accedo.one.core.plugins.interfaces.ConsentStateHolder;
import tv.accedo.one.core.plugins.interfaces.VideoAds;
import tv.accedo.one.core.plugins.interfaces.VideoPlayer;

/**
 * consentState starts null and is written only by setConsentState; applyConsentState treats null
 * as no opt-out.
 */
public class GoogleAnalyticsPlugin implements AnalyticsPlugin, ConsentStateHolder {
    /**
     * Each create call builds a separate plugin, though GoogleAnalytics.getInstance hands every
     * one the same library singleton.
     */
    public static final AnalyticsPlugin.AnalyticsFactory FACTORY = new AnalyticsPlugin.AnalyticsFactory() {
        @Override
        public AnalyticsPlugin create(Application application, AnalyticsConfig analyticsConfig) {
            return new GoogleAnalyticsPlugin(application, analyticsConfig);
        }
    };
    public static final GoogleAnalyticsPlugin.Companion Companion = new GoogleAnalyticsPlugin.Companion(null);
    /**
     * Key prefix marking a property as a custom dimension, such as dimension3; applyProperties
     * uses the same literal rather than this constant.
     */
    public static final String DIMENSION = "dimension";
    /**
     * Tracker is built on the first getGTracker call, and building it also forces
     * googleAnalyticsDelegate.
     */
    private final Lazy gTrackerDelegate;
    private final Lazy googleAnalyticsDelegate;
    private ConsentManagementPlugin.ConsentState consentState;
    private final GoogleAnalyticsProperties props;
    private final Application application;
    private final AnalyticsConfig analyticsConfig;

    public final AnalyticsConfig getAnalyticsConfig() {
        return this.analyticsConfig;
    }

    public final Application getApplication() {
        return this.application;
    }

    public GoogleAnalyticsPlugin(final Application application, final AnalyticsConfig analyticsConfig) {
        this.application = application;
        this.analyticsConfig = analyticsConfig;
        GoogleAnalyticsProperties parsedProperties;
        try {
            Json json = JsonProvider.json();
            KSerializer<GoogleAnalyticsProperties> serializer = GoogleAnalyticsProperties.Companion.serializer();
            JsonElement rawProperties = this.analyticsConfig.getProperties();
            // A null properties element throws here and lands in the catch below, so it is handled
            // like a parse failure.
            Intrinsics.checkNotNull(rawProperties);
            parsedProperties = json.decodeFromJsonElement(serializer, rawProperties);
        } catch (Exception e) {
            Logger.warn("Could not parse Google Analytics runtime properties.");
            // Falls back to properties with the class's own defaults for tracking ID and app name,
            // so construction continues when parsing fails.
            parsedProperties = new GoogleAnalyticsProperties((String)null, (String)null, 3, (DefaultConstructorMarker)null);
        }

        this.props = parsedProperties;
        // No GoogleAnalytics or Tracker exists until first read; the Play Services check below is
        // the first place that may create GoogleAnalytics.
        this.googleAnalyticsDelegate = LazyKt.lazy(new GoogleAnalyticsPlugin.AnalyticsInstanceProvider());
        this.gTrackerDelegate = LazyKt.lazy(new GoogleAnalyticsPlugin.TrackerProvider());

        try {
            int playServicesCheck = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.application);
            // Only missing or invalid Play Services switch to local dispatch; any other result,
            // such as update required, keeps the library's defaults.
            if (playServicesCheck == ConnectionResult.SERVICE_MISSING || playServicesCheck == ConnectionResult.SERVICE_INVALID) {
                Logger.debug("Play Services is not available, setting local dispatch period to 2 minutes.");
                // The dispatch period is in seconds, so 120 is the two minutes in the log line.
                this.getGoogleAnalytics().setLocalDispatchPeriod(120);
                // Hits are kept locally without Play Services; send them whenever the app resumes.
                ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_RESUME) {
                            GoogleAnalyticsPlugin.this.getGoogleAnalytics().dispatchLocalHits();
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Failures in the check or observer setup are logged and swallowed, so the plugin
            // still finishes constructing.
            Logger.error(e);
        }

    }

    /**
     * Reduces consent to one opt-out flag. Null state, or a type other than GDPR or CCPA, leaves
     * optOut false. For GDPR, a vendor entry with internal id google_analytics decides: opt out if
     * it is disallowed or any purpose maps to false. With no entry, the state's general opt-out
     * decides, and null counts as false.
     */
    private final void applyConsentState(GoogleAnalytics instance, ConsentManagementPlugin.ConsentState consentState) {
        ConsentManagementPlugin.ConsentType type;
        if (consentState != null) {
            type = consentState.getType();
        } else {
            type = null;
        }

        boolean optOut = false;
        if (type != null) {

            switch(type) {
                case GDPR:
                    GdprConsent.CustomVendorConsent vendorConsent = ConsentMappingKt.findByInternalId(consentState.getGdpr(), "google_analytics");
                    if (vendorConsent == null) {
                        optOut = Intrinsics.areEqual(consentState.getOptOut(), Boolean.TRUE);
                    } else if (!vendorConsent.getAllowed() || vendorConsent.getPurposes().containsValue(Boolean.FALSE)) {
                        optOut = true;
                    }
                    break;
                case CCPA:
                    // For CCPA, only option YES opts out; any other option keeps tracking on.
                    if (consentState.getCcpa().getOptOut() == CCPA.Option.YES) {
                        optOut = true;
                    }
                    break;
            }
        }

        // Written on every call, so a later consent state can also clear an earlier opt-out.
        instance.setAppOptOut(optOut);
        ConsentLogKt.logConsentState(this, "appOptOut=" + instance.getAppOptOut());
    }

    /**
     * A key such as dimension5 goes to setDimension with index 5; dimensionX is dropped because
     * its suffix is not an integer. Every other key becomes a hit parameter with an ampersand
     * prefix, so screenTitle is set as &screenTitle. The prefix check is case-sensitive.
     */
    private final void applyProperties(Map<String, String> properties, Function2<? super Integer, ? super String, Unit> setDimension, Function2<? super String, ? super String, Unit> setProperty) {
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            if (StringsKt.startsWith(entry.getKey(), "dimension", false)) {
                // replace strips every occurrence of the prefix, not just the leading one, before
                // parsing.
                Integer index = StringsKt.toIntOrNull(StringsKt.replace(entry.getKey(), "dimension", "", false));
                if (index != null) {
                    setDimension.invoke(index, entry.getValue());
                }
            } else {
                setProperty.invoke("&" + entry.getKey(), entry.getValue());
            }
        }

    }

    private final Tracker getGTracker() {
        return (Tracker)this.gTrackerDelegate.getValue();
    }

    private final GoogleAnalytics getGoogleAnalytics() {
        return (GoogleAnalytics)this.googleAnalyticsDelegate.getValue();
    }

    /**
     * Keeps only keys listed for this event in the config or among the standard field names, then
     * applies overrides through the same filter, replacing earlier values in place. With event
     * fields [title], properties {title: A, foo: B} and overrides {title: C}, the result is
     * {title: C} if foo is not a standard field. An event missing from the config still passes
     * standard fields.
     */
    @SuppressWarnings("unchecked")
    public final Map<String, String> convertProperties(String event, Map<String, String> properties, Map<String, String> overrides) {
        List<String> fields = (List<String>)this.analyticsConfig.getEvents().get(event);
        Collection<String> eventFields;
        if (fields != null) {
            eventFields = fields;
        } else {
            eventFields = CollectionsKt.<String>emptyList();
        }

        List<String> allowedProperties = CollectionsKt.plus(eventFields, (Iterable<String>)StandardFields.INSTANCE.getStandardFieldNames());
        Map<String, String> result = new LinkedHashMap<>();

        for (Map.Entry<String, String> entry : properties.entrySet()) {
            if (allowedProperties.contains(entry.getKey())) {
                result.put(entry.getKey(), entry.getValue());
            }
        }

        for (Map.Entry<String, String> entry : overrides.entrySet()) {
            if (allowedProperties.contains(entry.getKey())) {
                result.put(entry.getKey(), entry.getValue());
            }
        }

        return result;
    }

    /**
     * Like the other DefaultImpls delegations, crash uses the interface's default behaviour with
     * nothing plugin-specific added.
     */
    @Override
    public void crash(Throwable throwable) {
        AnalyticsPlugin.DefaultImpls.crash(this, throwable);
    }

    @Override
    public void flush() {
        AnalyticsPlugin.DefaultImpls.flush(this);
    }

    @Override
    public ConsentManagementPlugin.ConsentState getConsentState() {
        return this.consentState;
    }

    /**
     * screen.view becomes a screen-view hit. Any other name is split on dots, with the first piece
     * as category and the last as action, so a.b.c gives category a and action c. A name without a
     * dot uses the same text for both.
     */
    public final Map<String, String> getEvent(String event, Map<String, String> convertedProperties) {
        Map<String, String> hit;
        if (Intrinsics.areEqual(event, "screen.view")) {
            HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
            this.applyProperties(convertedProperties, new ScreenViewDimensionSetter(builder), new ScreenViewPropertySetter(builder));
            hit = builder.build();
        } else {
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
            // Event names have the form "category.action".
            List<String> categoryAction = StringsKt.split(event, new String[]{"."}, false, 0);
            String category = CollectionsKt.firstOrNull(categoryAction);
            if (category == null) {
                category = "";
            }

            builder.setCategory(category);
            String action = CollectionsKt.lastOrNull(categoryAction);
            if (action == null) {
                action = "";
            }

            builder.setAction(action);
            this.applyProperties(convertedProperties, new EventDimensionSetter(builder), new EventPropertySetter(builder));
            hit = builder.build();
        }

        return hit;
    }

    @Override
    public List<String> getMandatoryEvents() {
        return AnalyticsPlugin.DefaultImpls.getMandatoryEvents(this);
    }

    /**
     * Reading getGoogleAnalytics here creates the instance if needed, so the opt-out flag is
     * applied at once, before any hit is sent.
     */
    @Override
    public void setConsentState(ConsentManagementPlugin.ConsentState consentState) {
        this.consentState = consentState;
        GoogleAnalytics googleAnalytics = this.getGoogleAnalytics();
        this.applyConsentState(googleAnalytics, consentState);
    }

    @Override
    public void track(Activity activity, VideoPlayer videoPlayer, List<? extends VideoAds> videoAdsList, ContentItem contentItem, S3Config s3Config) {
        AnalyticsPlugin.DefaultImpls.track(this, activity, videoPlayer, videoAdsList, contentItem, s3Config);
    }

    /**
     * The override name only affects the built hit; field filtering and the login and logout
     * checks use the original event. For action.login with overrides {action.login: signin},
     * fields are filtered by action.login, uid is set, and an event with category and action both
     * signin is sent.
     */
    @Override
    public void track(String event, Map<String, String> properties, Map<String, String> propertiesOverrides, Map<String, String> eventNameOverrides) {
        String eventName = eventNameOverrides.get(event);
        if (eventName == null) {
            eventName = event;
        }

        Map<String, String> convertedProperties = this.convertProperties(event, properties, propertiesOverrides);
        String screenTitle = convertedProperties.get("screenTitle");
        if (screenTitle == null) {
            screenTitle = "";
        }

        // Screen name stays on the shared tracker and applies to this and later hits until another
        // non-empty screenTitle arrives.
        if (screenTitle.length() > 0) {
            this.getGTracker().setScreenName(screenTitle);
        }

        if (Intrinsics.areEqual(event, "action.login")) {
            Tracker tracker = this.getGTracker();
            String userId = convertedProperties.get("userId");
            if (userId == null) {
                userId = "";
            }

            // &uid persists on the tracker for later hits; a login without userId sets it to an
            // empty string.
            tracker.set("&uid", userId);

        } else if (Intrinsics.areEqual(event, "action.logout")) {
            // After logout the user id falls back to the device UUID, the same value set as client
            // id.
            this.getGTracker().set("&uid", DeviceUtils.getUUID(this.application));
        }

        this.getGTracker().send(this.getEvent(eventName, convertedProperties));
    }

    @Override
    public void trackCustomEvent(String eventName, Map<String, String> propertiesMap, Map<String, String> customFieldsRecordMap, Map<String, String> customEventsRecordMap) {
        AnalyticsPlugin.DefaultImpls.trackCustomEvent(this, eventName, propertiesMap, customFieldsRecordMap, customEventsRecordMap);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Supplies the application's GoogleAnalytics singleton the first time googleAnalyticsDelegate
     * is read.
     */
    private final class AnalyticsInstanceProvider extends Lambda<GoogleAnalytics> implements Function0<GoogleAnalytics> {
        AnalyticsInstanceProvider() {
            super(0);
        }

        @Override
        public final GoogleAnalytics invoke() {
            return GoogleAnalytics.getInstance(GoogleAnalyticsPlugin.this.getApplication());
        }
    }

    /**
     * Configures the tracker once, on first access. The tracking ID comes from props. The app name
     * comes from props or the app_name resource, chosen by PrimaryElement. The version comes from
     * package info, and the device UUID is used as client id.
     */
    private final class TrackerProvider extends Lambda<Tracker> implements Function0<Tracker> {
        TrackerProvider() {
            super(0);
        }

        @Override
        public final Tracker invoke() {
            try {
                Tracker tracker = GoogleAnalyticsPlugin.this.getGoogleAnalytics().newTracker(GoogleAnalyticsPlugin.this.props.getTrackingID());
                final GoogleAnalyticsPlugin plugin = GoogleAnalyticsPlugin.this;
                PackageInfo packageInfo = plugin.getApplication().getPackageManager().getPackageInfo(plugin.getApplication().getPackageName(), 0);
                String appName = plugin.getApplication().getString(R.string.app_name);
                tracker.setAppName(PrimaryElement.INSTANCE.evaluate(plugin.props.getAppName(), appName));
                tracker.setAppVersion(packageInfo.versionName);
                tracker.setClientId(DeviceUtils.getUUID(plugin.getApplication()));
                return tracker;
            } catch (PackageManager.NameNotFoundException e) {
                // The checked exception escapes the lazy getter to whichever caller first touched
                // the tracker, such as track.
                throw this.<RuntimeException>rethrow(e);
            }

        }

        // Rethrows the checked exception unchanged instead of wrapping it.
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
