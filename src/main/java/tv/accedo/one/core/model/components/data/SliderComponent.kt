/*
 * Holds a slider component's layout and playback settings as a data class that implements
 * OneComponent and Positionable. Apart from id and visibility, each property has a default, mostly
 * taken from defaultValues, while weightSum and maxItems hold per-size values keyed by SizeEnum.
 */
package tv.accedo.one.core.model.components.data

import tv.accedo.one.core.model.components.AutoSlide
import tv.accedo.one.core.model.components.Condition
import tv.accedo.one.core.model.components.Gutter
import tv.accedo.one.core.model.components.Margins
import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.Positionable
import tv.accedo.one.core.model.components.RelativeSizes
import tv.accedo.one.core.model.components.SizeEnum
import tv.accedo.one.core.model.components.defaultValues
import tv.accedo.one.core.model.components.template.ItemTemplateRule

/**
 * Callers must always pass id and visibility, even when visibility is null, because neither has a
 * default. paginationIndicator is the only var, so changing it after construction changes equals
 * and hashCode results.
 */
data class SliderComponent(
    override val id: String,
    override val relativeSizes: RelativeSizes = defaultValues.relativeSizes,
    override val margins: Margins = defaultValues.margins,
    override val weight: Float = defaultValues.weight,
    val itemTemplates: List<ItemTemplateRule> = emptyList(),
    val contentInset: Margins = defaultValues.margins,
    val weightSum: HashMap<SizeEnum, Float> = defaultValues.weightSum,
    val gutter: Gutter = defaultValues.gutter,
    val autoplay: Boolean = defaultValues.autoplay,
    val autoSlide: AutoSlide? = null,
    val repeated: Boolean = defaultValues.repeated,
    val centerMode: Boolean = defaultValues.centerMode,
    val maxItems: HashMap<SizeEnum, Int> = defaultValues.maxItems,
    var paginationIndicator: Boolean = defaultValues.paginationIndicator,
    override val visibility: Condition?
) : OneComponent, Positionable
