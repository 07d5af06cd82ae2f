/*
 * Builds menu items from the config and gives each item that resolves to a navigation destination
 * its own NavHostFragment. Only the selected host stays attached; the others are detached.
 * setUpNavigation resets the shared state and fills the menu through populateMenu, which runs
 * twice on TV: the primary items are added, then the secondary items are updated. It then records
 * the current and initial tags and installs the back-stack and selection listeners. A switch pops
 * back to the initial tag and commits an attach/detach entry named after it, so Back returns to
 * the initial item, and restoreSelection moves the menu selection back to match. The selected
 * controller and destination id are published through two LiveData, and items without a
 * destination dispatch their action instead.
 */
package tv.accedo.one.app.navigation.views

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.util.SparseArray
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.binding.ConditionEvaluator
import app.binding.PrimaryElement
import app.device.MenuResolver
import app.device.deviceType
import app.device.FeatureConfigKt.hasEnabledTveAccount
import app.device.StringExtensionsKt.hashToColor
import app.device.isTv
import app.device.FragmentStackKt.popAllBackStack
import navigation.NavAnimations
import navigation.NavigationListener
import repositories.ConfigRepository
import tv.accedo.one.core.model.OneAction
import tv.accedo.one.core.model.OneActionNavigate
import tv.accedo.one.core.model.OneActionNavigateInternal
import tv.accedo.one.core.model.OneActionNavigatePage
import tv.accedo.one.core.model.config.MenuItem

