package tv.accedo.one.core.model.components

/**
 * A component that may give, per screen size, an aspect ratio ("16:9") or a content width and
 * height in dp.
 */
interface ExplicitlySizeable {
    val aspectRatios: HashMap<SizeEnum, String>
    val contentWidth: HashMap<SizeEnum, Int>
    val contentHeight: HashMap<SizeEnum, Int>
}

/** A content width or height is given for some screen size. */
val ExplicitlySizeable.isExplicitlySized: Boolean
    get() = contentWidth.isNotEmpty() || contentHeight.isNotEmpty()

/** An aspect ratio is given for some screen size. */
val ExplicitlySizeable.isAspectRatioRequired: Boolean
    get() = aspectRatios.isNotEmpty()
