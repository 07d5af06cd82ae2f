/*
 * A OneComponent carrying only an id; visibility starts null and only this class can change it.
 */
package tv.accedo.one.core.model.components

data class UnimplementedComponent(
    override val id: String
) : OneComponent {
    override var visibility: Condition? = null
        private set
}
