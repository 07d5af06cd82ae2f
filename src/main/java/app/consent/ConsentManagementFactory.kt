/*
 * Lazily creates one consent management plugin from the first enabled consent feature in the
 * config, then connects its consent-state stream to the rest of the app. Each state change is
 * added to the primary binding element, starts a token refresh on the IO dispatcher, and is
 * applied to analytics. Changes after the first also send opt-out and consent-change tracking
 * events on the main dispatcher. The plugin is kept in a companion field that all factory
 * instances share, while lastConsentState belongs to each instance.
 */
package app.consent

import app.binding.BindingFactory
import app.binding.PrimaryElement
import app.device.toConsentPayload
import app.player.PluginLoader
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.logging.Logger
import repositories.AuthRepository
import repositories.ConfigRepository
import tv.accedo.one.core.analytics.OneAnalytics
import tv.accedo.one.core.plugins.interfaces.ConsentManagementPlugin

class ConsentManagementFactory(
    private val pluginFactory: PluginLoader,
    private val configRepository: ConfigRepository,
    private val analytics: OneAnalytics,
    private val authRepository: AuthRepository,
) {

    companion object {
        /**
         * Set only after creation succeeds, so when no plugin can be built, later calls try again.
         */
        var plugin: ConsentManagementPlugin? = null
    }

    /**
     * Null until the first state arrives, which marks that emission as the initial one rather than
     * a change.
     */
    private var lastConsentState: ConsentManagementPlugin.ConsentState? = null

    /**
     * Returns the consent management plugin instance, or null if no enabled consent management
     * feature is configured or the plugin could not be created.
     */
    fun getOrCreatePlugin(): ConsentManagementPlugin? {
        plugin?.let { return it }

        val config =
            configRepository.s3ConfigOrDefault.features.consentManagement.firstOrNull { it.enabled } ?: return null

        return pluginFactory.createConsentManagementPlugin(config)?.apply {
            // observeForever has no lifecycle owner, so this observer stays attached for as long
            // as the plugin exists.
            consentState.observeForever {
                PrimaryElement.INSTANCE.addElement(it.toConsentPayload())
                GlobalScope.launch(Dispatchers.IO) {
                    Logger.d("Consent state has changed. Updating user token.")
                    authRepository.refreshToken()
                }
                if (lastConsentState == null) {
                    // First consent initialization
                    analytics.applyConsent(it)
                } else {
                    // Retrigger analytics action
                    val type = it.type
                    // Read before the launch so the coroutine works with this emission's type and
                    // opt-out value.
                    val value = it.optOut
                    analytics.applyConsent(it)
                    GlobalScope.launch(Dispatchers.Main) {
                        // Only CCPA and GDPR get their own opt-out event; every type still ends
                        // with the consentChange event.
                        when (type) {
                            ConsentManagementPlugin.ConsentType.CCPA -> {
                                val context = PrimaryElement.INSTANCE
                                    .withBinding(
                                        BindingFactory.createElement(
                                            "user", mapOf("ccpaOptOut" to value)
                                        )
                                    )
                                analytics.track("action.ccpaOptOut", context)
                            }

                            ConsentManagementPlugin.ConsentType.GDPR -> {
                                val context = PrimaryElement.INSTANCE
                                    .withBinding(
                                        BindingFactory.createElement(
                                            "user", mapOf("gdprOptOut" to value)
                                        )
                                    )
                                analytics.track("action.gdprOptOut", context)
                            }

                            else -> Unit
                        }
                        analytics.track("action.consentChange", PrimaryElement.INSTANCE)
                    }
                }
                // Updated after the branch, so the very first emission takes the
                // first-initialization path.
                lastConsentState = it
            }
            plugin = this
        }
    }
}
