/*
 * Models a button as immutable values: id, layout sizes, margins and weight, label text with its
 * text class, alignment, design, icon and an optional action. Every parameter except id and
 * visibility falls back to defaultValues. visibility has no default, so callers must always pass
 * it, even as null.
 */
package tv.accedo.one.core.model.components.basic

import tv.accedo.one.core.model.OneAction
import tv.accedo.one.core.model.components.Condition
import tv.accedo.one.core.model.components.Margins
import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.Positionable
import tv.accedo.one.core.model.components.RelativePosition
import tv.accedo.one.core.model.components.RelativeSizes
import tv.accedo.one.core.model.components.TextClass
import tv.accedo.one.core.model.components.defaultValues

/**
 * Being open rather than a data class, instances compare by identity unless a subclass overrides
 * equals, and subclasses may add fields.
 */
open class ButtonComponent(
    override val id: String,
    override val relativeSizes: RelativeSizes = defaultValues.relativeSizes,
    override val margins: Margins = defaultValues.margins,
    override val weight: Float = defaultValues.weight,
    val value: String = defaultValues.emptyStringValue,
    val textClass: TextClass = defaultValues.textClass,
    val alignment: RelativePosition = defaultValues.relativePosition,
    val design: Design = defaultValues.design,
    val icon: ButtonIcon = defaultValues.buttonIcon,
    val action: OneAction? = defaultValues.action,
    override val visibility: Condition?,
) : OneComponent, Positionable {
    enum class Design {
        PRIMARY,
        SECONDARY,
        PROMO
    }

    data class ButtonIcon(
        val value: String,
        val position: RelativePosition
    )
}
