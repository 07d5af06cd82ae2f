/*
 * Adapts Google Play Billing to the IapPlugin interface: it builds a BillingClient lazily,
 * connects it on demand, and converts its purchases and SKU details into the plugin's own types.
 * The four interface operations (getPurchases, getSkuDetails, purchase, acknowledgePurchase) each
 * run under one Mutex and first call getSafeBillingClient, which blocks the calling thread on a
 * ConditionVariable until setup finishes or times out. A purchase stores the item and listener in
 * fields and launches the billing flow; the result arrives later in onPurchasesUpdated, which
 * reports to that listener and clears both fields. A process lifecycle observer ends the
 * connection when the app is stopped, so the next call reconnects with a new client.
 */
package tv.accedo.one.iap.google

import android.app.Activity
import android.app.Application
import android.os.ConditionVariable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryPurchasesAsync
import com.android.billingclient.api.querySkuDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.logging.Logger
import app.device.StringExtensionsKt
import tv.accedo.one.core.plugins.interfaces.IapPlugin

open class GoogleBillingPlugin(val application: Application) : IapPlugin, PurchasesUpdatedListener {

    companion object {
        @JvmField
        val FACTORY = object : IapPlugin.Factory {
            override fun create(application: Application): IapPlugin {
                return GoogleBillingPlugin(application)
            }
        }

        /**
         * Bounds each of the two waits in awaitReadyState, so one call can block for up to about
         * 6000 ms before it fails.
         */
        const val INIT_TIMEOUT_MILLIS = 3000L
    }

    /**
     * Stamped into every OnePurchase built by toOnePurchase; open so a subclass can report a
     * different key.
     */
    open val key = "google"
    override fun getName() = "Google Play"

    /**
     * Set by purchase and cleared in the finally block of onPurchasesUpdated, so it is only
     * non-null while a flow is waiting for its result.
     */
    var purchaseCallback: IapPlugin.PurchaseListener? = null
    /**
     * A non-null value means a flow is in progress, and purchase then refuses to start another;
     * disconnect and a failed launch also clear it.
     */
    var purchaseItem: SkuDetails? = null
    var googleBillingClient: BillingClient? = null

    private val mutex = Mutex()
    /**
     * Starts open, so the first block in awaitReadyState returns at once; it is closed while a
     * connection attempt runs and reopened by either listener callback.
     */
    var isInitializing: ConditionVariable = ConditionVariable(true)

