/*
 * Sends app analytics events to Firebase Analytics and turns consent state into Firebase
 * collection settings. Construction turns collection on and starts evaluating the configured
 * user-property expressions in the background. setConsentState stores the state and applies it at
 * once. A login or logout event evaluates the properties again, sets the user id from its
 * expression, applies the stored consent again and writes the event's own properties.
 */
package tv.accedo.one.analytics.v2.google

import android.app.Application
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import app.ads.AnalyticsTracker
import app.binding.PrimaryElement
import app.bundle.BundleUtilsKt
import app.consent.ConsentMappingKt
import app.consent2.GdprConsent
import app.device.ConsentLogKt
import app.device.NoOpKt
import app.logging.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import tv.accedo.one.core.consentmanagement.models.CCPA
import tv.accedo.one.core.model.config.EventDefinition
import tv.accedo.one.core.model.config.Integration
import tv.accedo.one.core.plugins.interfaces.ConsentManagementPlugin.ConsentState
import tv.accedo.one.core.plugins.interfaces.ConsentManagementPlugin.ConsentType
import tv.accedo.one.core.plugins.interfaces.ConsentStateHolder

open class GoogleAnalytics4Plugin(application: Application, private val integration: Integration) : AnalyticsTracker, ConsentStateHolder {
    override fun getKey(): String = "com.google.analytics4"
    /**
     * Collection stays on until a CCPA or GDPR consent state turns it off.
     */
    private val firebase: FirebaseAnalytics = FirebaseAnalytics.getInstance(application).apply { setAnalyticsCollectionEnabled(true) }
    /**
     * Filled from a background coroutine, and each refresh appends more pairs without clearing the
     * old ones.
     */
    private val userProperties: MutableList<Pair<String, String?>> = mutableListOf()
    private var consentState: ConsentState? = null

    override fun getConsentState(): ConsentState? = consentState

    override fun setConsentState(state: ConsentState?) {
        consentState = state
        applyConsentState(firebase, state)
    }

    init {
        refreshUserProperties()
    }

    /**
     * Only CCPA and GDPR states do anything here. A null state or any other type returns without
     * touching Firebase or logging.
     */
    private fun applyConsentState(analytics: FirebaseAnalytics, state: ConsentState?) {
        val enabled: Boolean
        when (state?.type) {
            ConsentType.CCPA -> {
                // Collection is turned off only when the CCPA opt-out is exactly YES.
                enabled = state.ccpa.optOut != CCPA.Option.YES
            }
            ConsentType.GDPR -> {
                val customPurpose = ConsentMappingKt.findByInternalId(state.gdpr, "firebase_analytics")
                val customPurposeAllowed = customPurpose?.let {
                    it.allowed
                } ?: !(state.optOut ?: false)

                // TCF purposes 3 and 4 cover personalised ads
                val adPurposes = listOf(3, 4)
                val adPurposesAllowed = state.gdpr.purposeConsents.containsAll(adPurposes)

                // If the custom purpose has keys [1, 3, 7], removing the ad purposes leaves [1,
                // 7], and both of those need consent. Without a custom purpose, the full purpose
                // id list is used instead.
                val requiredPurposes = (customPurpose?.purposes?.keys?.toList() ?: GdprConsent.ConsentPurposes.purposeIds).toMutableList()
                requiredPurposes.removeAll(adPurposes)
                val requiredPurposesAllowed = state.gdpr.purposeConsents.containsAll(requiredPurposes.toList())

                enabled = customPurposeAllowed && requiredPurposesAllowed

                // This is set whether or not collection ends up enabled.
                analytics.setUserProperty("allow_personalized_ads", adPurposesAllowed.toString())
            }
            else -> return
        }

        analytics.setAnalyticsCollectionEnabled(enabled)
        ConsentLogKt.logConsentOptOut(this, enabled, "")
    }

    private fun refreshUserProperties() {
        // Runs in GlobalScope, so the list may still be filling after the constructor or trackUser
        // returns, and no lifecycle cancels it.
        GlobalScope.launch {
            integration.userProperties?.forEach {
                val key = it.key
                // Entries without an expression are skipped.
                it.value.expression?.let { expression ->
                    userProperties.add(key to PrimaryElement.INSTANCE.evaluate(expression))
                }
            }
        }.let { NoOpKt.consume(it) }
    }

    override fun track(eventName: String, dataMap: Map<String, Any>) {
        Logger.log("Track event received: $eventName")
        val bundle = Bundle().apply {
            dataMap.forEach { (key, value) -> BundleUtilsKt.putBundleValue(this, key, value) }
        }

        firebase.logEvent(eventName, bundle)
    }

    override fun trackUser(eventName: String, userProperties: Map<String, Any>) {
        Logger.log("TrackUser event received: $eventName")
        // Every other user event is only logged.
        if (eventName == "action.logout" || eventName == "action.login") {
            refreshUserProperties()
            // A missing userIdExpression is passed as an empty string.
            firebase.setUserId(PrimaryElement.INSTANCE.evaluate(integration.userIdExpression.orEmpty()))
            applyConsentState(firebase, consentState)
            // These values come from the map passed in, turned into text with toString, not from
            // the stored list.
            userProperties.forEach {
                firebase.setUserProperty(it.key, it.value.toString())
            }
        }
    }

    companion object {
        @JvmField
        val FACTORY = object : AnalyticsTracker.AnalyticsTrackerFactory {
            // analyticsMapping is ignored, so every instance is configured by its Integration
            // alone.
            override fun create(application: Application, integration: Integration, analyticsMapping: Map<String, List<EventDefinition>?>): AnalyticsTracker {
                return GoogleAnalytics4Plugin(application, integration)
            }
        }
    }
}
