/*
 * Models an image that is both positionable and explicitly sizeable. Aspect ratios, content widths
 * and content heights are HashMaps keyed by SizeEnum, so each size key carries its own entry and a
 * key with no entry reads back as null. The remaining fields set the image value, content mode,
 * gradient list and whether corners are rounded.
 */
package tv.accedo.one.core.model.components.basic

import tv.accedo.one.core.model.components.Condition
import tv.accedo.one.core.model.components.ExplicitlySizeable
import tv.accedo.one.core.model.components.ImageGradient
import tv.accedo.one.core.model.components.Margins
import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.Positionable
import tv.accedo.one.core.model.components.RelativeSizes
import tv.accedo.one.core.model.components.SizeEnum
import tv.accedo.one.core.model.components.defaultValues

/**
 * visibility has no default and precedes applyCornerRadius, so positional calls must pass every
 * earlier argument; named arguments avoid this.
 */
data class ImageComponent(
    override val id: String,
    override val relativeSizes: RelativeSizes = defaultValues.relativeSizes,
    override val margins: Margins = defaultValues.margins,
    override val weight: Float = defaultValues.weight,
    override val aspectRatios: HashMap<SizeEnum, String> = defaultValues.aspectRatios,
    override val contentWidth: HashMap<SizeEnum, Int> = defaultValues.contentWidth,
    override val contentHeight: HashMap<SizeEnum, Int> = defaultValues.contentHeight,
    val value: String = defaultValues.emptyStringValue,
    val contentMode: ContentMode = defaultValues.contentMode,
    val gradients: List<ImageGradient> = defaultValues.imageGradients,
    override val visibility: Condition?,
    val applyCornerRadius: Boolean = defaultValues.applyCornerRadius
) : OneComponent, ExplicitlySizeable, Positionable {
    /**
     * The chosen mode travels with the model; this class applies no scaling itself.
     */
    enum class ContentMode {
        SCALE_ASPECT_FILL,
        SCALE_ASPECT_FIT
    }
}
