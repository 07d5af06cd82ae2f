package tv.accedo.one.core.model.components.complex

import java.io.Serializable
import tv.accedo.one.core.model.components.Condition
import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.template.ContainerTemplate

/**
 * Represents a [ContainerComponent] that contains a container along with its model data
 */
data class ContainerComponent constructor(
    override val id: String,
    val containerTemplate: ContainerTemplate? = null, // optional
    val emptyFeedTemplate: ContainerTemplate? = null, // optional
    val data: Data
) : OneComponent {
    /**
     * Serializable, so a Data value can be written out on its own; feed defaults to the empty
     * string when no feed is given.
     */
    data class Data(
        val feed: String = ""
    ) : Serializable

    // Never assigned, so always null.
    override var visibility: Condition? = null
        private set
}
