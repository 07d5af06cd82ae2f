/*
 * Runs as an injected intent service that retries back-end validation of in-app purchases still
 * pending for the logged-in user. It exits early when nobody is logged in, no IAP is enabled in
 * config or the plugin provider yields null. Otherwise a coroutine waits the backoff passed in the
 * start intent, fetches store purchases and keeps those whose order ids are stored as pending and
 * which are not yet acknowledged. Each is validated with the back end, then acknowledged on the
 * store and removed from the pending store, in that order. Afterwards it refreshes the profile and
 * either broadcasts success locally or restarts itself with a longer backoff.
 */
package tv.accedo.one.app.iap

import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import app.api.service.ResultKt
import javax.inject.Provider
import app.logging.Logger
import repositories.BillingRepository
import repositories.ConfigRepository
import repositories.UserRepository
import dagger.android.DaggerIntentService
import app.storage.OrderStore
import app.storage.UserDataStore
import app.device.FeatureConfigKt
import app.device.isAppInForeground

import tv.accedo.one.core.datastore.AuthState
import tv.accedo.one.core.plugins.interfaces.IapPlugin

class IAPValidationService : DaggerIntentService("IAPValidationService") {

    companion object {

        /**
         * Action of the local broadcast sent when every purchase found in a run was validated.
         */
        const val BROADCAST_VALIDATION_SUCCESSFUL: String = "BROADCAST_VALIDATION_SUCCESSFUL"
        /**
         * Each restart adds this many ms, so delays run 0, 10000, 20000 and so on, until
         * MAX_BACKOFF caps them.
         */
        private const val BACKOFF_INCREASE = 10_000L
        private const val MAX_BACKOFF = 300_000L // 5 min
        private const val EXTRA_BACKOFF = "extra_backoff"

        /**
         * backoff is the delay in ms the new run waits before querying the store; the default 0
         * starts at once.
         */
        fun start(context: Context, backoff: Long = 0L) {
            Logger.log("IAPValidationService.start()")
            context.startService(Intent(context, IAPValidationService::class.java).putExtra(EXTRA_BACKOFF, backoff))
        }
    }

    @Inject
    lateinit var billingDataStore: OrderStore

    @Inject
    lateinit var userDataStore: UserDataStore

    @Inject
    lateinit var billingRepository: BillingRepository

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var configRepository: ConfigRepository

    /**
     * Resolved with get() on each run, and a null result ends the run as if IAP were disabled.
     */
    @Inject
    lateinit var iapPlugin: Provider<IapPlugin>

    override fun onHandleIntent(intent: Intent?) {
        Logger.log("Started IAP background validation service.")

        if (userDataStore.authState != AuthState.LOGGED_IN) {
            Logger.log("No user is logged in, finishing.")
            stopSelf()
            return
        }

        val config = configRepository.s3ConfigOrDefault
        val iInAppPurchaseProvider = iapPlugin.get()

        if (FeatureConfigKt.findEnabledIap(config) == null || iInAppPurchaseProvider == null) {
            Logger.log("IAP feature not enabled. Finishing.")
            stopSelf()
            return
        }

        GlobalScope.launch(Dispatchers.IO) {
            // A null intent or missing extras gives 0; the next backoff is computed before
            // waiting, e.g. 295000 becomes 300000 and stays there.
            val backoff = intent?.extras?.getLong(EXTRA_BACKOFF) ?: 0L
            val nextBackoff = (backoff + BACKOFF_INCREASE).coerceAtMost(MAX_BACKOFF)

            // This waits inside the IO coroutine, so onHandleIntent has already returned and is
            // not blocked.
            if (backoff > 0L) delay(backoff)

            val userSession = userDataStore.userState
            // If the store query throws, the run ends without scheduling a retry.
            val activePurchases = try {
                iInAppPurchaseProvider.getPurchases()
            } catch (e: Exception) {
                Logger.error(e, "Failed to get past purchases from store.")
                stopSelf()
                return@launch
            }

            // check stored purchases waiting for validation
            val pendingPurchases = billingDataStore.getOrderIds(userSession.userId)
            // A purchase qualifies only if its order id is pending for this user and the store
            // reports it unacknowledged; a pending id with no matching store purchase stays
            // stored.
            val unvalidatedPurchases = activePurchases.filter {
                pendingPurchases.contains(it.orderId) && !it.isAcknowledged
            }

            if (unvalidatedPurchases.isEmpty()) {
                Logger.log("Nothing to validate, finishing.")
                stopSelf()
                return@launch
            }

            // track successfully validated purchase IDs
            val validatedPurchaseIds: MutableSet<String> = HashSet()

            // try to validate each of them again
            for (unacknowledgedOrder in unvalidatedPurchases) {
                val orderId = unacknowledgedOrder.orderId

                // A throw at any step skips only the remaining steps for this order; an order
                // validated by the back end but whose acknowledgement throws is not counted as
                // validated.
                try {
                    Logger.log("Found unvalidated purchase with orderId $orderId. Trying to validate again.")
                    // lets try to validate it with the BE again
                    ResultKt.getOrThrow(billingRepository.validatePurchase(unacknowledgedOrder))
                    // acknowledge purchase only on store on successful validation
                    iInAppPurchaseProvider.acknowledgePurchase(unacknowledgedOrder)
                    // remove successfully validated purchase id
                    billingDataStore.removeOrderId(userSession.userId, unacknowledgedOrder.orderId)
                    // remember the validated purchase ID
                    validatedPurchaseIds.add(orderId)
                    Logger.log("Successfully validated purchase with orderId $orderId. Deleting from pendingOrderId-s.")
                } catch (ex: Exception) {
                    Logger.warning("Failed to validate purchase with orderId $orderId. Retrying on in $nextBackoff milliseconds.")
                }
            }
            // fetch user
            userRepository.getProfile()

            // if none is left to validate, send a local broadcast,
            // otherwise try validation again with an increased backoff
            val success = unvalidatedPurchases.firstOrNull { !validatedPurchaseIds.contains(it.orderId) } == null
            // True when every order found is in validatedPurchaseIds, e.g. 2 found and 2
            // validated; 2 found with 1 validated falls through to the retry branches.
            if (success) {
                // broadcast result of validating an order
                val intent = Intent().apply {
                    action = BROADCAST_VALIDATION_SUCCESSFUL
                }
                // Sent through LocalBroadcastManager, so only receivers registered inside this
                // app's process get it.
                LocalBroadcastManager.getInstance(this@IAPValidationService).sendBroadcast(intent)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !this@IAPValidationService.isAppInForeground()) {
                // on API 26+ the service is only restarted while the app is in the foreground
                Logger.log("Service not restarted due app is in the background.")
            } else {
                // Reached when the app is in the foreground or when running below API 26, where it
                // restarts regardless of foreground state.
                start(this@IAPValidationService, nextBackoff)
            }
            // Runs after the success broadcast, the skipped restart or the restart request alike.
            stopSelf()
        }
    }
}
