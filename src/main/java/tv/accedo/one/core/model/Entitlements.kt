/*
 * Serializable entitlements record; each field defaults to empty or false.
 */
package tv.accedo.one.core.model

import kotlinx.serialization.Serializable

/**
 * Fields absent from decoded input take these defaults, so nothing is granted.
 */
@Serializable
/**
 * Stores the data of entitlements
 */
data class Entitlements(
    val subscriptions: List<Subscription> = listOf(),
    val canDownloadVideos: Boolean = false,
    val grantedEntitlementTags: List<String> = listOf()
)
