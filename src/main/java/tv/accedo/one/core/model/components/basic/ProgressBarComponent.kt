/*
 * Models a progress bar with a value, margins and a height drawn from three fixed sizes,
 * defaulting to MEDIUM.
 */
package tv.accedo.one.core.model.components.basic

import tv.accedo.one.core.model.components.Condition
import tv.accedo.one.core.model.components.Margins
import tv.accedo.one.core.model.components.OneComponent
import tv.accedo.one.core.model.components.defaultValues

data class ProgressBarComponent(
    override val id: String,
    val value: String = defaultValues.emptyStringValue,
    val height: Size = Size.MEDIUM,
    val margins: Margins = defaultValues.margins,
    override val visibility: Condition?
) : OneComponent {
    /**
     * This nested Size shadows the components Size; each constant carries an integer, from 3 to
     * 10.
     */
    enum class Size(val value: Int) {
        SMALL(value = 3),
        MEDIUM(value = 5),
        LARGE(value = 10)
    }
}
