package app.device

import android.content.Context
import tv.accedo.one.core.model.OneActionNavigateInternal
import tv.accedo.one.core.model.config.Menu
import tv.accedo.one.core.model.config.MenuItem
import tv.accedo.one.core.model.config.MenuList
import tv.accedo.one.core.model.config.OneMenu

/**
 * Picks a device's menus out of the menu document: the first menu of a device's list is its
 * primary menu, the second its secondary one.
 */
object MenuResolver {

    fun menuListFor(menu: OneMenu, deviceType: String): MenuList = when (deviceType) {
        "tv" -> menu.tv
        "tablet" -> menu.tablet
        else -> menu.mobile
    }

    fun primaryMenu(menuList: MenuList): Menu? = menuList.menus.getOrNull(0)

    fun secondaryMenu(menuList: MenuList): Menu? = menuList.menus.getOrNull(1)
}

/** The first item of the context's device menus that matches [predicate]. */
fun OneMenu.findMenuItem(context: Context, predicate: (MenuItem) -> Boolean): MenuItem? =
    MenuResolver.menuListFor(this, context.deviceType).menus.flatMap { it.items }.firstOrNull(predicate)

/** The item of the context's device menus that opens the internal view [type], such as "MORE". */
fun OneMenu.findMenuItemByType(context: Context, type: String): MenuItem? =
    findMenuItem(context) { (it.action as? OneActionNavigateInternal)?.parameters?.destination == type }
