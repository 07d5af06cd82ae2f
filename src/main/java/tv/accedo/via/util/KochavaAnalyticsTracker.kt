/*
 * Sends app-lifecycle, subscription, registration and video-completion events to the Kochava
 * tracker, and manages its consent prompt. Events go out only while Kochava reports consent as
 * granted or not required. Consent works as a cycle: Kochava's status listener raises
 * shouldShowConsentDialog, the host reads it through isConsentDialogRequired and calls
 * showConsentDialog, and the user's answer reaches onUserConsentResponse. That method clears the
 * flag and passes the answer to Kochava. applicationStarted runs at launch, records the launch
 * time and reports the previous session's stored duration.
 */
package tv.accedo.via.util

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.FragmentManager

import com.brightcove.player.view.BrightcoveVideoView
import com.kochava.base.Tracker
import com.kochava.base.Tracker.clearConsentShouldPrompt
import com.kochava.base.Tracker.isConsentGrantedOrNotRequired
import com.kochava.base.Tracker.isConsentShouldPrompt
import com.kochava.base.Tracker.sendEvent
import com.kochava.base.Tracker.setConsentGranted

import java.util.Date

import tv.accedo.via.model.Item
import tv.accedo.via.model.account.UserInfo
import tv.accedo.via.model.terms.UserTerm

