package tv.accedo.one.core.model.components.complex

import tv.accedo.one.core.model.components.Condition
import tv.accedo.one.core.model.components.OneComponent

/**
 * A [ContainerCollection] contains a list of [ContainerComponent] that share the same
 *  component-id. The list of [containers] may be empty.
 */
data class ContainerCollection(
    override val id: String,
    val componentId: String,
    val containers: List<ContainerComponent> = arrayListOf(),
    override val visibility: Condition?
) : OneComponent
