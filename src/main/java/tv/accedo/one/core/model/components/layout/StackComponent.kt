package tv.accedo.one.core.model.components.layout

import tv.accedo.one.core.model.OneAction
import tv.accedo.one.core.model.components.Condition
import tv.accedo.one.core.model.components.ExplicitlySizeable
import tv.accedo.one.core.model.components.Margins
import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.Positionable
import tv.accedo.one.core.model.components.RelativeSizes
import tv.accedo.one.core.model.components.SizeEnum
import tv.accedo.one.core.model.components.defaultValues

/**
 * The StackComponent is a composition of OneComponents that can be configured to be stacked on top of another.
 *
 * Properties
 * [relativeSizes] refer to the height and width of the Component relative to its parent
 * [margins] refer to the spacing outside the borders of the Component
 *
 * [children] are the children OneComponents of this Component.
 * [visibility] refers to whether this Component visibility is dependent on some state or is always true
 * @property id unique id of the StackComponent
 * @property relativeSizes height and width based on relative size of the parent
 * @property margins surrounding margin of the StackComponent
 * @property weight the proportion of filling extra space in the parent
 * @property action Action triggered by clicking on the StackComponent
 * @property aspectRatios The width:height ratio for the StackComponent
 * @property contentWidth The content width of the StackComponent
 * @property contentHeight The content height of the StackComponent
 * @property applyCornerRadius whether to apply corner radius or not
 */
data class StackComponent(
    override val id: String,
    override val relativeSizes: RelativeSizes = defaultValues.relativeSizes,
    override val margins: Margins = defaultValues.margins,
    override val weight: Float = defaultValues.weight,
    override val children: List<OneComponent> = defaultValues.emptyChildrenList,
    val action: OneAction? = defaultValues.action,
    override val aspectRatios: HashMap<SizeEnum, String> = defaultValues.aspectRatios,
    override val contentWidth: HashMap<SizeEnum, Int> = defaultValues.contentWidth,
    override val contentHeight: HashMap<SizeEnum, Int> = defaultValues.contentHeight,
    override val visibility: Condition?,
    val applyCornerRadius: Boolean = defaultValues.applyCornerRadius,
) : OneComponent, Positionable, ExplicitlySizeable, LayoutComponent