class KochavaAnalyticsTracker(
  val context: Context,
  val guid: String
) :
  ApplicationLifecycleAnalyticsTracker, SubscriptionAnalyticsTracker,
  PlayerAnalyticsTracker {

  /**
   * Raised by the consent listener or on logout, and cleared only by onUserConsentResponse.
   */
  private var shouldShowConsentDialog: Boolean = false
  private var timeAppLaunched: Long = 0
  /**
   * Makes the no-subscription check run once per login session; onUserLogout resets it.
   */
  private var isSubAtSubAtAppLaunchChecked: Boolean = false

  init {
    // Intelligent consent management lets Kochava decide whether consent is needed, and the
    // listener fires when that status changes.
    Tracker.configure(
      Tracker.Configuration(this.context.applicationContext)
        .setAppGuid(this.guid)
        .setIntelligentConsentManagement(true)
        .setConsentStatusChangeListener {
          // Flag the consent dialog if a consent prompt is required.
          checkConsentStatus()
        }
    )
  }

  override fun onUserConsentAccepted(userTerms: List<UserTerm>) {
    var isUserConsented = false
    // return@forEach only ends the current iteration, so the result is true when any term named
    // KOCHAVA_TERMS is accepted, whatever its position.
    userTerms.forEach { term ->
      if (term.name.equals(KOCHAVA_TERMS) && term.isAccepted) {
        isUserConsented = true
        return@forEach
      }
    }
    onUserConsentResponse(isUserConsented)
  }

  override fun isConsentDialogRequired(): Boolean = shouldShowConsentDialog

  override fun consentDialogTag(subscriptionAnalyticsTracker: SubscriptionAnalyticsTracker): String =
    "ConsentDialogFragment"

  override fun showConsentDialog(
    subscriptionAnalyticsTracker: SubscriptionAnalyticsTracker,
    fragmentManager: FragmentManager
  ) {
    val fragment =
      ConsentDialogFragment(this)
    // Not cancelable, so a back press or an outside touch won't dismiss the dialog.
    fragment.isCancelable = false
    fragment.show(fragmentManager, consentDialogTag(this))
  }

  override fun trackSubscription(type: SubscriptionAnalyticsTracker.IAPType, params: Map<SubscriptionAnalyticsTracker.IAPParameters, String>?) {
    // An event is built for every type, but TRACK_SUBSCRIPTION_NONE_AT_START ignores it and goes
    // through trackUserNoSubAtAppLaunch instead.
    var event =
      if (type == SubscriptionAnalyticsTracker.IAPType.TRACK_SUBSCRIPTION_FAILED) {
        Tracker.Event(CUSTOM_EVENT)
      } else if (type == SubscriptionAnalyticsTracker.IAPType.TRACK_SUBSCRIPTION_SUCCEEDED) {
        Tracker.Event(6)
      } else if (type == SubscriptionAnalyticsTracker.IAPType.TRACK_SUBSCRIPTION_SELECTED) {
        Tracker.Event(4)
      } else{ //TRACK_SUBSCRIPTION_NONE_AT_START
        Tracker.Event(CUSTOM_EVENT)
      }

    if (type == SubscriptionAnalyticsTracker.IAPType.TRACK_SUBSCRIPTION_NONE_AT_START) {
      trackUserNoSubAtAppLaunch()
    }else {
      if (isConsentGrantedOrNotRequired()) {
        // params must be non-null and contain productId, productTitle, currency and productPrice;
        // a missing one throws NullPointerException.
        sendEvent(
          event.setAction(ACTION_TAP).setContentId(params!![SubscriptionAnalyticsTracker.IAPParameters.productId]!!).setName(params[SubscriptionAnalyticsTracker.IAPParameters.productTitle]!!)
            .setCurrency(params[SubscriptionAnalyticsTracker.IAPParameters.currency]!!)
            .setPrice(getPrice(params[SubscriptionAnalyticsTracker.IAPParameters.productPrice]!!))
            .setUserId(getUserId())
        )
      }
    }
  }

  private fun getPrice(productPrice: String): Double {
    // An unparseable price becomes 0.0; for example "4.99" gives 4.99 and "4,99" gives 0.0.
    return try{
      productPrice.toDouble()
    }catch (nfe: NumberFormatException) {
      0.0
    }
  }

  private fun trackUserNoSubAtAppLaunch() {
    if (!isSubAtSubAtAppLaunchChecked) {
      if (isConsentGrantedOrNotRequired()) {
        if (!UserUtils.isLoggedIn() || UserUtils.getPackagesUserIsEntitledTo()
            .isEmpty()
        ) {
          sendEvent(
            Tracker.Event(CUSTOM_EVENT).addCustom(EVENT_NAME, USER_NO_SUB_APP_LAUNCH).setAction(ACTION_STATUS).setUserId(getUserId())
          )
        }
      }
      // Set even when consent blocked the event, so the check isn't repeated later in the same
      // session.
      isSubAtSubAtAppLaunchChecked = true
    }
  }

  override fun onUserLogin() {
    //do nothing
  }

  override fun onUserLogout() {
    // After logout the consent dialog is requested again and the no-subscription check is
    // re-armed.
    shouldShowConsentDialog = true
    isSubAtSubAtAppLaunchChecked = false
  }

  override fun trackRegistration(userInfo: UserInfo) {
    if (isConsentGrantedOrNotRequired()) {
      sendEvent(
        Tracker.Event(8).setAction(ACTION_STATUS).setUserId(getUserId())
      )
    }
  }

  override fun videoViewed(item: Item) {
    // A missing assetId becomes an empty string, which is also sent as the content type.
    val itemId = item.attributes["assetId"] as String? ?: ""
    val itemName = item.title
    if (isConsentGrantedOrNotRequired()) {
      sendEvent(
        Tracker.Event(CUSTOM_EVENT).addCustom(EVENT_NAME, VIDEO_VIEWED_TO_END).setAction(ACTION_STATUS).setUserId(getUserId()).setContentId(itemId)
          .setName(itemName)
          .setContentType(itemId)
      )
    }
  }

  override fun startTrackingPlayer(
    item: Item,
    brightcoveVideoView: BrightcoveVideoView
  ) {
    //do nothing
  }

  override fun stopTrackingPlayer() {
    //do nothing
  }

  override fun applicationStarted(activity: Activity, context: Context, intent: Intent) {
    //track Application Session event(s)
    trackAppSession(activity)
    //Start the App Killed service
    activity.startService(Intent(activity.baseContext, OnAppKillService::class.java))
    //get time app launched
    timeAppLaunched = Date().time

    //track notification is opened if launched from push notification
    if (intent.hasExtra("NAV_URI")) {
      trackNotificationOpened()
    }
    //track Application Terminated for the stored duration of the previous session
    val duration = loadAppDuration(context)
    // Zero means no stored duration; after reporting, the pref is reset to 0 so the same session
    // isn't reported twice.
    if (duration != 0.0) {
      trackApplicationTerminated(duration)
      AppSessionManager.setAppActiveSecondsPref(context, 0)
    }
  }

  override fun applicationSessionEnded(context: Context) {
  }

  private fun trackApplicationTerminated(duration: Double) {
    if (isConsentGrantedOrNotRequired()) {
      sendEvent(
        Tracker.Event(CUSTOM_EVENT)
          .setAction(ACTION_STATUS)
          .addCustom(EVENT_NAME, APP_TERMINATED)
          .setUserId(getUserId())
          .setDuration(duration)
      )
    }
  }

  private fun trackNotificationOpened() {
    if (isConsentGrantedOrNotRequired()) {
      sendEvent(
        Tracker.Event(14).setAction(ACTION_TAP).setUserId(getUserId())
      )
    }
  }

  private fun checkConsentStatus() {
    // The prompt request is cleared once it has been turned into shouldShowConsentDialog.
    if (!isConsentGrantedOrNotRequired() && isConsentShouldPrompt()) {
      shouldShowConsentDialog = true
      clearConsentShouldPrompt()
    }
  }

  private fun trackAppSessionStarted(eventName: String) {
    if (isConsentGrantedOrNotRequired()) {
      sendEvent(
        Tracker.Event(CUSTOM_EVENT).addCustom(EVENT_NAME, eventName).setAction(ACTION_STATUS).setUserId(getUserId())
      )
    }
  }

  private fun getUserId(): String {
    // Returns an empty string when there is no user or no id.
    return if (UserUtils.getUserInfo()?.id != null) UserUtils.getUserInfo()!!.id else ""
  }

  fun onUserConsentResponse(consentGranted: Boolean) {
    shouldShowConsentDialog = false
    setConsentGranted(consentGranted)
  }

  private fun trackAppSession(activity: Activity) {
    if (isConsentGrantedOrNotRequired()) {
      //to track new and returning users, or how often user launches the app, use APP_SESSION_START
      trackAppSessionStarted(APP_SESSION_START)
      //check first time app launched
      if (AppSessionManager.isFirstAppLaunch(activity)) {
        trackAppSessionStarted(APP_LAUNCH_FIRST_TIME)
      }
      //check app session start for the first time in >= 7 days/14DAYS
      val daysSinceLastAppLaunch = AppSessionManager.getDaysSinceLastAppLaunch(activity)
      // For example, 10 days gives the 7-day event, 20 days the 14-day event, and 3 days nothing.
      when (daysSinceLastAppLaunch) {
        in 7L..13L -> trackAppSessionStarted(APP_SESSION_START_7_DAYS)
        in 14L..Long.MAX_VALUE -> trackAppSessionStarted(APP_SESSION_START_14_DAYS)
        else -> {
          //do nothing
        }
      }
    }
  }

  private fun saveAppDuration(context: Context) {
    // Stores the seconds active since timeAppLaunched; loadAppDuration reads this back on the next
    // applicationStarted.
    val appSecondsActive = AppSessionManager.calculateAppActiveSeconds(timeAppLaunched)
    AppSessionManager.setAppActiveSecondsPref(context, appSecondsActive)
  }

  private fun loadAppDuration(context: Context): Double {
    return AppSessionManager.getAppActiveSecondsPref(context).toDouble()
  }

  override fun equals(other: Any?): Boolean {
    // Equality and hash depend only on the Kochava app guid.
    return other is KochavaAnalyticsTracker && other.guid == guid
  }

  override fun hashCode(): Int = guid.hashCode()
}
