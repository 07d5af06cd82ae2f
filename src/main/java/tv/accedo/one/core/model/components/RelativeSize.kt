package tv.accedo.one.core.model.components

/**
 * Either wrap the content or stretch to fill the parent.
 */
enum class RelativeSize {
    FIT_CONTENT,
    FILL_PARENT,
}
