package tv.accedo.one.core.model.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents the S3 configuration model.
 *
 * @property app The S3 app state.
 * @property apiConfiguration The S3 API configuration.
 * @property theme The S3 theme configuration.
 * @property more List of more menu items.
 * @property menu S3 Menu configuration.
 * @property general S3 General configuration.
 * @property features S3 Features configuration.
 * @property integrations S3 Integrations configuration.
 * @property analyticsEventsMap Analytics events map.
 */
@Serializable
data class S3Config(
    val app: AppState = AppState(),
    val apiConfiguration: ApiConfiguration = ApiConfiguration(),
    val theme: S3Theme = S3Theme(),
    val more: List<MoreItem> = emptyList(),
    val menu: MenuConfig = MenuConfig(),
    val general: General = General(),
    val features: Features = Features(),
    val integrations: Map<String, Integration> = emptyMap(),
    @SerialName("analyticsEvents")
    val analyticsEventsMap: Map<String, Map<String, List<EventDefinition>>> = emptyMap(),
)
