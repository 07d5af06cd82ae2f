package tv.accedo.one.core.model.components

/**
 * Automatic sliding of a slider; interval is the time each slide shows, in milliseconds.
 */
data class AutoSlide(val interval: Long)