    init {
        // The observer is added from the main dispatcher, the thread that lifecycle observers are
        // added on.
        GlobalScope.launch(Dispatchers.Main) {
            ProcessLifecycleOwner.get().lifecycle.addObserver(
                LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_STOP) {
                        // ON_STOP of the process lifecycle fires when the app's last visible
                        // activity stops, not for each single activity.
                        disconnect()
                    }
                }
            )
        }
    }

    /**
     * Subscriptions are queried before in-app purchases and the two lists are joined in that
     * order; a non-OK result from either query throws via throwOnError.
     */
    override suspend fun getPurchases(): List<IapPlugin.OnePurchase> = mutex.withLock {
        val billingClient = getSafeBillingClient() // Wait for connection

        val subsPurchases = getPurchases(billingClient, SkuType.SUBS)
            .map { toOnePurchase(purchase = it, skuType = IapPlugin.OneSkuType.SUBSCRIPTION) }
        val inappPurchases = getPurchases(billingClient, SkuType.INAPP)
            .map { toOnePurchase(purchase = it, skuType = IapPlugin.OneSkuType.IN_APP_PURCHASE) }

        subsPurchases + inappPurchases
    }

    /**
     * The same id list is sent once as SUBS and once as INAPP and the results are joined,
     * subscriptions first; a null list from either query counts as empty.
     */
    override suspend fun getSkuDetails(skuList: List<String>): List<IapPlugin.OneSkuDetails> = mutex.withLock {
        val billingClient = getSafeBillingClient() // Wait for connection

        val subsParams = SkuDetailsParams.newBuilder()
            .setType(SkuType.SUBS)
            .setSkusList(skuList)
            .build()
        val subsSkuDetails = billingClient.querySkuDetails(subsParams).also {
            throwOnError(it.billingResult)
        }.skuDetailsList ?: emptyList()

        val inappParams = SkuDetailsParams.newBuilder()
            .setType(SkuType.INAPP)
            .setSkusList(skuList)
            .build()
        val inappSkuDetails = billingClient.querySkuDetails(inappParams).also {
            throwOnError(it.billingResult)
        }.skuDetailsList ?: emptyList()

        val allSkuDetails = subsSkuDetails + inappSkuDetails
        allSkuDetails.map { toOneSkuDetails(skuDetails = it) }
    }


    override suspend fun purchase(
        activity: Activity,
        callback: IapPlugin.PurchaseListener,
        item: IapPlugin.OneSkuDetails,
        oldItem: String?,
    ) = mutex.withLock {
        // Only one flow at a time: a second caller gets PURCHASE_ALREADY_IN_PROGRESS through its
        // own listener and nothing is launched.
        if (purchaseItem != null) {
            callback.onPurchaseError(IapPlugin.IapException(IapPlugin.IapException.Reason.PURCHASE_ALREADY_IN_PROGRESS, null, null))
            return@withLock
        }
        val billingClient = getSafeBillingClient()
        // Rebuilds the library object from the raw JSON that toOneSkuDetails kept in originalJson.
        val skuDetails = SkuDetails(item.originalJson)
        // Both fields must be set before launching, because onPurchasesUpdated reads them to match
        // and report the result.
        purchaseItem = skuDetails // To validate in callback
        purchaseCallback = callback // To send callback
        val flowParam = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)

        // If a held subscription lists oldItem among its skus, the flow replaces it with the new
        // SKU; with oldItem null or not found it is a plain purchase.
        getPurchases(billingClient, SkuType.SUBS)
            .firstOrNull { purchased -> purchased.skus.contains(oldItem) }
            ?.let { existingPurchase ->
                Logger.info("Old sku to replace is: $oldItem, new sku: ${item.sku}")
                // Play applies the switch at once and credits the unused time of the old
                // subscription.
                val prorationMode =
                    BillingFlowParams.ProrationMode.IMMEDIATE_WITH_TIME_PRORATION
                val subscriptionUpdateParams =
                    BillingFlowParams.SubscriptionUpdateParams
                        .newBuilder()
                        .setOldSkuPurchaseToken(existingPurchase.purchaseToken)
                        .setReplaceSkusProrationMode(prorationMode)
                        .build()
                flowParam.setSubscriptionUpdateParams(subscriptionUpdateParams)
            }
        val billingFlowParams = flowParam.build()
        // The returned result is only logged; the outcome of the purchase reaches the caller
        // through onPurchasesUpdated.
        val resp = try {
            billingClient.launchBillingFlow(
                activity,
                billingFlowParams,
            )
        } catch (e: Exception) {
            Logger.error(e, "Launch billing flow had run into error, originalJson: ${item.originalJson}")
            // Clearing the item keeps later purchase calls from being rejected as already in
            // progress before the exception is rethrown.
            purchaseItem = null
            throw e
        }
        Logger.debug("launchBillingFlow: BillingResponse ${getMessage(billingResult = resp)}")
    }

    /**
     * Acknowledges by purchase token; any non-OK result is thrown as an IapException.
     */
    override suspend fun acknowledgePurchase(purchase: IapPlugin.OnePurchase) = mutex.withLock {
        Logger.debug("validatePurchase: acknowledging purchase with orderId: ${purchase.orderId}")
        val safeBillingClient = getSafeBillingClient() // Wait for connection

        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()

        val acknowledgePurchaseResult =
            safeBillingClient.acknowledgePurchase(acknowledgePurchaseParams)
        throwOnError(acknowledgePurchaseResult)
        Unit
    }

    /**
     * Called from the lifecycle observer without taking the mutex; it does nothing unless the
     * client exists and is ready.
     */
    internal fun disconnect() {
        val billingClient = googleBillingClient
        if (billingClient == null || billingClient.isReady.not()) {
            Logger.debug("Google BillingClient was not ready, ignoring disconnect request.")
            return
        }

        billingClient.endConnection()
        // Dropping the cached client makes the next getSafeBillingClient build and connect a new
        // one.
        googleBillingClient = null
        purchaseItem = null
        Logger.debug("Disconnecting Google BillingClient.")
    }

    /**
     * Reuses the cached client or builds one that reports purchase updates to this object, with
     * pending purchases enabled, then waits for it to be ready and throws if it is not.
     */
    private fun getSafeBillingClient(): BillingClient {
        val client = googleBillingClient ?: run {
            BillingClient.newBuilder(application)
                .setListener(this)
                .enablePendingPurchases()
                .build()
                .also { googleBillingClient = it }
        }
        awaitReadyState(client)
        return client
    }

    /**
     * First waits out any connection attempt already running, then starts one if the client is not
     * ready and waits again. Example: setup finishing after 500 ms reopens the variable, the
     * second wait returns then, and isReady decides the outcome; with no callback within 3000 ms
     * or a failed setup, isReady stays false and UNKNOWN is thrown.
     */
    fun awaitReadyState(billingClient: BillingClient) {
        isInitializing.block(INIT_TIMEOUT_MILLIS)
        if (!billingClient.isReady) {
            Logger.debug("BillingClient: Start connection...")
            isInitializing.close()
            billingClient.startConnection(object : BillingClientStateListener {
                // Opens for every response code, so readiness is judged by isReady below, not by
                // this result.
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    Logger.debug("onBillingSetupFinished: ${getMessage(billingResult)}")
                    isInitializing.open()
                }

                override fun onBillingServiceDisconnected() {
                    Logger.debug("onBillingServiceDisconnected")
                    isInitializing.open()
                }
            })
        }
        // Wait till init finish and check state again
        isInitializing.block(INIT_TIMEOUT_MILLIS)
        if (!billingClient.isReady) {
            throw IapPlugin.IapException(IapPlugin.IapException.Reason.UNKNOWN, "BillingClient not ready.", null)
        }
    }

    /**
     * A non-OK result becomes an IapException for the stored listener. On OK with a flow pending,
     * the purchase whose skus hold the requested sku is reported as success with that SKU's type;
     * if none matches, UNKNOWN is reported. With no pending flow nothing is reported.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        try {
            throwOnError(billingResult)
            val skuDetails = purchaseItem
            val callback = purchaseCallback

            if (callback != null && skuDetails != null) {
                val oneSkuDetails = toOneSkuDetails(skuDetails = skuDetails)
                if (oneSkuDetails != null) {
                    val validPurchase: com.android.billingclient.api.Purchase? =
                        purchases?.find { purchase -> purchase.skus.contains(oneSkuDetails.sku) }
                    val oPurchase = validPurchase?.let {
                        toOnePurchase(
                            purchase = it,
                            skuType = oneSkuDetails.type,
                        )
                    }
                    if (oPurchase != null) {
                        callback.onPurchaseSuccess(oPurchase, oneSkuDetails)
                    } else {
                        throw IapPlugin.IapException(IapPlugin.IapException.Reason.UNKNOWN, "Purchase for item not found in purchases list.", null)
                    }
                }
            }
        } catch (ex: IapPlugin.IapException) {
            purchaseCallback?.onPurchaseError(ex)
        } finally {
            // Runs on every path, so the next purchase call is no longer blocked by the
            // in-progress check.
            purchaseItem = null
            purchaseCallback = null
        }
    }

    /**
     * Formats the response code and debug message for log lines and exception messages.
     */
    fun getMessage(billingResult: BillingResult): String {
        return "(Code: ${billingResult.responseCode}, Message: \"${billingResult.debugMessage}\")"
    }

    /**
     * OK returns; four codes map to matching reasons, and every other code, such as
     * SERVICE_UNAVAILABLE or BILLING_UNAVAILABLE, becomes UNKNOWN.
     */
    fun throwOnError(billingResult: BillingResult) {
        // Throw exception based on BillingClient.BillingResponseCode
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> return
            BillingClient.BillingResponseCode.USER_CANCELED -> throw IapPlugin.IapException(IapPlugin.IapException.Reason.USER_CANCELED, getMessage(billingResult), null)
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> throw IapPlugin.IapException(IapPlugin.IapException.Reason.ITEM_ALREADY_OWNED, getMessage(billingResult), null)
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> throw IapPlugin.IapException(IapPlugin.IapException.Reason.ITEM_NOT_OWNED, getMessage(billingResult), null)
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> throw IapPlugin.IapException(IapPlugin.IapException.Reason.ITEM_UNAVAILABLE, getMessage(billingResult), null)
            else -> throw IapPlugin.IapException(IapPlugin.IapException.Reason.UNKNOWN, getMessage(billingResult), null)
        }
    }

    fun toOnePurchase(
        purchase: com.android.billingclient.api.Purchase,
        skuType: IapPlugin.OneSkuType,
        ): IapPlugin.OnePurchase {
        // PENDING and PURCHASED map directly; any other library state becomes UNSPECIFIED_STATE.
        val purchaseState = when(purchase.purchaseState) {
            com.android.billingclient.api.Purchase.PurchaseState.PENDING -> IapPlugin.OnePurchase.PurchaseState.PENDING
            com.android.billingclient.api.Purchase.PurchaseState.PURCHASED -> IapPlugin.OnePurchase.PurchaseState.PURCHASED
            else -> IapPlugin.OnePurchase.PurchaseState.UNSPECIFIED_STATE
        }
        // Arguments are positional, so their order must follow the OnePurchase constructor.
        return IapPlugin.OnePurchase(
            key,
            purchase.skus,
            skuType,
            purchase.orderId,
            "",
            purchase.packageName,
            purchase.purchaseTime,
            purchaseState,
            purchase.purchaseToken,
            purchase.isAcknowledged,
            purchase.isAutoRenewing,
            purchase.originalJson
        )
    }

    /**
     * SUBS maps to SUBSCRIPTION and any other type to IN_APP_PURCHASE. The title is cut at the
     * first "(" and trimmed, so "Premium (My App)" becomes "Premium", while a title without "(" is
     * kept whole; the price goes through replaceNbsp.
     */
    fun toOneSkuDetails(skuDetails: SkuDetails): IapPlugin.OneSkuDetails {
        return IapPlugin.OneSkuDetails(
            skuDetails.sku,
            when (skuDetails.type) {
                SkuType.SUBS -> IapPlugin.OneSkuType.SUBSCRIPTION
                else -> IapPlugin.OneSkuType.IN_APP_PURCHASE
            },
            skuDetails.title.substringBefore("(").trim(),
            skuDetails.description,
            StringExtensionsKt.replaceNbsp(skuDetails.price),
            skuDetails.priceCurrencyCode,
            skuDetails.subscriptionPeriod,
            skuDetails.originalJson
        )
    }

    /**
     * Takes no lock and does not wait for a connection, so the caller must pass a ready client; a
     * non-OK result throws.
     */
    suspend fun getPurchases(billingClient: BillingClient, @BillingClient.SkuType skuType: String): List<com.android.billingclient.api.Purchase> =
        billingClient.queryPurchasesAsync(skuType).let {
            throwOnError(it.billingResult)
            it.purchasesList
        }
}
