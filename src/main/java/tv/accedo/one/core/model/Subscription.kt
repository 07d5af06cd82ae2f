/*
 * Serializable subscription model in which every field has a default, so missing keys decode to
 * empty strings, UNKNOWN, or null store details.
 */
package tv.accedo.one.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Subscription(
    val id: String = "",
    val label: String = "",
    val purchaseMethod: String = PurchaseMethod.UNKNOWN,
    @SerialName("android") val androidStoreDetails: StoreDetails? = null,
    @SerialName("amazon") val amazonStoreDetails: StoreDetails? = null,
) {
    @Serializable
    data class StoreDetails(
        val productIdentifier: String? = null,
    )

    /**
     * These are plain string constants, so purchaseMethod still accepts any other value unchanged.
     */
    object PurchaseMethod {
        const val UNKNOWN = "UNKNOWN"
        const val IAP_GOOGLE = "IAP_GOOGLE"
        const val IAP_AMAZON = "IAP_AMAZON"
    }
}
