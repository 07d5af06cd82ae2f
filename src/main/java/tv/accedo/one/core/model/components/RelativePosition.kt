package tv.accedo.one.core.model.components

/**
 * Three alignment positions, used for example as a button's alignment.
 */
enum class RelativePosition {
    START,
    CENTER,
    END,
}
