/*
 * Wraps the user's server calls for favorites, profile and playback progress. Each call sends a
 * bearer token from AuthRepository and returns an ApiResult built by ResponseHandler. After a
 * successful server call, results are copied into UserDataStore. The profile call also publishes
 * "user" binding elements on PrimaryElement, including a subscription map taken from the latest
 * in-app purchase. Failures are logged and turned into an error result by responseHandler.onError
 * rather than thrown.
 */
package repositories

import app.api.service.ApiResult
import app.api.service.ResponseHandler
import app.api.service.UserService
import app.binding.BindingFactory
import app.binding.PrimaryElement
import app.device.getSkuBindingKey
import app.device.getSubscriptionEndTime
import app.storage.UserDataStore
import javax.inject.Provider
import app.logging.Logger
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import tv.accedo.one.core.model.Entitlements
import tv.accedo.one.core.model.ProfileComponent
import tv.accedo.one.core.model.content.CompactResponse
import tv.accedo.one.core.plugins.interfaces.IapPlugin

class UserRepository(
  private val userService: UserService,
  private val userDataStore: UserDataStore,
  private val authRepository: AuthRepository,
  private val responseHandler: ResponseHandler,
  private val iapPlugin: Provider<IapPlugin>,
) {
  /**
   * Add favroite item
   * @param objectId: String
   * @param type: String
   * @return Return ApiResult to represent whether the request succeeded
   */
  suspend fun addFavorite(objectId: String, type: String): ApiResult<Boolean> {
    return try {
      val token = authRepository.getCurrentToken()
      val req = buildJsonObject {
        put("id", objectId)
        put("type", type)
      }
      // The local id list changes only if this request returns without throwing, so a failed add
      // leaves the stored favorites as they were.
      userService.addFavorite("Bearer $token", req)
      addFavoriteId(id = objectId)
      responseHandler.onSuccess(true)
    } catch (e: Exception) {
      Logger.error(e)
      // This runs only on the failure path, after logging and before the error result is built.
      PrimaryElement.INSTANCE.updateLiveData()
      responseHandler.onError(e)
    }
  }

  /**
   * Adds the favorite id
   * @param id of the asset to add to favorite set
   */
  private suspend fun addFavoriteId(id: String) {
    val favoriteItemIds = userDataStore.userState.favoriteItemIds

    // Duplicate guard: adding an id that is already stored writes nothing. A new id is appended at
    // the end, so [a, b] plus c gives [a, b, c].
    if (!favoriteItemIds.contains(id)) {
      // A new list is built and written back through setFavoriteItemIds rather than editing the
      // list held in userState.
      val tempFavoriteItems = mutableListOf<String>().apply { addAll(favoriteItemIds) }
      tempFavoriteItems += id
      userDataStore.setFavoriteItemIds(tempFavoriteItems)
    }
  }

  /**
   * Gets user's profile info
   * @return Return ApiResult to represent whether the profile request succeeded
   */
  suspend fun getProfile(): ApiResult<ProfileComponent> {
    return try {
      val token = authRepository.getCurrentToken()
      val profileComponent = userService.getProfile("Bearer $token")
      // Update DataStore
      userDataStore.setProfile(
        userId = profileComponent.userId,
        userEmail = profileComponent.profile.email.orEmpty(),
      )
      userDataStore.setEntitlement(profileComponent.entitlements)
      // A "user" element with a null subscription is added before the subscription lookup runs.
      PrimaryElement.INSTANCE.addElement(
        BindingFactory.createElement(
          "user",
          mapOf("subscription" to null),
        ),
      )
      val userMapForSubscription = getSubscriptionMap(profileComponent.entitlements)
      // This call uses the same entitlements as the line above, so the IAP plugin is queried
      // twice. "subscriptions" wraps this second result in a one-element list, which holds null
      // when no purchase is found.
      val userMapForSubscriptions = getSubscriptionMap(profileComponent.entitlements)
      PrimaryElement.INSTANCE.addElement(
        BindingFactory.createElement(
          "user",
          mapOf(
            "profile" to profileComponent.profile,
            "subscription" to userMapForSubscription,
            "subscriptions" to listOf(userMapForSubscriptions),
          ),
        ),
      )

      responseHandler.onSuccess(profileComponent)
    } catch (e: Exception) {
      Logger.error(e)
      responseHandler.onError(e)
    }
  }

  /**
   * Returns null when the user is not logged in, when there are no purchases, when the latest
   * purchase has no skus, or when no SKU details come back. Any exception is logged and also gives
   * null, so getProfile never fails because of this lookup.
   */
  private suspend fun getSubscriptionMap(entitlements: Entitlements): Map<String, Any?>? {
    return try {
      if (!userDataStore.isLoggedIn()) {
        return null
      }

      // The IapException thrown here is caught by the catch below and becomes a null result.
      val localIapPlugin = iapPlugin.get()
        ?: throw IapPlugin.IapException(
          IapPlugin.IapException.Reason.IAP_PLUGIN_UNAVAILABLE,
          "IAP plugin not initialized, ignoring get latest purchase.",
          null,
        )

      // Picks the purchase with the largest purchaseTime, and an empty purchase list gives null.
      // Only the first SKU detail for that purchase is used.
      val latestPurchase = localIapPlugin.getPurchases().maxByOrNull { it.purchaseTime }
        ?: return null
      val skus = latestPurchase.skus ?: return null
      val skuDetails = localIapPlugin.getSkuDetails(skus).firstOrNull() ?: return null
      mapOf(
        "sku" to skuDetails.sku,
        "name" to skuDetails.title,
        "cost" to skuDetails.price,
        "isAcknowledged" to latestPurchase.isAcknowledged,
        "productType" to skuDetails.type,
        "subscriptionPeriod" to skuDetails.getSkuBindingKey(),
        "isAutoRenewing" to latestPurchase.isAutoRenewing,
        "purchaseTime" to latestPurchase.purchaseTime / 1000,
        "renewalDate" to latestPurchase.getSubscriptionEndTime(skuDetails) / 1000,
      )
    } catch (e: Exception) {
      Logger.error(e)
      null
    }
  }

  /**
   * Gets favorite list from backend and update it to the user state in the datastore
   * @return Return ApiResult to represent whether the request succeeded
   */
  suspend fun refreshFavorites(): ApiResult<CompactResponse> {
    return try {
      val token = authRepository.getCurrentToken()
      val compactResponse = userService.getFavorites("Bearer $token")
      // The stored favorites are replaced as a whole with the server's ids, in the server's order.
      val favoriteItems = compactResponse.data.map { it.objectId }
      userDataStore.setFavoriteItemIds(favoriteItems)

      responseHandler.onSuccess(compactResponse)
    } catch (e: Exception) {
      Logger.error(e)
      responseHandler.onError(e)
    }
  }

  /**
   * Gets list of progress from backend and update user state
   * @return Return ApiResult to represent whether the request succeeded
   */
  suspend fun refreshPlaybackProgress(): ApiResult<CompactResponse> {
    return try {
      val token = authRepository.getCurrentToken()
      val compactResponse = userService.getPlaybackProgress("Bearer $token")
      val playbackProgressMap =
        compactResponse.data.associate { it.objectId to it.watched.progress }
      userDataStore.setPlaybackProgress(playbackProgressMap)
      responseHandler.onSuccess(compactResponse)
    } catch (e: Exception) {
      Logger.error(e)
      responseHandler.onError(e)
    }
  }

  /**
   * Remove favroite item
   * @param objectId: String to remove
   * @param type: String
   * @return Return ApiResult to represent whether the request succeeded
   */
  suspend fun removeFavorite(objectId: String, type: String): ApiResult<Boolean> {
    return try {
      val token = authRepository.getCurrentToken()

      val req = buildJsonObject {
        put("id", objectId)
        put("type", type)
      }
      userService.removeFavorite("Bearer $token", req)

      removeFavoriteId(objectId)
      responseHandler.onSuccess(true)
    } catch (e: Exception) {
      Logger.error(e)
      PrimaryElement.INSTANCE.updateLiveData()
      responseHandler.onError(e)
    }
  }

  /**
   * Removes favorite id
   * @param id of the item to remove from set
   */
  private suspend fun removeFavoriteId(id: String) {
    val favoriteItemIds = userDataStore.userState.favoriteItemIds
    // Removes every occurrence of the id. An id that is not present still writes the unchanged
    // list back.
    val tempFavoriteItems = favoriteItemIds.filterNot { it == id }
    userDataStore.setFavoriteItemIds(tempFavoriteItems)
  }
}
