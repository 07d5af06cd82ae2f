/*
 * Runs an in-app purchase screen: it loads the offers a user can buy, starts purchases through an
 * IAP plugin and validates finished purchases, reporting progress through the State LiveData and
 * the errorReason property. loadOffers and purchase both go through launchWithSubscriptionCheck
 * first, which re-fetches the profile and only runs their work when no subscription from a store
 * this device cannot handle exists. Offer loading asks BillingRepository for product SKUs, removes
 * the ones the user already owns and asks the plugin for store details, then fills skuList. The
 * plugin reports back through onPurchaseError or onPurchaseSuccess. On success the order id is
 * stored as pending and validated, and after RETRY_COUNT failed validations the work passes to
 * IAPValidationService.
 */
package tv.accedo.one.app.iap.billing

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.binding.BindingFactory
import app.binding.PrimaryElement
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging.Logger
import app.api.service.NetworkException
import app.api.service.ResultKt
import repositories.BillingRepository
import repositories.ConfigRepository
import repositories.UserRepository
import app.storage.OrderStore
import app.storage.UserDataStore
import iap2.SubscriptionStoreUtils
import tv.accedo.one.app.iap.IAPValidationService
import tv.accedo.one.core.analytics.OneAnalytics
import tv.accedo.one.core.datastore.AuthState
import tv.accedo.one.core.model.ProfileComponent
import tv.accedo.one.core.plugins.interfaces.IapPlugin
import app.device.isAmazonDevice
import app.device.FeatureConfigKt

/**
 * Acts as the plugin's PurchaseListener: purchase passes this instance to the plugin, which later
 * reports the outcome through the two override methods.
 */
