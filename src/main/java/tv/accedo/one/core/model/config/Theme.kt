/*
 * Serializable theme settings whose properties all have defaults, so any field missing from the
 * input decodes to its default value.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable
import tv.accedo.one.core.model.components.CornerRadius

@Serializable
data class Theme(
    val button: Buttons = Buttons(),

    val color: Map<String, String> = mapOf(),

    val cornerRadius: CornerRadius = CornerRadius.NONE,

    val icon: Icon = Icon(),

    val logo: Logo = Logo()
) {

    @Serializable
    data class Icon(
        val parentalGuidance: IconStyle = IconStyle(),
        val navigation: IconStyle = IconStyle()
    )

    enum class IconType {
        /**
         * Default style for both parental-guidance and navigation icons.
         */
        FILL,
        OUTLINE,
        MODERN
    }

    @Serializable
    data class IconStyle(
        val style: IconType = IconType.FILL
    )
}
