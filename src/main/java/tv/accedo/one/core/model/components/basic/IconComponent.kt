/*
 * Models an icon element: a text value, a subtype, a size, a color and margins, each defaulting
 * from defaultValues, plus a nullable visibility that must be supplied.
 */
package tv.accedo.one.core.model.components.basic

import tv.accedo.one.core.model.components.Condition
import tv.accedo.one.core.model.components.Margins
import tv.accedo.one.core.model.components.OneColor
import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.Size
import tv.accedo.one.core.model.components.defaultValues

/**
 * margins is a plain field, not an override, because only OneComponent is implemented, not
 * Positionable.
 */
data class IconComponent(
    override val id: String,
    val margins: Margins = defaultValues.margins,
    val value: String = defaultValues.emptyStringValue,
    val subType: IconSubType = defaultValues.iconSubType,
    val size: Size = defaultValues.size,
    val color: OneColor = defaultValues.transparentColor,
    override val visibility: Condition?
) : OneComponent {
    enum class IconSubType {
        NORMAL,
        PG
    }
}
