/*
 * Holds a SKU string together with a list of entitlement strings.
 */
package tv.accedo.one.core.model

import kotlinx.serialization.Serializable

/**
 * The defaults let decoding succeed when either field is missing.
 */
@Serializable
public data class Product(
    val sku: String = "",
    val entitlements: List<String> = emptyList()
)
