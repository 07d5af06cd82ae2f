/*
 * visibility is nullable, so a component may carry no condition.
 */
package tv.accedo.one.core.model.components

/**
 * A component of a server-driven page: its id and the condition that decides whether it shows.
 */
interface OneComponent {
    val id: String
    val visibility: Condition?
}
