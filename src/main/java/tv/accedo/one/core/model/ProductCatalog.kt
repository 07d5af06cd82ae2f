/*
 * Holds a product catalog, a list of SKU strings and products, for kotlinx serialization.
 */
package tv.accedo.one.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys decode to empty lists, and the serial name "products" fills productsList.
 */
@Serializable
data class ProductCatalog(
    val productSkus: List<String> = emptyList(),
    @SerialName("products") val productsList: List<Product> = emptyList(),
)
