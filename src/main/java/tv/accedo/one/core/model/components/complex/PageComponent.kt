/*
 * Describes a page as its page templates plus a possibly empty list of container collections, with
 * defaults so only an id is required; visibility is fixed at null.
 */
package tv.accedo.one.core.model.components.complex

import tv.accedo.one.core.model.components.Condition
import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.defaultValues
import tv.accedo.one.core.model.components.template.PageTemplates

/**
 * [PageComponent] describes a page. It consists of
 *  - [pageTemplates]
 *  - [containerCollections]
 */
data class PageComponent(
    override val id: String,
    val pageTemplates: PageTemplates = defaultValues.pageTemplates,
    val containerCollections: List<ContainerCollection> = arrayListOf()
) : OneComponent {

    companion object {
        /**
         * The constant's value matches the name of the id property.
         */
        const val idKey: String = "id"
    }

    // Never assigned, so always null.
    override var visibility: Condition? = null
        /**
         * The setter is private and nothing in this class assigns it, so visibility stays null for
         * every page.
         */
        private set

}