class OneNavigationViewManager constructor(
    private val configRepository: ConfigRepository,
    private val navigationListenerFactory: NavigationListener.Factory,
) {

    /**
     * Backing field for controllerLiveData; holds the NavController of the host that is attached
     * and primary.
     */
    private val controllerData = MutableLiveData<NavController?>()
    /**
     * Fed by setup and switches, and by the destination listener of every host this manager
     * creates, including hosts that are detached.
     */
    private val destinationIdData = MutableLiveData<Int?>()

    val controllerLiveData: LiveData<NavController?>
        get() = controllerData

    val destinationIds: LiveData<Int?>
        get() = destinationIdData

    /**
     * Maps the hashToColor value of an item id to its host's fragment tag. A missing key marks an
     * item that only runs an action.
     */
    private val fragmentTags = SparseArray<String>()
    /**
     * Holds an action for every populated item, including items that also have a host.
     */
    private val itemActions = SparseArray<OneAction>()

    /**
     * Menu item id of the first item with a destination in an adding pass; it stays 0 if that item
     * has no destination.
     */
    private var initialItemId = 0
    private var initialTag: String? = null
    private var currentTag: String? = null
    /**
     * Set once the selection has been moved back to the initial item, so restoreSelection acts
     * only once per switch away.
     */
    private var initialTagMatched = false

    fun findNavHostFragment(menuItem: MenuItem, fragmentManager: FragmentManager): NavHostFragment? {
        // Looks the host up by the same hashToColor key that populateMenu stores.
        return fragmentManager.findFragmentByTag(fragmentTags[hashToColor(menuItem.id)]) as? NavHostFragment
    }

    private fun performAction(
        context: Context,
        registryFactory: NavigationListener.Factory?,
        controller: NavController?,
        action: OneAction?,
    ) {
        // The listener is built only when controller, action and factory are all present;
        // otherwise the action is dropped without effect.
        val navigationListener =
            if (controller == null || action == null || registryFactory == null)
                null
            else
                registryFactory.create(context, controller)
        if (navigationListener != null && action != null)
            navigationListener.dispatch(action)
    }

    /**
     * Matches back-stack entries by name; setUpNavigation commits its entries under the initial
     * tag.
     */
    private fun hasFragmentTag(fm: FragmentManager, tag: String): Boolean {
        for (i in 0 until fm.backStackEntryCount) {
            if (fm.getBackStackEntryAt(i).name == tag)
                return true
        }
        return false
    }

    private fun populateMenu(
        oneNavigationView: NavigationMenuView,
        shouldAddMenu: Boolean,
        menuItems: List<MenuItem>,
        fm: FragmentManager,
        containerViewId: Int,
        startGraphId: Int,
        defaultItemId: Int,
    ) {
        // Pairs each item with its visibility. An item with no visibility condition counts as
        // visible.
        val conditionedMenuItems = menuItems.map {
            (it to (it.visibility?.let { visibility ->
                with(ConditionEvaluator) { visibility.evaluateSafely(PrimaryElement.INSTANCE, true) }
            } ?: true))
        }
        // Returns the key of the first visible item whose page id or internal destination equals
        // the HOME page from the config, or null if the config has no HOME page.
        fun findHomeItem(): Int? {
            val configHome = configRepository.configOrDefault.pages["HOME"] ?: return null
            return conditionedMenuItems.find { (menuItem, isVisible) ->
                isVisible && ((menuItem.action as? OneActionNavigatePage)?.parameters?.pageId == configHome ||
                    (menuItem.action as? OneActionNavigateInternal)?.parameters?.destination == configHome)
            }?.first?.id?.let { hashToColor(it) }
        }

        fun findFirstItem() = if (shouldAddMenu) conditionedMenuItems.firstOrNull()?.first?.id?.let { hashToColor(it) } else null
        // -1 means no default was given: the visible item pointing at the HOME page wins, then the
        // list's first item when items are being added, otherwise nothing is selected.
        val selectedItemId = if (defaultItemId == -1) (findHomeItem() ?: findFirstItem() ?: -1) else defaultItemId

        // Every item is added or updated and its action stored. Only items whose action resolves
        // to a destination also get a host, a tag and possibly the selection.
        for ((index, item) in conditionedMenuItems.withIndex()) {
            val navigationDestination = (item.first.action as? OneActionNavigate)?.let {
                NavigationListener.resolveDestination(it, oneNavigationView.context, configRepository)
            }

            val itemId = hashToColor(item.first.id)
            if (shouldAddMenu)
                oneNavigationView.addItem(itemId, item.first)
            else
                oneNavigationView.updateItem(itemId, item.first)
            itemActions.put(itemId, item.first.action)
            if (navigationDestination != null) {
                // Putting shouldAddMenu into the tag keeps the two TV passes apart: index 0 of the
                // primary pass gets "fragmenttrue#0", while the secondary pass gets
                // "fragmentfalse#0".
                val tag = "fragment${shouldAddMenu}#$index"
                val existingFragment = fm.findFragmentByTag(tag) as? NavHostFragment
                val navHostFragment = existingFragment ?: NavHostFragment.create(startGraphId)
                val isNewFragment = existingFragment == null
                val isSelected = itemId == selectedItemId
                // New hosts are added; the selected host is attached and made primary, and every
                // other host is detached. commitNow runs the transaction at once, so the host is
                // added before its navController is read below.
                fm.beginTransaction()
                    .apply {
                        if (isNewFragment)
                            add(containerViewId, navHostFragment, tag)
                        if (isSelected) {
                            if (!isNewFragment)
                                attach(navHostFragment)
                            setPrimaryNavigationFragment(navHostFragment)
                        } else {
                            detach(navHostFragment)
                        }
                    }
                    .commitNow()
                if (isNewFragment) {
                    navHostFragment.navController.apply {
                        // Keeps the graph inflated from startGraphId but sets its start to the
                        // resolved destination id, passing the resolved second value as start
                        // arguments.
                        setGraph(
                            graph.also {
                                it.setStartDestination(navigationDestination.first)
                            },
                            navigationDestination.second,
                        )
                        addOnDestinationChangedListener { _, destination, _ ->
                            destinationIdData.value = destination.id
                        }
                    }
                }
                fragmentTags.put(itemId, tag)
                // Only the first item of an adding pass can become the initial item, so on TV it
                // always comes from the primary menu.
                if (shouldAddMenu && index == 0)
                    initialItemId = itemId
                // The selected item's controller and its current destination are published at
                // once, so observers see them before any click.
                if (isSelected) {
                    oneNavigationView.selectedItemId = itemId
                    controllerData.value = navHostFragment.navController
                    destinationIdData.value = navHostFragment.navController.currentDestination?.id
                }
            }
            oneNavigationView.setItemVisible(itemId, item.second)
        }
    }

    /**
     * Called on every back-stack change. When no entry named after the initial tag is left, the
     * menu goes back to the initial item and currentTag follows it.
     */
    private fun restoreSelection(fragmentManager: FragmentManager, oneNavigationView: NavigationMenuView) {
        initialTag?.let { initialTag ->
            // Nothing left on the back stack for the initial tag, so select the initial item again
            if (!initialTagMatched && !hasFragmentTag(fragmentManager, initialTag)) {
                initialTagMatched = true
                oneNavigationView.selectedItemId = initialItemId
                currentTag = fragmentTags[oneNavigationView.selectedItemId]
            }

            // The controller has no current destination, so go to the start destination
            controllerLiveData.value?.let { controller ->
                if (controller.currentDestination == null)
                    controller.navigate(controller.graph.startDestination)
            }
        }
    }

    /**
     * Time of the last accepted click. A rejected click does not update it, so the 450 ms window
     * counts from the last click that was accepted.
     */
    private var lastClickTime = 0L

    fun setUpNavigation(
        oneNavigationView: NavigationMenuView,
        fragmentManager: FragmentManager,
        navHostFragmentResId: Int,
        startGraphId: Int,
        initialItemId: Int,
    ) {
        val context = oneNavigationView.context

        // The listener is removed while the items are rebuilt and set again at the end of setup.
        oneNavigationView.setListener(null)

        // Reset everything
        oneNavigationView.clearItems()
        fragmentTags.clear()
        itemActions.clear()

        // Clears the state of any earlier setup before populateMenu writes it again.
        this.initialItemId = 0
        currentTag = null
        initialTag = null
        initialTagMatched = false

        var shouldAddMenuItems = true
        val menuList = MenuResolver.menuListFor(configRepository.menuOrDefault, context.deviceType)
        var primaryMenuItems = MenuResolver.primaryMenu(menuList)?.items.orEmpty()
        var secondaryMenuItems = MenuResolver.secondaryMenu(menuList)?.items.orEmpty()
        // On TV, the primary items are added in their own pass and then emptied, so the second
        // pass only updates the secondary items, with the TVE logo put first when a TVE account is
        // enabled.
        if (context.isTv) {
            // Do not add these items, update them.
            shouldAddMenuItems = false
            secondaryMenuItems = secondaryMenuItems.toMutableList().apply {
                if (hasEnabledTveAccount(configRepository.s3ConfigOrDefault))
                    add(0, MenuItem.TVE_LOGO)
            }.toList()
            populateMenu(oneNavigationView, true, primaryMenuItems, fragmentManager, navHostFragmentResId, startGraphId, initialItemId)
            primaryMenuItems = emptyList()
        } else {
            // Add all items
            shouldAddMenuItems = true
        }

        populateMenu(
            oneNavigationView,
            shouldAddMenuItems,
            primaryMenuItems + secondaryMenuItems,
            fragmentManager,
            navHostFragmentResId,
            startGraphId,
            initialItemId,
        )

        // Both tags are read after every pass, so on TV the initial tag comes from the primary
        // pass. If no item was selected, selectedItemId finds no entry and currentTag is null.
        currentTag = fragmentTags[oneNavigationView.selectedItemId]
        initialTag = fragmentTags[this.initialItemId]
        // Set to true when setup already selected the initial item, so restoreSelection does not
        // select it again.
        initialTagMatched = currentTag == initialTag

        fragmentManager.addOnBackStackChangedListener {
            // Restore the selection when the back stack changes
            restoreSelection(fragmentManager, oneNavigationView)
        }

        oneNavigationView.setListener(object : NavigationMenuView.SelectionListener {
            override fun onItemSelected(i: Int): Boolean {
                // Ignore clicks that follow the previous one too quickly
                if (SystemClock.uptimeMillis() - lastClickTime < 450) return false
                lastClickTime = SystemClock.uptimeMillis()

                // Nothing is switched once the FragmentManager has saved its state, since a commit
                // at that point throws.
                if (fragmentManager.isStateSaved) return false

                val tag = fragmentTags[i]

                // Switches only to a different item that has a host. Reselecting the current item,
                // or selecting an item without a host, falls through to its action.
                if (tag != null && currentTag != tag) {
                    val navHostFragment = fragmentManager.findFragmentByTag(tag) as NavHostFragment

                    // Pop everything back to the initial tag
                    fragmentManager.popBackStack(initialTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)

                    // The initial tag needs no transaction, popping already restored it
                    if (initialTag != tag) {
                        // Runs the pop first, so the hosts still attached after it are known.
                        fragmentManager.executePendingTransactions()
                        // Each switch pops before it adds, so at most one entry named after the
                        // initial tag is on the stack, and one Back press returns to the initial
                        // item.
                        NavAnimations.setDefaultAnimations(fragmentManager.beginTransaction(), context)
                            .attach(navHostFragment)
                            .setPrimaryNavigationFragment(navHostFragment).apply {
                                // Every other attached host is detached: the initial one that the
                                // pop restored, or the one the setup selected when nothing was
                                // popped. A detached host is left out, as popping this entry
                                // attaches again what it detached.
                                for (idx in 0 until fragmentTags.size()) {
                                    val host = fragmentManager.findFragmentByTag(fragmentTags.valueAt(idx))
                                    if (fragmentTags.valueAt(idx) != tag && host?.isDetached == false)
                                        detach(host)
                                }
                            }
                            .addToBackStack(initialTag)
                            .setReorderingAllowed(true)
                            .commit()
                        // Runs the commit now so the host is attached before its controller is
                        // published below.
                        fragmentManager.executePendingTransactions()
                    }
                    currentTag = tag

                    // Set to true only when the switch went back to the initial item.
                    initialTagMatched = currentTag == initialTag
                    controllerData.value = navHostFragment.navController
                    destinationIdData.value = navHostFragment.navController.currentDestination?.id

                    // On TV, also reset the selected item to its start
                    if (context.isTv)
                        (oneNavigationView as View).post { onItemReselected(i) }

                    return true
                }

                // No fragment to switch to, run the item's action instead
                performAction(context, navigationListenerFactory, controllerData.value, itemActions[i])

                // False is returned after running an action, the same as for rejected or blocked
                // clicks.
                return false
            }

            @SuppressLint("RestrictedApi")
            override fun onItemReselected(i: Int) {
                val tag = fragmentTags[i]
                if (tag == null) {
                    // If an item does not have associated tag, ie no graph is navigatable, act as internal
                    performAction(context, navigationListenerFactory, controllerData.value, itemActions[i])
                } else {
                    // Reselecting an item pops its controller to an empty stack. The last child
                    // fragment's own child manager is then passed to popAllBackStack.
                    val navHostFragment = fragmentManager.findFragmentByTag(tag) as NavHostFragment
                    navHostFragment.navController.apply {
                        // Pops until the host's own stack is empty (navigation 2.3 has no backQueue).
                        while (popBackStack()) {
                        }
                    }

                    navHostFragment.childFragmentManager.fragments.lastOrNull()?.let {
                        it.childFragmentManager?.let { popAllBackStack(it) }
                    }
                }
            }
        })
    }

    companion object
}
