/*
 * A layout exposes its children as an ordered list of page components.
 */
package tv.accedo.one.core.model.components.layout

import tv.accedo.one.core.model.components.OneComponent

/**
 * A component that lays out child components.
 */
interface LayoutComponent {
    val children: List<OneComponent>
}
