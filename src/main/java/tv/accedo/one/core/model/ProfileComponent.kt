/*
 * Models a user's profile payload decoded with kotlinx.serialization, with the user id, profile,
 * metadata, entitlements and subscriptions. Entitlements come from the payload when present,
 * otherwise from the subscription list. Subscriber status is derived from those entitlements.
 */
package tv.accedo.one.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProfileComponent(
        val userId: String,

        val profile: Profile = Profile(),

        @SerialName("_meta")
        val metadata: Metadata = Metadata(),

        @SerialName("entitlements")
        private val _entitlements: Entitlements? = null,

        @SerialName("subscriptions")
        private val _subscriptions: List<Subscription> = emptyList()
) {

    // Falls back to entitlements built from the subscription list when none were sent
    val entitlements by lazy {
        _entitlements ?: Entitlements(_subscriptions, false)
    }

    /**
     * Initialized during construction, so it reads the lazy entitlements at once. It is true only
     * when the resolved entitlements hold at least one subscription.
     */
    val isSubscriber = entitlements.subscriptions.isNotEmpty()

    @Serializable
    data class Metadata(
            val errors: Errors? = null
    ) {
        @Serializable
        data class Errors(
                val entitlements: EntitlementsError? = null
        ) {
            /**
             * Status and message default to 0 and an empty string when the payload omits them.
             */
            @Serializable
            data class EntitlementsError(
                    val status: Int = 0,
                    val message: String = ""
            )
        }
    }

}
