/*
 * Holds per-side margins keyed by SizeEnum. Each side defaults to an empty mutable map.
 */
package tv.accedo.one.core.model.components

import java.util.HashMap

data class Margins(
        val left: HashMap<SizeEnum, Int> = hashMapOf(),
        val top: HashMap<SizeEnum, Int> = hashMapOf(),
        val right: HashMap<SizeEnum, Int> = hashMapOf(),
        val bottom: HashMap<SizeEnum, Int> = hashMapOf()
)
