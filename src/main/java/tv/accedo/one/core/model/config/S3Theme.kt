package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

/**
 * Represents the S3 theme configuration.
 *
 * @property image Map of named image entries.
 */
@Serializable
data class S3Theme(
    val image: Map<String, String> = emptyMap(),
)
