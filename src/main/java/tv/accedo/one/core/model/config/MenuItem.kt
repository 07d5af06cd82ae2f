/*
 * Describes one serializable menu entry: how it is displayed, an optional action and an optional
 * visibility condition, with display defaults giving a primary-styled text item with empty title
 * and icon.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable
import tv.accedo.one.core.model.OneAction
import tv.accedo.one.core.model.components.Condition
import tv.accedo.one.core.model.components.basic.ButtonComponent

@Serializable
data class MenuItem(
    val id: String,
    val display: Display = Display(),
    val action: OneAction? = null,
    val visibility: Condition? = null,
) {
    @Serializable
    data class Display(
        val type: DisplayType = DisplayType.TEXT,
        val title: String = "",
        val icon: String = "",
        val buttonVariant: ButtonComponent.Design = ButtonComponent.Design.PRIMARY,
    ) {
        enum class DisplayType { TEXT, ICON, ICON_TEXT, BUTTON }
    }

    companion object {
        // Icon item showing the MVPD logo, visible only while the user is logged in
        val TVE_LOGO = MenuItem(
            id = "mvpdLogo",
            display = Display(
                type = Display.DisplayType.ICON,
                icon = "{{tve.mvpd.logoUrl}}",
            ),
            visibility = Condition(
                "user.isLoggedIn",
                Condition.Operator.EQ,
                true
            )
        )
    }
}
