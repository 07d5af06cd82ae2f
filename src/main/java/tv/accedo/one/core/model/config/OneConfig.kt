package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

/**
 * The app configuration: theme, menu styling, the page ids of named screens, feature settings, and
 * the legacy S3 config under runtime.
 */
@Serializable
data class OneConfig(
    val theme: Theme = Theme(),
    val menus: OneMenus = OneMenus(),
    val pages: Map<String, String> = emptyMap(),
    val featureConfig: FeatureConfig = FeatureConfig(),
    val runtime: Runtime = Runtime(),
)
