/*
 * Holds an item's id and component, plus one string per size in aspectRatios.
 */
package tv.accedo.one.core.model.components.template

import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.SizeEnum

data class ItemTemplate(
    val id: String,
    val component: OneComponent,
    val aspectRatios: HashMap<SizeEnum, String>
)
