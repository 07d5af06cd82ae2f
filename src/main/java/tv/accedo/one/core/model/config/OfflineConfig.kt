/*
 * Serializable offline settings where every field has a default, so absent fields decode as
 * disabled with an empty key.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

@Serializable
data class OfflineConfig(
    val enabled: Boolean = false,
    val key: String = "",
    val properties: Properties = Properties(),
) {
    /**
     * In the duration template, values of 3600 or more use the hour-and-minute pattern and smaller
     * ones show minutes only.
     */
    @Serializable
    data class Properties(
        val itemImage: String = "",
        val expirationFormat: String = "{{ download.expiresAtEpoch | date: '%m/%d'}}",
        val durationFormat: String = "{% if item.video.duration >= 3600 %}{{item.video.duration | dateUTC: '%kh %Mmin'}}{% else %}{{item.video.duration | dateUTC: '%Mmin'}}{% endif %}",
    )
}
