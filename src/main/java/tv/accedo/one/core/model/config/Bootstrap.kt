/*
 * Serializable record of two required strings, pathHash and baseUrlEndpoint; neither has a
 * default.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

@Serializable
data class Bootstrap(
    val pathHash: String,
    val baseUrlEndpoint: String
)
