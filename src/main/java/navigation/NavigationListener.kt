/*
 * Factory holds the app-wide repositories and builds one listener per screen, with that screen's
 * context and nav controller. onActionRequested dispatches on the action's class and evaluates
 * bindings such as item ids against the binding context of the element that raised the action.
 * Logout and favourite changes run in GlobalScope, so they continue after the screen goes away.
 * resolveDestination maps navigate actions to graph destinations. It serves both in-graph
 * navigation here and createFragment, which builds the fragment directly.
 */
package navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import app.logging.Logger
import app.page.PageFragmentArgs
import app.storage.UserDataStore
import app.userassets.UserAssetsFragmentArgs
import com.fexy.gousatv.R
import components.ComponentViewFactory
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import repositories.AuthRepository
import repositories.ConfigRepository
import repositories.UserRepository
import search.SearchFragmentArgs
import tv.accedo.one.app.authentication.AuthenticationActivity
import tv.accedo.one.app.dialogs.OneLegalDialogFragment
import tv.accedo.one.app.more.MoreFragment
import tv.accedo.one.app.page.PageFragment
import tv.accedo.one.app.playback.VideoPlayerActivity
import tv.accedo.one.app.programlist.ProgramListFragment
import tv.accedo.one.app.search.SearchFragment
import tv.accedo.one.app.uitest.UiTestFragment
import tv.accedo.one.app.user.UserAssetsFragment
import tv.accedo.one.app.user.UserAssetsType
import tv.accedo.one.core.analytics.OneAnalytics
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.OneAction
import tv.accedo.one.core.model.OneActionAddToFavorites
import tv.accedo.one.core.model.OneActionAuthenticate
import tv.accedo.one.core.model.OneActionNavigate
import tv.accedo.one.core.model.OneActionNavigateExternalLink
import tv.accedo.one.core.model.OneActionNavigateInternal
import tv.accedo.one.core.model.OneActionNavigatePage
import tv.accedo.one.core.model.OneActionPlay
import tv.accedo.one.core.model.OneActionPurchase
import tv.accedo.one.core.model.OneActionRegister
import tv.accedo.one.core.model.OneActionRemoveFromFavorites
import tv.accedo.one.core.model.OneActionSearch
import tv.accedo.one.core.model.OneActionSecondScreenLogin

/**
 * Carries out the actions a screen requests: opens pages and internal views in the screen's
 * navigation graph, the player and the authentication screens (or logs a logged-in user out), links
 * in the browser, and changes the user's favourites.
 */
