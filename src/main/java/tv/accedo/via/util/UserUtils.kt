package tv.accedo.via.util

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.text.TextUtils
import com.google.gson.Gson
import tv.accedo.via.application.ViaApplication
import tv.accedo.via.configuration.ConfigManager
import tv.accedo.via.model.Item
import tv.accedo.via.model.account.UserInfo
import tv.accedo.via.model.account.UserOffer

/**
 * Convenience util methods for operation on the UserInfo model
 */

object UserUtils {

    private val AUTH_PREF_FILE_RID = "LOGIN_PREFS"
    private val AUTH_USER_IDTOKEN = "key_user_id_token"
    private val AUTH_USER_INFO = "key_user_info"

    private val sharedPreferences: SharedPreferences
        get() = ViaApplication.getAppContext().getSharedPreferences(AUTH_PREF_FILE_RID, Context.MODE_PRIVATE)

    @JvmStatic
    fun isLoggedIn(): Boolean {
        // Logged-in state depends only on a non-empty stored user info JSON; the id token has no
        // effect on it.
        return !TextUtils.isEmpty(sharedPreferences.getString(AUTH_USER_INFO, ""))
    }

    @JvmStatic
    fun getUserInfo(): UserInfo? = Gson().fromJson<UserInfo>(sharedPreferences.getString(AUTH_USER_INFO, ""), UserInfo::class.java)

    @JvmStatic
    fun userInfoIsCorrupted(): Boolean {
        val userInfo = sharedPreferences.getString(AUTH_USER_INFO, "")
        // Treats stored JSON without the "offers" key as corrupted; a missing entry reads as ""
        // and also counts as corrupted.
        return userInfo != null && userInfo.indexOf("offers") == -1
    }



    @JvmStatic
    fun getPackagesUserIsEntitledTo(): List<String> {
        val packages = ArrayList<String>()
        val suitableOffers = getUserOffers().filter { o -> o.isEntitled }
        for (offer in suitableOffers) {
            packages.addAll(offer.packages)
        }
        return packages
    }

    /**
     * Filter the user offers available for purchase. Exclude
     * the entitled user offers and packages which user already have
     */

    @JvmStatic
    fun getInterestingOffersForPurchase(): List<UserOffer> {
        // A package held through several entitled offers appears once per offer; duplicates do
        // not affect the subtract below.
        val purchasedPackages = getPackagesUserIsEntitledTo()
        val purchaseableOffers = getUserOffers()
                .filter { o -> !o.isEntitled }
                .filter { o -> o.isPurchasable }
                .filter { offer -> offer.providesFullAccess || !offer.packages.subtract(purchasedPackages).isEmpty() }

        return purchaseableOffers
    }

    /**
     * Returns user offers that are NOT entitled, and relevant to item
     */
    @JvmStatic
    fun getInterestingOffersForItem(item: Item): List<UserOffer> {
        // A user with an entitled full-access offer is shown no offers for any item.
        if (hasFullAccess()) {
            return emptyList()
        }
        val packages = item.packagesList
        val nonEntitlementUserOffers = getUserOffers()
                .filter { o -> !o.isEntitled }
                .filter { o -> o.isPurchasable }
                .filter { offer -> offer.providesFullAccess || !offer.packages.intersect(packages).isEmpty() }
        return nonEntitlementUserOffers
    }

    @JvmStatic
    fun hasFullAccess(): Boolean {
        val userOffers = getUserOffers()
        if (!userOffers.isEmpty()) {
            for (userOffer in userOffers) {
                if (userOffer.isEntitled && userOffer.providesFullAccess) {
                    return true
                }
            }
        }
        return false
    }

    @JvmStatic
    fun getUserOffers(): List<UserOffer> = if (isLoggedIn() && getUserInfo() != null) getUserInfo()!!.offers else listOf<UserOffer>()

    /**
     * Sends a broadcast event about login event
     */
    private fun broadcastLoggedInEvent(context: Context, isLoggedIn: Boolean) {
        val loggedInEvent = Intent("UserAuthenticationAction")
                .putExtra("isUserLoggedIn", isLoggedIn)
        context.sendBroadcast(loggedInEvent)
    }

    @JvmStatic
    fun broadcastLoggedInEvent(context: Context) {
        broadcastLoggedInEvent(context, true)
    }

    @JvmStatic
    fun broadcastLoggedOutEvent(context: Context) {
        broadcastLoggedInEvent(context, false)
    }

    /**
     * Persist the user id token
     */
    @JvmStatic
    fun storeUserIdToken(idToken: String) {
        // An empty token is ignored, so an earlier token stays stored.
        if (!TextUtils.isEmpty(idToken)) {
            val editor = sharedPreferences.edit()
            editor.putString(AUTH_USER_IDTOKEN,
                    idToken).commit()
        }
    }

    @JvmStatic
    fun idToken() : String{
        // Falls back to "" when no token has been stored.
        return sharedPreferences.getString(AUTH_USER_IDTOKEN,"")!!
    }

    /**
     * Persist the user info
     */
    @JvmStatic
    fun storeUserInfo(userInfo: UserInfo) {
        val gson = Gson()
        val userInfoJson = gson.toJson(userInfo)
        // commit() writes synchronously, so a following isLoggedIn or userInfo read sees the new
        // value.
        if (!TextUtils.isEmpty(userInfoJson)) {
            val editor = sharedPreferences.edit()
            editor.putString(AUTH_USER_INFO,
                    userInfoJson).commit()
        }
    }

    @JvmStatic
    fun updateUserOffers(offers: List<UserOffer>) {
        val userInfo = getUserInfo()
        // Nothing is stored when there is no parsable user info, so offers are dropped for
        // logged-out users.
        if (userInfo != null) {
            userInfo.offers = offers
            storeUserInfo(userInfo)
        }
    }

    @JvmStatic
    fun isUserEntitledToOffer(userOffers: List<UserOffer>, offerId: String): Boolean {
        // Offer ids are compared ignoring case.
        val filteredOffers = userOffers.filter{offer -> offer.isEntitled && offer.id.equals(offerId, ignoreCase = true)}
        return !filteredOffers.isEmpty()
    }

    /**
     * Clears all user info persisted in shared preferences.
     */
    @JvmStatic
    fun clearUserInfo() {
        // Clears the whole preferences file, removing the id token along with the user info.
        sharedPreferences.edit().clear().commit()
    }

    /**
     * Checks whether the device still has a valid user session
     * and updates the state of the user.
     */
    @JvmStatic
    fun userSessionValidation(context: Context) {
        val configManager = ConfigManager.getInstance()
        // if user is logged in and login is no longer enabled clear user info
        // stored in shared prefs and update the state of the user to logged out
        if (!configManager.isLoginEnabled && isLoggedIn()) {
            clearUserInfo()
            // Sends the same action and extra as broadcastLoggedOutEvent.
            val loggedInEvent = Intent("UserAuthenticationAction")
                    .putExtra("isUserLoggedIn", false)
            context.sendBroadcast(loggedInEvent)
        }
    }

    /**
     * Check if a purchasable product exists
     *
     */
    @JvmStatic
    fun purchasableProductExists(): Boolean {
        val configManager = ConfigManager.getInstance()
        val subscriptions = configManager.subscriptionList
        val purchasableOffers = getInterestingOffersForPurchase()
        // True if the config lists any subscription, even when no offer is purchasable.
        val purchaseProductAvailable = !subscriptions.isEmpty() || !purchasableOffers.isEmpty()
        return purchaseProductAvailable
    }
}// this utils should be accessed in a static manner
