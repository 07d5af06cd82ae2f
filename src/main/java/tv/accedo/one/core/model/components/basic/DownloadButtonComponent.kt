/*
 * Extends ButtonComponent by passing every button property straight through and adding only style.
 * Every property except id and visibility falls back to the shared defaultValues. visibility has
 * no default, so each caller must pass it, even as null.
 */
package tv.accedo.one.core.model.components.basic

import tv.accedo.one.core.model.OneAction
import tv.accedo.one.core.model.components.Condition
import tv.accedo.one.core.model.components.Margins
import tv.accedo.one.core.model.components.RelativePosition
import tv.accedo.one.core.model.components.RelativeSizes
import tv.accedo.one.core.model.components.TextClass
import tv.accedo.one.core.model.components.defaultValues

/**
 * A button that downloads the bound item and shows the state of its download.
 */
class DownloadButtonComponent(
    id: String,
    relativeSizes: RelativeSizes = defaultValues.relativeSizes,
    margins: Margins = defaultValues.margins,
    weight: Float = defaultValues.weight,
    value: String = defaultValues.emptyStringValue,
    textClass: TextClass = defaultValues.textClass,
    alignment: RelativePosition = defaultValues.relativePosition,
    design: Design = defaultValues.design,
    icon: ButtonIcon = defaultValues.buttonIcon,
    action: OneAction? = defaultValues.action,
    visibility: Condition?,
    val style: Style = defaultValues.style,
) : ButtonComponent(id, relativeSizes, margins, weight, value, textClass, alignment, design, icon, action, visibility) {
    /**
     * Two display modes, both with an icon; there is no text-only mode.
     */
    enum class Style {
        ICON,
        ICON_AND_TEXT,
    }
}
