/*
 * Connects an in-app purchase plugin to a backend purchase service, using a bearer token from the
 * auth repository on every backend call. Each purchase goes through three steps in order: it is
 * validated on the server, then acknowledged through the plugin, and then its order id is removed
 * from the pending store for the current user. validatePastPurchases asks the plugin for all
 * purchases and runs that sequence on each unacknowledged one. The purchase's provider key picks
 * the shape of the JSON request body. Backend results are wrapped by the response handler instead
 * of thrown, but validateAndAcknowledge rethrows its failures.
 */
package repositories

import android.app.Application
import app.api.service.ApiResult
import app.api.service.NetworkException
import app.api.service.PurchaseService
import app.api.service.ResponseHandler
import app.api.service.ResultKt
import app.device.emptyToNull
import app.logging.Logger
import app.storage.OrderStore
import app.storage.UserDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import tv.accedo.one.core.model.ProductCatalog
import tv.accedo.one.core.plugins.interfaces.IapPlugin
import tv.accedo.one.core.plugins.interfaces.IapPlugin.IapException

class BillingRepository(
    private val application: Application,
    private val iapService: PurchaseService,
    private val iapPluginProvider: javax.inject.Provider<IapPlugin>,
    private val billingDataStore: OrderStore,
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository,
    private val userDataStore: UserDataStore,
    private val responseHandler: ResponseHandler
) {

    /**
     * The provider is asked for a plugin only on the first read of plugin, and that value is kept
     * for later reads; callers treat a null result as no plugin being available.
     */
    private val pluginLazy = lazy { iapPluginProvider.get() }

    val plugin
        get() = pluginLazy.value

    suspend fun getProducts(product: String, skus: List<String>?): ApiResult<ProductCatalog> =
        try {
            // A token lookup that fails lands in the catch block below, so the caller gets an
            // error result instead of an exception.
            val token = authRepository.getCurrentToken()
            val bearerToken = "Bearer $token"

            val response =
                iapService.getInAppProducts(product, bearerToken, application.packageName, emptyToNull(skus))
            responseHandler.onSuccess(response)
        } catch (e: Exception) {
            Logger.error(e)
            responseHandler.onError(e)
        }

    /**
     * Runs on the Default dispatcher and keeps one failure to rethrow after the finally block has
     * refreshed the profile.
     */
    suspend fun validateAndAcknowledge(purchase: IapPlugin.OnePurchase) = withContext(Dispatchers.Default) {
        val orderId: String = purchase.orderId
        var possibleException: Throwable? = null

        try {
            Logger.debug("processPurchases: Validating purchase with orderId: $orderId")

            // Validation must pass first, because anything thrown here skips both acknowledgement
            // and removal, so the order id stays pending.
            ResultKt.getOrThrow(validatePurchase(purchase))

            Logger.debug("validatePurchase: Purchase with orderId: $orderId successfully validated.")

            Logger.debug("processPurchases: Acknowledging purchase with orderId: $orderId")
            // If there is no plugin, the acknowledge step is skipped but the order id is still
            // removed.
            plugin?.apply {
                acknowledgePurchase(purchase)
            }

            billingDataStore.removeOrderId(userDataStore.userState.userId, orderId)
            Logger.debug("validatePurchase: Purchase with orderId: $orderId successfully acknowledged. Removing orderId as pending for user.")
        } catch (e: NetworkException) {
            Logger.warn("validatePurchase: Purchase with orderId: $orderId was NOT validated in A1.")
            // A network failure is reported to callers as an IapException with the
            // PURCHASE_VALIDATION_FAILED reason.
            possibleException =
                IapException(
                    IapException.Reason.PURCHASE_VALIDATION_FAILED,
                    "Purchase with orderId: $orderId was NOT validated in A1.",
                    null
                )
        } catch (e: IapException) {
            Logger.warn("validatePurchase: Purchase with orderId: $orderId was NOT acknowledged in Store.")
            possibleException = e
        } catch (e: Throwable) {
            possibleException = e
        } finally {
            /**
             * getProfile() is called at the end of every purchase validation,
             * whether it succeeded or not.
             */
            userRepository.getProfile()
            // The rethrow comes only after getProfile, so the profile is refreshed before the
            // caller sees the error; an exception from getProfile itself would replace it.
            possibleException?.let { throw it }
        }
    }

    suspend fun validatePastPurchases() {
        try {
            Logger.debug("Validating past purchases.")

            // The local copy means the nullable plugin property is checked once and is non-null
            // for the rest of the block.
            val plugin = this.plugin ?: throw IapException(
                IapException.Reason.IAP_PLUGIN_UNAVAILABLE,
                "IAP plugin not initialized, ignoring past purchase validation.",
                null
            )

            val purchases = withContext(Dispatchers.Default) {
                plugin.getPurchases()
            }

            if (purchases.isEmpty()) {
                Logger.debug("No available purchases to validate.")
                return
            }

            // Purchases are handled one after another, and the inner catch stops one failed
            // purchase from halting the rest.
            purchases
                .filterNot { it.isAcknowledged }
                .forEach { purchase ->
                    try {
                        Logger.debug("Found unacknowledged purchase with orderId ${purchase.orderId}. Trying to validate.")
                        validateAndAcknowledge(purchase)
                    } catch (e: Exception) {
                        Logger.error(e, "Failed to validate past purchase with orderId ${purchase.orderId}, OnePurchase = $purchase.")
                    }
                }
        } catch (e: Exception) {
            Logger.error(e, "Failed to get past purchases for silent validation.")
        }
    }

    /**
     * The provider key is both the body selector and the productId sent to the service; the
     * service's response is discarded and success is reported as Unit.
     */
    suspend fun validatePurchase(purchase: IapPlugin.OnePurchase): ApiResult<Unit> = try {
        val body = buildPurchaseBody(purchase, purchase.purchaseProviderKey)
            .toRequestBody("application/json".toMediaTypeOrNull())

        val productId = purchase.purchaseProviderKey
        val token = authRepository.getCurrentToken()

        val bearerToken = "Bearer $token"

        iapService.validatePurchase(productId, bearerToken, body)

        responseHandler.onSuccess(Unit)
    } catch (e: Exception) {
        Logger.error(e)
        responseHandler.onError(e)
    }

    /**
     * Any key other than "amazon" or "google" gives an empty string body. For "amazon" with
     * orderId R1, the body is {"amazonUserId":<userId>,"receiptId":"R1"}.
     */
    fun buildPurchaseBody(purchase: IapPlugin.OnePurchase, productId: String): String = when (productId) {
        "amazon" -> buildJsonObject {
            put("amazonUserId", purchase.userId)
            put("receiptId", purchase.orderId)
        }.toString()
        "google" -> buildJsonObject {
            put(
                "purchaseType", when (purchase.type) {
                    IapPlugin.OneSkuType.SUBSCRIPTION -> "subscription"
                    IapPlugin.OneSkuType.IN_APP_PURCHASE -> "product"
                }
            )
            // The receipt is embedded as a parsed JSON object, not as a string. If originalJson is
            // not a JSON object, this throws, and validatePurchase turns that into an error
            // result.
            put("receipt", Json.decodeFromString<JsonObject>(purchase.originalJson))
        }.toString()
        else -> ""
    }
}
