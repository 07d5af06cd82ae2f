/*
 * Decides whether the user may play an item, and if not, what step is missing. hasAccess reads the
 * item's "entitlements" attribute to pick a branch. It combines that with ConfigManager switches,
 * UserUtils login and full-access state, and whether the caller has already checked the device
 * limit. Matching offers against the item's packages is left to userIsEntitledToItemPackages.
 */
package tv.accedo.via.util

import tv.accedo.via.configuration.ConfigManager
import tv.accedo.via.model.Item
import tv.accedo.via.model.account.UserOffer

object ItemAccessChecker {
    /**
     * Analyze the item and check that user offers list has access to the item
     */
    fun hasAccess(item: Item, userOffers: List<UserOffer>, hasCheckedDeviceLimit: Boolean): ItemAccess {
        val entitlements = item.attributes["entitlements"] as String?
        val packageList = item.packagesList
        val hasFullAccess: Boolean
        val userHasThisItem: Boolean
        // With no offers, both flags stay false even for a full-access user. A Premium item then
        // yields SUBSCRIPTION_REQUIRED when login and subscriptions are enabled and the user is
        // logged in.
        if (userOffers.isNotEmpty()) {
            hasFullAccess = UserUtils.hasFullAccess()
            userHasThisItem = userIsEntitledToItemPackages(userOffers, packageList)
        } else {
            hasFullAccess = false
            userHasThisItem = false
        }
        // A missing attribute, or any value other than the three named ones, falls through to
        // NOT_ALLOWED; matching is exact and case-sensitive.
        return when(entitlements) {
            "Premium" -> when
                {
                ConfigManager.getInstance().isLoginEnabled() && ConfigManager.getInstance().isSubscriptionEnabled() ->
                    when {
                        UserUtils.isLoggedIn() ->
                            when {
                                hasFullAccess || userHasThisItem ->
                                    if (hasCheckedDeviceLimit) {
                                        ItemAccess.ALLOWED
                                    } else {
                                        ItemAccess.VALIDATE_AUTHORIZED_TO_PLAY
                                    }

                                else -> ItemAccess.SUBSCRIPTION_REQUIRED
                            }
                        else -> ItemAccess.LOGIN_REQUIRED
                    }
                else -> ItemAccess.NOT_ALLOWED
            }
            "Authenticated" -> {
                when
                    {
                    // Logged-in users pass even when login is disabled. When subscriptions are
                    // disabled, the device-limit flag is ignored.
                    UserUtils.isLoggedIn() -> {
                        // User has logged in
                        if (ConfigManager.getInstance().isSubscriptionEnabled() && !hasCheckedDeviceLimit) {
                            ItemAccess.VALIDATE_AUTHORIZED_TO_PLAY
                        } else {
                            ItemAccess.ALLOWED
                        }
                    }
                    (ConfigManager.getInstance().isLoginEnabled()) -> {
                        ItemAccess.LOGIN_REQUIRED
                    }
                    else -> {
                        ItemAccess.NOT_ALLOWED
                    }
                }
            }
            "Free" -> ItemAccess.ALLOWED
            else -> ItemAccess.NOT_ALLOWED
        }
    }

    fun userIsEntitledToItemPackages(userOfferList: List<UserOffer>, itemPackages: List<String>) : Boolean {
        if (userOfferList.isEmpty()) {
            return false
        }

        if (UserUtils.hasFullAccess()) {
            return true
        }

        userOfferList.forEach {
            // An offer counts only when it is entitled and shares at least one package id with the
            // item; the first such offer returns true at once.
            if (it.isEntitled && it.packages.intersect(itemPackages).isNotEmpty()) {
                return true
            }
        }
        return false
    }
}
