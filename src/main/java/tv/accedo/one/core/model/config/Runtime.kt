/*
 * Serializable runtime config whose S3Config is read from the JSON key "legacy.json", defaulting
 * to S3Config().
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Runtime(

    @SerialName("legacy.json")
    val s3Config: S3Config = S3Config()
)
