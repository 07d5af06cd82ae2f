package tv.accedo.one.core.model.components.layout

import tv.accedo.one.core.model.OneAction
import tv.accedo.one.core.model.components.Condition
import tv.accedo.one.core.model.components.GradientProperty
import tv.accedo.one.core.model.components.Margins
import tv.accedo.one.core.model.components.OneColor
import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.Positionable
import tv.accedo.one.core.model.components.RelativePosition
import tv.accedo.one.core.model.components.RelativeSizes
import tv.accedo.one.core.model.components.defaultValues

/**
 * The GroupComponent is a generic container/composition of OneComponents that can be configured to be laid out either horizontally or vertically,
 * wrap its content, have padding, alignment.
 *
 * Properties
 * [relativeSizes] refer to the height and width of the Component relative to its parent
 * [margins] refer to the spacing outside the borders of the Component
 *
 * [children] are the children OneComponents of this Component.
 * [visibility] refers to whether this Component visibility is dependent on some state or is always true
 * @property id unique id of the GroupComponent
 * @property relativeSizes height and width based on relative size of the parent
 * @property margins surrounding margin of the GroupComponent
 * @property weight the proportion of filling extra space in the parent
 * @property action Action triggered by clicking on the GroupComponent
 * @property paddings inner padding of the GroupComponent
 * @property growth which direction to grow the GroupComponent (down/up/left/right)
 * @property gravity anchor point of which will pull children to
 * @property alignment alignment of the children relative to the container
 * @property wrap whether the container will wrap the children or fill its parent's space
 * @property backgroundColor color of the GroupComponent
 * @property gradientProperty gradient configurations
 *
 */
data class GroupComponent(
    override val id: String,
    override val relativeSizes: RelativeSizes = defaultValues.relativeSizes,
    override val margins: Margins = defaultValues.margins,
    override val weight: Float = defaultValues.weight,
    override val children: List<OneComponent> = defaultValues.emptyChildrenList,
    val action: OneAction? = defaultValues.action,
    val paddings: Margins = defaultValues.margins,
    val growth: Growth = defaultValues.growth,
    val gravity: RelativePosition = defaultValues.relativePosition,
    val alignment: RelativePosition = defaultValues.relativePosition,
    val wrap: Boolean = defaultValues.wrap,
    val backgroundColor: OneColor = defaultValues.transparentColor,
    val gradientProperty: GradientProperty = defaultValues.gradientProperty,
    override val visibility: Condition?,
    val applyCornerRadius: Boolean = defaultValues.applyCornerRadius,
) : OneComponent, Positionable, LayoutComponent {
    /**
     * Kotlin ties each constant's name() and ordinal() to how it is declared here. Renaming a
     * constant changes the strings valueOf accepts. Reordering changes each ordinal and the order
     * values() returns. When no growth is passed, the group takes defaultValues.growth.
     */
    enum class Growth {
        DOWN,
        UP,
        LEFT,
        RIGHT,
    }
}
