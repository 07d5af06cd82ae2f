/*
 * Missing values decode to the menu scrolling with the page and showing on every page.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

/**
 * How the top navigation behaves on TV: whether it scrolls away with the page, and on which pages
 * it shows.
 */
@Serializable
data class TvMenu(
    val scrollMode: MenuScrollMode = MenuScrollMode.SCROLLING,
    val visibility: MenuVisibility = MenuVisibility.ALWAYS,
) {
    /**
     * FIXED keeps the menu in place while the page scrolls.
     */
    enum class MenuScrollMode { SCROLLING, FIXED }

    enum class MenuVisibility { ALWAYS, TOP_LEVEL }
}