class NavigationListener(
    private val context: Context,
    private val navController: NavController,
    private val analytics: OneAnalytics,
    private val authRepository: AuthRepository,
    private val configRepository: ConfigRepository,
    private val userDataStore: UserDataStore,
    private val userRepository: UserRepository,
) : ComponentViewFactory.ActionListener {

    /**
     * Holds the dependencies that don't depend on the screen, so only the context and nav
     * controller change for each create call.
     */
    class Factory(
        private val analytics: OneAnalytics,
        private val authRepository: AuthRepository,
        private val configRepository: ConfigRepository,
        private val userDataStore: UserDataStore,
        private val userRepository: UserRepository,
    ) {
        fun create(context: Context, navController: NavController) = NavigationListener(
            context, navController, analytics, authRepository, configRepository, userDataStore, userRepository
        )
    }

    /**
     * Goes through onAction, which resolves bindings against PrimaryElement.INSTANCE.
     */
    fun dispatch(oneAction: OneAction) = onAction(oneAction)

    override fun onActionRequested(oneAction: OneAction, bindingContext: BindingContext) {
        // Branch order matters. The external-link case and the guarded IAP case sit ahead of the
        // general navigate case, so a logged-out user's IAP action opens authentication instead of
        // the IAP screen. A navigate action that resolves to no destination does nothing unless it
        // is the terms destination, which shows a dialog only when the context is a
        // FragmentActivity.
        when (oneAction) {
            is OneActionNavigateExternalLink -> openLink(bindingContext.evaluate(oneAction.parameters.link))
            // A logged-out user reaches the plans through the authentication screen, as a purchase does.
            is OneActionNavigateInternal if oneAction.parameters.destination == OneActionNavigateInternal.Destination.IAP && !userDataStore.isLoggedIn() ->
                AuthenticationActivity.launch(context, "PURCHASE")
            is OneActionNavigate -> resolveDestination(oneAction, context, configRepository)?.let { (destination, arguments) ->
                // A page link's item fields are bindings ({{item.id}}) of the element that was tapped.
                arguments?.keySet()?.forEach { key -> (arguments.get(key) as? String)?.let { arguments.putString(key, bindingContext.evaluate(it)) } }
                // The arguments bundle was rewritten in place above, and only String values were
                // evaluated. Other values pass through unchanged.
                navController.navigate(destination, arguments)
            } ?: run {
                // A terms link (a form's markdown) shows the terms over the screen it is on.
                if (oneAction is OneActionNavigateInternal && oneAction.parameters.destination == OneActionNavigateInternal.Destination.TERMS_AND_CONDITIONS) {
                    (context as? FragmentActivity)?.let { with(OneLegalDialogFragment.Companion) { newInstance("DISPLAY") }.show(it.supportFragmentManager, null) }
                }
            }
            is OneActionPlay -> context.startActivity(
                VideoPlayerActivity.createIntent(
                    context,
                    bindingContext.evaluate(oneAction.parameters.itemId),
                    bindingContext.evaluate(oneAction.parameters.itemType),
                    oneAction.parameters.itemSearchParams,
                )
            )
            is OneActionSearch -> navController.navigate(R.id.searchFragment, SearchFragmentArgs(oneAction.params.query).toBundle())
            is OneActionRegister -> AuthenticationActivity.launch(context, OneActionNavigateInternal.Destination.REGISTER)
            is OneActionSecondScreenLogin -> AuthenticationActivity.launch(context, OneActionNavigateInternal.Destination.SECOND_SCREEN_LOGIN)
            is OneActionPurchase -> AuthenticationActivity.launch(context, "PURCHASE", oneAction.itemId, oneAction.entitlementTags)
            // The account entry reads "Log out" for a logged-in user: it ends the session there.
            is OneActionAuthenticate -> if (userDataStore.isLoggedIn()) GlobalScope.launch {
                // Runs before tracking, which happens only if logout returns normally.
                authRepository.logout()
                // Tracked only after logout has finished.
                analytics.track("action.logout", bindingContext)
            } else AuthenticationActivity.launch(context)
            is OneActionAddToFavorites -> GlobalScope.launch {
                // The bindings are evaluated inside the coroutine, on GlobalScope's default
                // dispatcher and not on the caller's thread.
                userRepository.addFavorite(bindingContext.evaluate(oneAction.parameters.itemId), bindingContext.evaluate(oneAction.parameters.itemType))
            }
            is OneActionRemoveFromFavorites -> GlobalScope.launch {
                // Mirrors the add branch, with the same binding evaluation.
                userRepository.removeFavorite(bindingContext.evaluate(oneAction.parameters.itemId), bindingContext.evaluate(oneAction.parameters.itemType))
            }
            else -> Logger.debug("No navigation for action $oneAction.")
        }
    }

    private fun openLink(link: String) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets this work when the context isn't an Activity.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            // When no app handles the URI (ActivityNotFoundException), the failure is only logged
            // and the screen stays put.
            Logger.w(e, "No app can open $link.")
        }
    }

    /**
     * Static, so a screen can resolve or build a destination without a listener instance.
     */
    companion object {
        /**
         * The destination of the main navigation graph that [action] opens, with its arguments;
         * null for an action that opens no destination of the graph.
         */
        fun resolveDestination(action: OneActionNavigate, context: Context, configRepository: ConfigRepository): Pair<Int, Bundle?>? =
            when (action) {
                is OneActionNavigatePage -> R.id.pageFragment to PageFragmentArgs(
                    action.parameters.pageId, action.parameters.itemId, action.parameters.itemType,
                    action.parameters.itemSearchParams, null,
                ).toBundle()
                is OneActionNavigateInternal -> when (action.parameters.destination) {
                    // Internal destinations without a graph screen (the others) fall to else and
                    // yield null.
                    OneActionNavigateInternal.Destination.SEARCH -> R.id.searchFragment to null
                    OneActionNavigateInternal.Destination.PROGRAM_LIST -> R.id.programListFragment to null
                    OneActionNavigateInternal.Destination.MORE -> R.id.moreFragment to null
                    OneActionNavigateInternal.Destination.DOWNLOADS -> R.id.downloadsFragment to null
                    OneActionNavigateInternal.Destination.IAP -> R.id.IAPFragment to null
                    // Favourites and watch history share one fragment and are told apart only by
                    // their UserAssetsType argument.
                    OneActionNavigateInternal.Destination.FAVORITES -> R.id.userAssetsFragment to UserAssetsFragmentArgs(UserAssetsType.FAVORITES).toBundle()
                    OneActionNavigateInternal.Destination.WATCH_HISTORY -> R.id.userAssetsFragment to UserAssetsFragmentArgs(UserAssetsType.WATCH_HISTORY).toBundle()
                    OneActionNavigateInternal.Destination.UI_TEST -> R.id.uiTestFragment to null
                    else -> null
                }
                else -> null
            }

        /** A fragment showing the destination [action] opens, or null when it opens none. */
        fun createFragment(action: OneActionNavigate, context: Context, configRepository: ConfigRepository): Fragment? =
            resolveDestination(action, context, configRepository)?.let { (destination, arguments) ->
                when (destination) {
                    // Downloads and IAP resolve to destinations but have no fragment here, so
                    // createFragment returns null for them. Unlike onActionRequested, page
                    // arguments are attached without evaluating bindings.
                    R.id.pageFragment -> PageFragment()
                    R.id.searchFragment -> SearchFragment()
                    R.id.programListFragment -> ProgramListFragment()
                    R.id.moreFragment -> MoreFragment()
                    R.id.userAssetsFragment -> UserAssetsFragment()
                    R.id.uiTestFragment -> UiTestFragment()
                    else -> null
                }?.apply { this.arguments = arguments }
            }

        /**
         * Gives the same result as the three-argument createFragment.
         */
        fun createFragment(action: OneActionNavigate, context: Context, navController: NavController, configRepository: ConfigRepository): Fragment? =
            createFragment(action, context, configRepository)
    }
}
