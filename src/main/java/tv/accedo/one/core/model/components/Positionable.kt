/*
 * The three layout properties every positionable component supplies to its parent.
 */
package tv.accedo.one.core.model.components

/**
 * A component laid out inside its parent by relative size, margins and weight.
 */
interface Positionable {
    val relativeSizes: RelativeSizes
    val margins: Margins
    val weight: Float
}
