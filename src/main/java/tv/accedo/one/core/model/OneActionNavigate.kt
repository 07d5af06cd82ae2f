package tv.accedo.one.core.model

/**
 * Marker for actions that navigate to a screen: a page, an internal view or an external link.
 */
interface OneActionNavigate
