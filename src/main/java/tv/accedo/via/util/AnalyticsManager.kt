package tv.accedo.via.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentManager
import com.brightcove.player.view.BrightcoveVideoView
import tv.accedo.via.model.Item
import tv.accedo.via.model.account.UserInfo
import tv.accedo.via.model.terms.UserTerm
import tv.accedo.via.util.AnalyticsTracker.TrackableAction
import tv.accedo.via.util.AnalyticsTracker.TrackableEvent
import tv.accedo.via.util.SubscriptionAnalyticsTracker.IAPParameters
import tv.accedo.via.util.SubscriptionAnalyticsTracker.IAPType

/**
 *
 * # Overview
 *
 * AnalyticsManager is a generic class that encapsulates the various analytics trackers. The app calls methods in this class for tracking.
 *
 * The methods are generic and take in a list of variables to allow for extensions without having to change the interface
 *
 * The variables can be extended via the enums
 *
 * # Extensions
 *
 * To extend AnalyticsManager to support a new tracker or change the events that are captured. Following these steps.
 *
 * 1. Add the new tracker to register it with the manager. E.g. registerTracker(MyCustomTracker)
 * 2. Implement any of the interfaces that makes sense for your app (please note: try and not modify the interface unless absolutely necessary)
 * 3. Extend the Trackable event/action to allow your code to correctly track new items
 * 4. Call the interface with the variables that you'd like
 *
 * # Client Implementation
 *
 *  ```
 *
 *  AnalyticsManager.registerTracker(MyCustomTracker())
 *
 *  ```
 */
object AnalyticsManager : AnalyticsTracker,
        PlayerAnalyticsTracker, AnalyticsTrackerMarcos,
        ApplicationLifecycleAnalyticsTracker, SubscriptionAnalyticsTracker
{

    // HashSet keeps each tracker once; registering the same instance twice has no effect and call
    // order across trackers is not fixed.
    val trackers = HashSet<AnalyticsTracker>()

    // Player trackers are kept apart from trackers, so an object implementing both interfaces must
    // be registered in each set.
    val playerTrackers = HashSet<PlayerAnalyticsTracker>()

    val applicationLifecycleAnalyticsTrackers = HashSet<ApplicationLifecycleAnalyticsTracker>()

    val subscriptionAnalyticsTrackers = HashSet<SubscriptionAnalyticsTracker>()

    // Only trackers added here receive setUserInfo, screen views and events.
    fun registerTracker(analyticsTracker: AnalyticsTracker) {
        this.trackers.add(analyticsTracker)
    }

    fun registerPlayerTracker(playerAnalyticsTracker: PlayerAnalyticsTracker) {
        this.playerTrackers.add(playerAnalyticsTracker)
    }

    fun registerApplicationLifecycleTracker(appLifeCycleTracker: ApplicationLifecycleAnalyticsTracker) {
        this.applicationLifecycleAnalyticsTrackers.add(appLifeCycleTracker)
    }

    fun registerSubscriptionTracker(subscriptionAnalyticsTracker: SubscriptionAnalyticsTracker) {
        this.subscriptionAnalyticsTrackers.add(subscriptionAnalyticsTracker)
    }

    override fun setUserInfo(userInfo: UserInfo) {
        this.trackers.forEach {
            it.setUserInfo(userInfo)
        }
    }

    override fun trackScreenView(activity: Activity, screenClassName: String, contentName: String?) {
        this.trackers.forEach {
            it.trackScreenView(activity, screenClassName, contentName)
        }
    }


    // The vararg is spread again with * so each tracker gets the same flat parameter list, not one
    // nested array.
    override fun trackEvent(action: TrackableAction, event: TrackableEvent, vararg params: Any) {
        this.trackers.forEach {
            it.trackEvent(action, event, *params)
        }
    }

    // Always sends Click with SelectContent; callers only pass the parameters.
    override fun trackSelectContentEvent(vararg params: String) {
        this.trackers.forEach {
            it.trackEvent(TrackableAction.Click, TrackableEvent.SelectContent, *params)
        }
    }

    // Always sends Status with ChangeStatus.
    override fun trackStatusEvent(vararg params: String) {
        this.trackers.forEach {
            it.trackEvent(TrackableAction.Status, TrackableEvent.ChangeStatus, *params)
        }
    }


    // Only player trackers receive this; trackers registered with registerTracker never see
    // playback.
    override fun startTrackingPlayer(item: Item, brightcoveVideoView: BrightcoveVideoView) {
        this.playerTrackers.forEach {
            it.startTrackingPlayer(item, brightcoveVideoView)
        }
    }

    override fun stopTrackingPlayer() {
        this.playerTrackers.forEach {
            it.stopTrackingPlayer()
        }
    }

    override fun videoViewed(item: Item) {
        this.playerTrackers.forEach {
            it.videoViewed(item)
        }
    }


    override fun applicationStarted(activity: Activity, context: Context, intent: Intent) {
        this.applicationLifecycleAnalyticsTrackers.forEach {
            it.applicationStarted(activity, context, intent)
        }
    }

    override fun applicationSessionEnded(context: Context) {
        this.applicationLifecycleAnalyticsTrackers.forEach {
            it.applicationSessionEnded(context)
        }
    }


    override fun onUserLogin() {
        this.subscriptionAnalyticsTrackers.forEach { it.onUserLogin() }
    }

    override fun onUserLogout() {
        this.subscriptionAnalyticsTrackers.forEach { it.onUserLogout() }
    }

    override fun onUserConsentAccepted(userTerms: List<UserTerm>) {
        this.subscriptionAnalyticsTrackers.forEach { it.onUserConsentAccepted(userTerms) }
    }


    // True when at least one subscription tracker needs consent; false when none are registered.
    override fun isConsentDialogRequired(): Boolean {
        return this.subscriptionAnalyticsTrackers.any { it.isConsentDialogRequired() }
    }

    // Does not fan out: only the given tracker shows its dialog, and it receives itself as the
    // argument.
    override fun showConsentDialog(subscriptionAnalyticsTracker: SubscriptionAnalyticsTracker, fragmentManager: FragmentManager) {
        subscriptionAnalyticsTracker.showConsentDialog(subscriptionAnalyticsTracker, fragmentManager)
    }


    // The tag comes from the given tracker alone, so each tracker can name its own dialog.
    override fun consentDialogTag(subscriptionAnalyticsTracker: SubscriptionAnalyticsTracker): String {
        return subscriptionAnalyticsTracker.consentDialogTag(subscriptionAnalyticsTracker)
    }

    // params is passed to every subscription tracker unchanged.
    override fun trackSubscription(type: IAPType, params: Map<IAPParameters, String>?) {
        this.subscriptionAnalyticsTrackers.forEach { it.trackSubscription(type, params) }
    }

    // Returns a read-only copy, so callers cannot add trackers to the set through the result;
    // empty when none need consent.
    fun subscriptionTrackerRequiresConsent(): List<SubscriptionAnalyticsTracker> {
        val subscriptionTrackersWithDialog = ArrayList<SubscriptionAnalyticsTracker>()
        this.subscriptionAnalyticsTrackers.forEach {
            if (it.isConsentDialogRequired()) {
                subscriptionTrackersWithDialog.add(it)
            }
        }
        return subscriptionTrackersWithDialog.toList()
    }

    override fun trackRegistration(userInfo: UserInfo) {
        this.subscriptionAnalyticsTrackers.forEach { it.trackRegistration(userInfo) }
    }

}
