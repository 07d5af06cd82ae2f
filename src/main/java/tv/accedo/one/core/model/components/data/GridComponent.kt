/*
 * Describes a grid layout component as an immutable data class. Through the OneComponent and
 * Positionable contracts it carries id, visibility, sizing, margins and weight, and it adds
 * grid-only settings: item template rules, gutter, per-size weight sums and item limits, and a
 * loadMore flag. Every field except id and visibility falls back to a shared value from
 * defaultValues.
 */
package tv.accedo.one.core.model.components.data

import java.util.HashMap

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
 * Only id and visibility must be given at construction; visibility has no default but accepts
 * null. weightSum and maxItems hold one entry per SizeEnum key, and itemTemplates starts as an
 * empty list of rules.
 */
data class GridComponent(override val id: String,
                         override val relativeSizes: RelativeSizes = defaultValues.relativeSizes,
                         override val margins: tv.accedo.one.core.model.components.Margins = defaultValues.margins,
                         override val weight: Float = defaultValues.weight,
                         val itemTemplates: List<ItemTemplateRule>  = emptyList(),
                         val weightSum: HashMap<SizeEnum,Float> = defaultValues.weightSum,
                         val gutter: Gutter = defaultValues.gutter,
                         val maxItems: HashMap<SizeEnum,Int> = defaultValues.maxItems,
                         val loadMore: Boolean = defaultValues.loadMore,
                         override val visibility: Condition?): OneComponent, Positionable
