/*
 * Native consent plugin that stores a per-type opt-out flag in SettingsStore preferences and
 * republishes consent state whenever one of those keys changes. At construction the instance
 * registers itself as listener on the settings and user preference files.
 * onSharedPreferenceChanged maps the key to a ConsentType, mirrors a CCPA change into the default
 * shared preferences, then posts a new ConsentState to the LiveData. requestUserToConsent shows no
 * UI and records a CCPA choice only when the terms dialog is configured for app start;
 * displayConsentScreen does nothing.
 */
package tv.accedo.one.consentmanagement.one;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.consent.ConsentMappingKt;
import app.consent.ConsentPreferences;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import java.util.Objects;

import app.logging.Logger;

import androidx.preference.PreferenceManager;

import repositories.ConfigRepository;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;

import app.storage.SettingsStore;

import tv.accedo.one.core.consentmanagement.models.CCPA;
import tv.accedo.one.core.model.config.GenericFeatureConfig;
import tv.accedo.one.core.plugins.interfaces.ConsentManagementPlugin;

public class OneConsentManagementNativePlugin implements ConsentManagementPlugin, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Preference keys for the four consent types. toPreferenceKey and toConsentType map between
     * keys and types, and changes under any other key are ignored.
     */
    public static final String PREF_GENERIC = "generic";
    public static final String PREF_CCPA = "ccpa";
    public static final String PREF_GDPR = "gdpr";
    public static final String PREF_LGPD = "lgpd";

    public static final Companion Companion = new Companion();

    /**
     * Builds the plugin from the application and the config repository only; the feature config
     * argument is not used.
     */
    public static final ConsentFactory FACTORY = new ConsentFactory() {
        @Override
        public ConsentManagementPlugin create(Application application, ConfigRepository configRepository, GenericFeatureConfig consentManagementConfig) {
            return new OneConsentManagementNativePlugin(application, configRepository);
        }
    };

    private final Application application;
    private final ConfigRepository configRepository;
    private final ConsentPreferences consentStateHelper;
    private final MutableLiveData<ConsentState> mutableConsentState;
    /**
     * Read-only view of mutableConsentState. It has no value until updateConsentState first runs.
     */
    private final LiveData<ConsentState> consentState;
    private final SettingsStore preferencesDataStore;
    private final Lazy preferenceLazy;

    public OneConsentManagementNativePlugin(
        Application application,
        ConfigRepository configRepository
    ) {
        this.application = application;
        this.configRepository = configRepository;
        this.consentStateHelper = new ConsentPreferences(application);

        this.mutableConsentState = new MutableLiveData<>();
        this.consentState = mutableConsentState;

        SettingsStore preferencesDataStore = new SettingsStore(application);
        // Because both files are registered, a consent key written to either one triggers
        // onSharedPreferenceChanged.
        preferencesDataStore.getSettingsPrefs().registerOnSharedPreferenceChangeListener(this);
        preferencesDataStore.getUserPrefs().registerOnSharedPreferenceChangeListener(this);
        this.preferencesDataStore = preferencesDataStore;

        // Default shared preferences are resolved on first use, which is the first CCPA change
        // handled by the listener.
        this.preferenceLazy = LazyKt.lazy(() -> PreferenceManager.getDefaultSharedPreferences(getApplication()));

        // Publishes an initial state only when a CCPA value is already stored. Otherwise observers
        // see nothing until a consent key changes.
        if (getConsentOptOut(ConsentType.CCPA) != null) {
            updateConsentState(ConsentType.CCPA);
        }
    }

    public final Application getApplication() {
        return application;
    }

    public final ConfigRepository getConfigRepository() {
        return configRepository;
    }

    @Override
    public LiveData<ConsentState> getConsentState() {
        return consentState;
    }

    @Override
    public boolean hasUserConsented() {
        // True when a CCPA value has been stored, whether opted in or out, or when the terms are
        // not shown at "appStart". For example, with no stored value and "appStart" listed, it is
        // false.
        return hasUserConsented(ConsentType.CCPA) || !getConfigRepository().getS3ConfigOrDefault().getGeneral().getLegal().getTermsAndConditions().getDisplayLocations().contains("appStart");
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        ConsentType type = toConsentType(key);
        if (type == null) {
            return;
        }

        Boolean consentOptOut = getConsentOptOut(type);
        if (type == ConsentType.CCPA) {
            // Only a stored TRUE counts as opted out: it writes the opted-out string and gad_rdp
            // 1. False or no value writes the opted-in string and 0, and apply() saves
            // asynchronously.
            getPreference().edit().putString(
                "IABUSPrivacy_String",
                ConsentMappingKt.fromCcpaToString(Objects.equals(consentOptOut, Boolean.TRUE) ? CCPA.Companion.optedOut() : CCPA.Companion.optedIn())
            ).putInt(
                "gad_rdp",
                Objects.equals(consentOptOut, Boolean.TRUE) ? 1 : 0
            ).apply();
        }

        // Runs for every mapped type, after the CCPA mirror write has been queued.
        updateConsentState(type);
    }

    @Override
    public Object displayConsentScreen(FragmentActivity activity, Continuation<? super Unit> continuation) {
        return displayConsentScreen$suspendImpl(this, activity, continuation);
    }

    static public Object displayConsentScreen$suspendImpl(OneConsentManagementNativePlugin oneConsentManagementNativePlugin, FragmentActivity activity, Continuation<? super Unit> continuation) {
        // no-op
        return Unit.INSTANCE;
    }

    @Override
    public Object requestUserToConsent(
        FragmentActivity activity,
        Function2<? super Action, ? super Boolean, Unit> onResult,
        Continuation<? super Unit> continuation
    ) {
        return requestUserToConsent$suspendImpl(this, activity, onResult, continuation);
    }

    static public Object requestUserToConsent$suspendImpl(
        OneConsentManagementNativePlugin oneConsentManagementNativePlugin,
        FragmentActivity activity,
        Function2<? super Action, ? super Boolean, Unit> onResult,
        Continuation<? super Unit> continuation
    ) {
        // Reports ERROR when the config is not loaded. Otherwise it reports CONFIRM, with false
        // when the app-start terms case stored a CCPA opt-out of false, and with null when nothing
        // was stored.
        if (!oneConsentManagementNativePlugin.getConfigRepository().isInitialized()) {
            Logger.warn("Config holder is not initialized properly while requesting user to consent with using native consent management plugin.");
            onResult.invoke(Action.ERROR, null);
        } else if (oneConsentManagementNativePlugin.getConfigRepository().getS3ConfigOrDefault().getGeneral().getLegal().getTermsAndConditions().getDisplayLocations().contains("appStart")) {
            oneConsentManagementNativePlugin.setConsentOptOut(ConsentType.CCPA, false);
            onResult.invoke(Action.CONFIRM, Boolean.valueOf(false));
        } else {
            Logger.info("Native consent management plugin is configured while the T&C dialog is not. Skipping user consent.");
            onResult.invoke(Action.CONFIRM, null);
        }

        return Unit.INSTANCE;
    }

    private boolean hasUserConsented(ConsentType consentType) {
        // Presence of the key counts as consent, regardless of its stored value.
        return preferencesDataStore.isUserSet(toPreferenceKey(consentType));
    }

    private Boolean getConsentOptOut(ConsentType consentType) {
        // Null means never set, which keeps an unanswered state apart from an explicit false.
        if (preferencesDataStore.isUserSet(toPreferenceKey(consentType))) {
            return preferencesDataStore.getBoolean(toPreferenceKey(consentType), false);
        }

        return null;
    }

    private void setConsentOptOut(ConsentType consentType, boolean consentOptOut) {
        preferencesDataStore.putBoolean(toPreferenceKey(consentType), consentOptOut);
    }

    private String toPreferenceKey(ConsentType consentType) {
        switch (consentType) {
            case CCPA:
                return PREF_CCPA;

            case GDPR:
                return PREF_GDPR;

            case LGPD:
                return PREF_LGPD;

            case GENERIC:
                return PREF_GENERIC;
        }

        // Reached only by a ConsentType value outside the four cases handled.
        throw new NoWhenBranchMatchedException();
    }

    private ConsentType toConsentType(String preferenceKey) {
        if (preferenceKey != null) {
            switch (preferenceKey) {
                case PREF_CCPA:
                    return ConsentType.CCPA;

                case PREF_GDPR:
                    return ConsentType.GDPR;

                case PREF_LGPD:
                    return ConsentType.LGPD;

                case PREF_GENERIC:
                    return ConsentType.GENERIC;
            }
        }

        return null;
    }

    private SharedPreferences getPreference() {
        return (SharedPreferences)preferenceLazy.getValue();
    }

    /**
     * Each call builds a new state from the current CCPA privacy and TCF data in
     * ConsentPreferences, plus this type's opt-out, which may be null. setValue must run on the
     * main thread.
     */
    private void updateConsentState(ConsentType consentType) {
        // Mask 8: the fourth argument takes its default value
        mutableConsentState.setValue(new ConsentState(
            consentType,
            consentStateHelper.getCcpaPrivacy(),
            consentStateHelper.getTcfData(),
            null,
            getConsentOptOut(consentType),
            8,
            null
        ));
    }

    public static final class Companion {

    }
}
