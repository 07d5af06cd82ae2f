/*
 * Models a page template and derives typed values from its untyped properties map, and the
 * extension below exposes those properties for binding under "page". Each getter casts with as?,
 * so a missing key or a value of the wrong type gives null or false instead of throwing.
 */
package tv.accedo.one.core.model.components.template

import app.binding.BindingElement
import app.binding.BindingFactory
import tv.accedo.one.core.model.components.NavigationBar
import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.defaultValues

data class PageTemplate(
    override val id: String = defaultValues.emptyStringValue,
    override val component: OneComponent = defaultValues.unimplementedComponent,
    val scrollDirection: ScrollDirection = defaultValues.scrollDirection,
    val properties: Map<String, Any> = mutableMapOf(),
    val navigationBar: NavigationBar = NavigationBar(arrayListOf())
) : GenericTemplate {
    enum class ScrollDirection {
        VERTICAL,
        HORIZONTAL,
        NONE
    }

    val title get() = properties["title"] as? String
    /**
     * Reads properties.menu.style.background. Each level must be a HashMap, so other Map types
     * give null.
     */
    val menuStyleBackground
        get() =
            ((properties["menu"] as? HashMap<*, *>)?.get("style") as? HashMap<*, *>)?.get("background") as? String

    val menuStyleFocus: String?
        get() {
            val menu = (properties["menu"] as? HashMap<*, *>)
            val style = menu?.get("style")
            val styleMap = style as? HashMap<*, *>
            return styleMap?.get("focus") as? String
        }

    /**
     * Only the string "true" turns padding on; a Boolean true gives false.
     */
    val applyTopPadding: Boolean
        get() = when (properties["applyTopPadding"]) {
            "true" -> true
            else -> false
        }
}

/**
 * Binds the properties of a page template under "page" ({{page.title}}); null without a template.
 */
fun PageTemplate?.toBindable(): BindingElement? =
    this?.let { BindingFactory.createElement("page", it.properties) }
