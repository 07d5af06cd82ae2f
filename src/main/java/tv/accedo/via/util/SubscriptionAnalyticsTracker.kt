package tv.accedo.via.util

import androidx.fragment.app.FragmentManager
import tv.accedo.via.model.account.UserInfo
import tv.accedo.via.model.terms.UserTerm

/**
 * Implementations receive subscription, registration and consent events; consent methods let each
 * implementation decide whether and how consent is asked.
 */
interface SubscriptionAnalyticsTracker {
    /**
     * IAP types.
     */
    enum class IAPType {
        /**
         * Type of IAP tracking action when there is no subscription at the start of the app.
         */
        TRACK_SUBSCRIPTION_NONE_AT_START,

        /**
         * Type of IAP tracking action when a subscription is selected.
         */
        TRACK_SUBSCRIPTION_SELECTED,

        /**
         * Type of IAP tracking action when a subscription has succeeded.
         */
        TRACK_SUBSCRIPTION_SUCCEEDED,

        /**
         * Type of IAP tracking action when a subscription has failed.
         */
        TRACK_SUBSCRIPTION_FAILED
    }

    /**
     * IAP parameters.
     */
    enum class IAPParameters {
        /**
         * Product id.
         */
        productId,

        /**
         * Product title.
         */
        productTitle,

        /**
         * Product currency.
         */
        currency,

        /**
         * Product price.
         */
        productPrice
    }

    /**
     * User just logged in.
     */
    fun onUserLogin()

    /**
     * User just logged out.
     */
    fun onUserLogout()

    /**
     * Method for track subscription type.
     */
    fun trackSubscription(type: IAPType, params: Map<IAPParameters, String>?)

    /**
     * Method for track registration.
     */
    fun trackRegistration(userInfo: UserInfo)

    /**
     * @return dialog TAG for Consent Dialog from the implementation.
     */
    fun consentDialogTag(subscriptionAnalyticsTracker: SubscriptionAnalyticsTracker): String

    /**
     * @return true is Consent Dialog is required from the implementation.
     */
    fun isConsentDialogRequired(): Boolean

    /**
     * To show Consent Dialog from the implementation.
     */
    fun showConsentDialog(
        subscriptionAnalyticsTracker: SubscriptionAnalyticsTracker,
        fragmentManager: FragmentManager
    )

    /**
     * To inform the implementation, when the User Consent was accepted.
     */
    fun onUserConsentAccepted(userTerms: List<UserTerm>)
}
