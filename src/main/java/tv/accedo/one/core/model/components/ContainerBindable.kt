/*
 * Exposes a two-entry map, built once at construction from the container's id and feed, as the
 * dictionary under its root key.
 */
package tv.accedo.one.core.model.components

import app.binding.BindingElement
import tv.accedo.one.core.model.components.complex.ContainerComponent

/**
 * Binds a container under "container": its id and feed ({{container.feed}}).
 */
class ContainerBindable(container: ContainerComponent) : BindingElement {
    private val values: Map<String, Any> = mapOf("id" to container.id, "feed" to container.data.feed)

    override fun getRootKey(): String = "container"

    override fun getDictionary(): Any = values
}
