/*
 * A predicate over billing SkuDetails that accepts one only when its sku equals the offer id in
 * lowercase.
 */
package tv.accedo.via.activity.user

import com.android.billingclient.api.SkuDetails
import tv.accedo.via.model.account.UserOffer

internal class OfferSkuMatcherOne(private val offer: UserOffer) : (SkuDetails) -> Boolean {
    override fun invoke(details: SkuDetails): Boolean {
        return details.sku == offer.id.lowercase()
    }
}