class BillingViewModel(
    configRepository: ConfigRepository,
    private val app: Application,
    private val iapPluginProvider: Provider<IapPlugin>,
    private val userDataStore: UserDataStore,
    private val userRepository: UserRepository,
    private val billingRepository: BillingRepository,
    private val billingDataStore: OrderStore,
    private val analytics: OneAnalytics
) : AndroidViewModel(app),
    IapPlugin.PurchaseListener {
    /**
     * Holds the cause of the most recent failure and is only written from inside this class.
     * Success paths do not clear it, so read it only after a failure state has been posted.
     */
    var errorReason: IapPlugin.IapException? = null
        private set
    /**
     * Counts failed validations across the relaunches of onPurchaseSuccess, and is set back to
     * zero once it reaches RETRY_COUNT.
     */
    private var retryCounter = 0

    enum class State {
        UNKNOWN_EXISTING_SUBSCRIPTION,
        OFFERS_LOADING,
        OFFERS_LOADING_FAILED,
        OFFERS_LOADED,
        PURCHASING,
        PURCHASING_SUCCESS,
        PURCHASING_FAILED
    }

    companion object {
        /**
         * Serves as the retry count of the profile flow and as the number of validation attempts
         * before falling back to IAPValidationService.
         */
        const val RETRY_COUNT = 5L
    }

    class EntitlementsException(message: String) : Exception(message)

    /**
     * Null when no IAP feature is enabled; loadOffers and loadOffersInternal both treat that as an
     * offers loading failure.
     */
    private val iapConfig = FeatureConfigKt.findEnabledIap(configRepository.s3ConfigOrDefault)
    /**
     * The provider is resolved on first use, which is an offer query, a purchase or analytics
     * tracking.
     */
    private val iapPlugin by lazy { iapPluginProvider.get() }

    /**
     * Starts as OFFERS_LOADING so observers show a loading state before loadOffers has run.
     */
    private val mutableState: MutableLiveData<State> = MutableLiveData(State.OFFERS_LOADING)

    private val mutableSkuList = mutableListOf<IapPlugin.OneSkuDetails>()

    val authStateLiveData = userDataStore.authStateFlow.asLiveData()
    val state: LiveData<State> = mutableState
    /**
     * A read-only view of the same list that loadOffersInternal refills; it is not observable, so
     * read it after OFFERS_LOADED is posted.
     */
    val skuList = mutableSkuList as List<IapPlugin.OneSkuDetails>

    private fun getUserId() = userDataStore.userState.userId

    // Re-validates the profile entitlements before running the block; an existing
    // subscription from another store stops the block from running.
    private fun launchWithSubscriptionCheck(
        scope: CoroutineScope,
        block: suspend CoroutineScope.() -> Unit
    ): Job = scope.launch {
        flow {
            Logger.debug("Re-fetching profile to validate existing entitlements.")
            val result = userRepository.getProfile()
            ResultKt.getOrThrow(result).metadata.errors?.entitlements?.let {
                throw it.toException()
            }
            emit(ResultKt.getOrThrow(result))
        }.retry(retries = RETRY_COUNT) {
            delay(1000)
            true
        }.catch {
            errorReason = IapPlugin.IapException(
                IapPlugin.IapException.Reason.PROFILE_ENTITLEMENTS_UNAVAILABLE,
                "Failed to get user profile entitlements after $RETRY_COUNT attempt(s).",
                null
            )
            mutableState.postValue(State.OFFERS_LOADING_FAILED)
        }.flowOn(
            Dispatchers.IO
        ).collect { profile ->
            val sku = profile.entitlements.subscriptions.firstOrNull()?.purchaseMethod

            // Only the first subscription is checked. Examples: purchaseMethod null proceeds;
            // "IAP_GOOGLE" with the Play Store available proceeds; "IAP_AMAZON" on a device that
            // is not an Amazon device blocks with UNKNOWN_EXISTING_SUBSCRIPTION.
            if (
                sku != null &&
                (!SubscriptionStoreUtils.isPlayStoreAvailable(app) || sku != "IAP_GOOGLE") &&
                (!app.isAmazonDevice || sku != "IAP_AMAZON")
            ) {
                errorReason = IapPlugin.IapException(
                    IapPlugin.IapException.Reason.UNKNOWN_EXISTING_SUBSCRIPTION,
                    "User has an existing subscription while the purchased SKU is unknown. " +
                        "Probably, user has subscribed on other platform.",
                    null
                )
                mutableState.postValue(State.UNKNOWN_EXISTING_SUBSCRIPTION)
            } else {
                // The block runs in the collecting coroutine on viewModelScope's dispatcher, so it
                // can set LiveData values directly.
                block(this)
            }
        }
    }

    private fun ProfileComponent.Metadata.Errors.EntitlementsError.toException(): EntitlementsException =
        EntitlementsException(this.message)

    /**
     * Sends an "action.buy" event with the SKU's price, currency and id plus the order id and
     * purchase state. The store name is an empty string when the plugin is null.
     */
    private fun OneAnalytics.track(purchase: IapPlugin.OnePurchase, skuDetails: IapPlugin.OneSkuDetails) {
        track(
            "action.buy",
            BindingFactory.createContext(
                BindingFactory.createElement(
                    "purchase",
                    mapOf(
                        "price" to skuDetails.price,
                        "currency" to skuDetails.currency,
                        "subscriptionPlan" to skuDetails.sku,
                        "transactionId" to purchase.orderId,
                        "receiptStatus" to purchase.purchaseState.toString(),
                        "store" to (iapPlugin?.name ?: "")
                    )
                )
            )
                .withContext(PrimaryElement.INSTANCE)
        )
    }

    fun getCurrentSubscriptionSku(): String {
        return PrimaryElement.INSTANCE.evaluate("{{user.subscription.sku}}")
    }

    /**
     * A null subscription list counts as false, the same as an empty one.
     */
    fun isUpdatingSubscription(): Boolean {
        val subscription = userDataStore.subscriptions
        return subscription?.isNotEmpty() ?: false
    }

    /**
     * Example: Core returns [a, b, b] and the user owns b, so distinct gives [a, b] and only [a]
     * is sent to the plugin.
     */
    private suspend fun loadOffersInternal(skus: List<String>? = null) {
        try {
            Logger.debug(
                if (skus.isNullOrEmpty()) {
                    "Loading all available purchase offers/skus."
                } else {
                    "Loading available purchase offers/skus for entitlement(s): $skus."
                }
            )
            val config = iapConfig ?: throw IapPlugin.IapException(
                IapPlugin.IapException.Reason.IAP_PLUGIN_UNAVAILABLE,
                "No IAP feature enabled. Ignoring the offers loading.",
                null
            )
            val productCatalog = withContext(Dispatchers.IO) {
                ResultKt.getOrThrow(billingRepository.getProducts(config.key, skus))
            }
            val productSkus = productCatalog.productSkus.distinct()

            Logger.debug("SKUs received from Core: $productSkus")

            // Owned subscriptions whose product id cannot be resolved are dropped instead of
            // filtering anything out.
            val ownedSkus = userDataStore.subscriptions.mapNotNull {
                SubscriptionStoreUtils.getProductId(it, app)
            }

            Logger.debug("User owned skus: $ownedSkus")

            val skuListToQuery = productSkus.filterNot { ownedSkus.contains(it) }

            Logger.debug("SKUs filtered: $skuListToQuery")

            // When every product is already owned, the plugin is not needed, and the result is an
            // empty list with state OFFERS_LOADED.
            val skuDetails = if (skuListToQuery.isNotEmpty()) {
                val processor = iapPlugin ?: throw IapPlugin.IapException(
                    IapPlugin.IapException.Reason.IAP_PLUGIN_UNAVAILABLE,
                    "IAP plugin not initialized, ignoring the offers loading..",
                    null
                )
                val response = withContext(Dispatchers.IO) { processor.getSkuDetails(skuListToQuery) }

                Logger.debug("SKU Details found in store: ${response.map { it.sku }}")

                response
            } else {
                emptyList()
            }

            // The list is cleared first so that repeated loads replace the offers instead of
            // adding duplicates.
            mutableSkuList.clear()
            mutableSkuList.addAll(skuDetails)
            mutableState.value = State.OFFERS_LOADED
        } catch (e: NetworkException) {
            errorReason = IapPlugin.IapException(
                IapPlugin.IapException.Reason.ITEM_LIST_UNAVAILABLE,
                "Failed to fetch product SKUs from Northwind.",
                null
            )
            mutableState.value = State.OFFERS_LOADING_FAILED
            Logger.error(e)
        } catch (e: IapPlugin.IapException) {
            errorReason = e
            mutableState.value = State.OFFERS_LOADING_FAILED
            Logger.error(e)
        }
    }

    /**
     * The early failure branches post OFFERS_LOADING_FAILED without setting errorReason.
     */
    fun loadOffers(skus: List<String>? = null) {
        if (iapConfig == null) {
            Logger.warning("No IAP feature enabled. Not doing anything. iapConfig = $iapConfig")
            mutableState.value = State.OFFERS_LOADING_FAILED
        } else if (userDataStore.authState == AuthState.LOGGED_IN) {
            launchWithSubscriptionCheck(viewModelScope) {
                loadOffersInternal(skus)
                // Runs only after the offers have loaded and only when the subscription check let
                // the block run.
                billingRepository.validatePastPurchases()
            }
        } else {
            Logger.warning("No user is logged in. Not doing anything.")
            mutableState.value = State.OFFERS_LOADING_FAILED
        }
    }

    override fun onPurchaseError(iapException: IapPlugin.IapException) {
        Logger.warning("onPurchaseError: ${iapException.reason} ${iapException.message}")
        errorReason = iapException
        // Uses postValue because the callback may arrive off the main thread.
        mutableState.postValue(State.PURCHASING_FAILED)
    }

    override fun onPurchaseSuccess(
        purchase: IapPlugin.OnePurchase,
        skuDetails: IapPlugin.OneSkuDetails
    ) {
        viewModelScope.launch {
            Logger.info("processPurchases: Saving orderId: ${purchase.orderId} as pending for user")
            // The order id is stored as pending before validation, so it is recorded even when
            // validation keeps failing.
            billingDataStore.addOrderId(
                getUserId(),
                purchase.orderId
            )

            try {
                billingRepository.validateAndAcknowledge(purchase)
                analytics.track(purchase, skuDetails)
                mutableState.value = State.PURCHASING_SUCCESS
            } catch (e: Exception) {
                Logger.error(e)
                // A retry relaunches onPurchaseSuccess, which stores the order id again. Failures
                // one to four retry; the fifth posts PURCHASING_FAILED and starts
                // IAPValidationService with 10000L.
                retryCounter++
                if (retryCounter >= RETRY_COUNT) {
                    retryCounter = 0
                    errorReason = IapPlugin.IapException(
                        IapPlugin.IapException.Reason.PURCHASE_VALIDATION_FAILED,
                        "Purchase validation failed, number of retries exhausted. " +
                            "Starting incremental retry service.",
                        purchase.orderId
                    )
                    mutableState.value = State.PURCHASING_FAILED
                    IAPValidationService.start(getApplication(), 10000L)
                } else {
                    Logger.debug("validatePurchase: Validation has failed. Trying again: ${retryCounter + 1}/5")
                    onPurchaseSuccess(purchase, skuDetails)
                }
            }
        }
    }

    fun purchase(activity: Activity, skuDetails: IapPlugin.OneSkuDetails) {
        // Set at once, before the profile check, so the UI leaves the offers state while that
        // check is still running.
        mutableState.value = State.PURCHASING

        launchWithSubscriptionCheck(viewModelScope) {
            try {
                val iapProcessor = iapPlugin ?: throw IapPlugin.IapException(
                    IapPlugin.IapException.Reason.IAP_PLUGIN_UNAVAILABLE,
                    "IAP plugin not initialized, ignoring purchase request for sku ${skuDetails.sku}.",
                    null
                )
                // Only the first stored subscription is considered. When its product id resolves,
                // it is passed to the plugin as the product being replaced; otherwise null is
                // passed.
                withContext(Dispatchers.Main) {
                    val subscription = userDataStore.subscriptions.firstOrNull()
                    val oldSkuProductId = subscription?.let {
                        SubscriptionStoreUtils.getProductId(it, app)
                    }
                    if (oldSkuProductId != null) {
                        iapProcessor.purchase(activity, this@BillingViewModel, skuDetails, oldSkuProductId)
                    } else {
                        iapProcessor.purchase(activity, this@BillingViewModel, skuDetails, null)
                    }
                }
            } catch (e: Exception) {
                Logger.error(e, "Failed to purchase '${skuDetails.sku}'.")
                mutableState.value = State.PURCHASING_FAILED
            }
        }
    }
}
