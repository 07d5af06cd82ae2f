/*
 * A template pairs its id with exactly one component to render.
 */
package tv.accedo.one.core.model.components.template

import tv.accedo.one.core.model.components.OneComponent

/**
 * A named template holding the component it renders.
 */
interface GenericTemplate {
    val id: String
    val component: OneComponent
}
