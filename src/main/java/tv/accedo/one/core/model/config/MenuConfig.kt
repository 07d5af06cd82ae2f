/*
 * Decodable menu setup of an id and a TV menu, each defaulted.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

@Serializable
data class MenuConfig(
    val id: String = "",
    val tv: TvMenu = TvMenu(),
)
