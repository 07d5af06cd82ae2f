/*
 * Sends app analytics to Firebase: screen views, events with an action and parameters packed into
 * a Bundle, and user properties for profile, business model, entitled packages and full-access
 * status. Construction sets the profile user properties, and on TV devices it also sets the
 * package and access properties. On other devices those two are refreshed by login and logout
 * through setUserInfo and onUserLogout. Each trackEvent writes action_type first, then parameters
 * chosen by event type, then logs under the event's string name. The subscription and consent
 * methods are empty or return fixed values.
 */
package tv.accedo.via.util

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.FragmentManager

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson

import tv.accedo.via.configuration.ConfigManager
import tv.accedo.via.model.account.UserInfo
import tv.accedo.via.model.terms.UserTerm
import tv.accedo.via.util.AnalyticsTracker.TrackableAction
import tv.accedo.via.util.AnalyticsTracker.TrackableEvent

class FirebaseAnalyticsTracker(val context: Context):
        AnalyticsTracker,
        SubscriptionAnalyticsTracker {
    /**
     * Read once at construction, this decides between Click and Tap naming and which path sets the
     * package properties.
     */
    val isTV = ConfigManager.getInstance().isTV
    val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    init {
        firebaseAnalytics.setUserProperty(PROFILE_NAME_USER_PROP, ConfigManager.getInstance().profileName)
        firebaseAnalytics.setUserProperty(BUSINESS_MODEL_USER_PROP, ConfigManager.getInstance().businessModel)
        firebaseAnalytics.setUserProperty(PROFILE_ID_USER_PROP, ConfigManager.getInstance().profileId)
        if(isTV) {
            firebaseAnalytics.setUserProperty(USER_PACKAGES_USER_PROP, getUserPackagesJson())
            firebaseAnalytics.setUserProperty(HAS_FULL_ACCESS_USER_PROP, UserUtils.hasFullAccess().toString())
        }
    }

    override fun setUserInfo(userInfo: UserInfo) {
        val currentUserInfo = UserUtils.getUserInfo()
        var currentUserId = currentUserInfo?.trackingHash
        // The user id is the trackingHash of the user held by UserUtils, not of the argument, and
        // it becomes an empty string when that user or its hash is null.
        if(currentUserId != null) firebaseAnalytics.setUserId(currentUserId) else firebaseAnalytics.setUserId("")
        // The package and access properties are refreshed only when the stored user has at least
        // one offer.
        if(currentUserInfo?.offers != null && currentUserInfo.offers?.size!! > 0){
            setUserPackagesUserProp()
            setHasFullAcessUserProp()
        }
    }

    fun setUserPackagesUserProp(){
        // This only acts on non-TV devices, because TV devices set this property in init.
        if(!isTV) firebaseAnalytics?.setUserProperty(USER_PACKAGES_USER_PROP, getUserPackagesJson())
    }

    fun setHasFullAcessUserProp(){
        if(!isTV) firebaseAnalytics?.setUserProperty(HAS_FULL_ACCESS_USER_PROP, UserUtils.hasFullAccess().toString())
    }

    override fun trackScreenView(activity: Activity, screenClassName: String, contentName: String?) {
        // A null or empty content name is reported as an empty screen name.
        val screenName:String? = if(TextUtils.isEmpty(contentName)) "" else contentName
        firebaseAnalytics!!.setCurrentScreen(activity,screenName,screenClassName)

    }

    override fun trackEvent(action: TrackableAction, event: TrackableEvent, vararg params: Any) {
        val bundle = Bundle()
        // To track user behaviour, create bundle with actions and pass it as parameter for log event
        setActionInEventUsingBundle(action, bundle)
        // Parameters are added after action_type and before logging, so the bundle is complete
        // when logEvent runs.
        setEventParametersUsingBundle(event,bundle,*params)
        firebaseAnalytics!!.logEvent(event.toString(), bundle)
    }

    fun setEventParametersUsingBundle(event: TrackableEvent, bundle: Bundle, vararg params: Any){
        when(event){
            TrackableEvent.SelectContent, TrackableEvent.PlayContent -> setEventParamsForContentEvent(bundle, *params)
            TrackableEvent.ChangeStatus -> setEventParamsForChangeStateEvent(bundle, *params)
            else -> {

            }
        }
    }

    fun setActionInEventUsingBundle(action: TrackableAction, bundle: Bundle){
        when(action){
            // On TV a Click is logged as Tap, and every other action keeps its own name.
            TrackableAction.Click -> bundle.putString("action_type", if(isTV)TrackableAction.Tap.toString() else TrackableAction.Click.toString())
            else -> bundle.putString("action_type", action.toString())
        }
    }

    fun setStringParamForEventUsingBundle(paramName: String, paramValue: Any?, bundle: Bundle){
        bundle.putString(paramName, paramValue.toString()?:"")
    }

    fun setEventParamsForContentEvent(bundle: Bundle, vararg params: Any){
        // Only one or two parameters are recorded, and any other count adds nothing beyond
        // action_type.
        when(params.size) {
            1 -> setStringParamForEventUsingBundle("content_type", params[0], bundle)
            2 -> {
                setStringParamForEventUsingBundle("content_type", params[0], bundle)
                setStringParamForEventUsingBundle("content_name", params[1], bundle)
            }
        }
    }

    fun setEventParamsForSearchEvent(bundle: Bundle, vararg params: Any){
        when(params.size) {
                1 -> setStringParamForEventUsingBundle("content_type", params[0], bundle)
                2 -> {
                    setStringParamForEventUsingBundle("content_type", params[0], bundle)
                    setStringParamForEventUsingBundle("search_term", params[1], bundle)
                }
        }
    }

    fun setEventParamsForChangeStateEvent(bundle: Bundle, vararg params: Any){
        when(params.size) {
            1 -> setStringParamForEventUsingBundle("status_type", params[0], bundle)
            2 -> {
                setStringParamForEventUsingBundle("status_type", params[0], bundle)
                setStringParamForEventUsingBundle("status_description", params[1], bundle)
            }
        }
    }

    fun getUserPackagesJson():String{
        val userPackagesJson =Gson().toJson(UserPackages())
        // Gson gives {"userPackages":[{"id":"a"}]}. The lookahead split breaks just before the
        // '[', so element 1 is [{"id":"a"}]}. Trimming trailing '}' then leaves the bare array
        // [{"id":"a"}], and no packages yields [].
        var users= userPackagesJson.split(jsonSplitPattern.toRegex())[1].trimEnd(trimEndCharacter)
        return users
    }

    override fun onUserLogin() {
        UserUtils.getUserInfo()?.let { setUserInfo(it) }
    }

    override fun trackRegistration(userInfo: UserInfo) {}

    override fun onUserLogout() {
        // Clears the user id, then refreshes the package and access properties for the logged-out
        // state on non-TV devices.
        firebaseAnalytics.setUserId("")
        setUserPackagesUserProp()
        setHasFullAcessUserProp()
    }

    override fun equals(other: Any?): Boolean {
        // Trackers are equal when they are built on the same Context, which matches hashCode, so
        // hash-based sets hold one tracker per Context.
        if (other is FirebaseAnalyticsTracker){
            return other.context == this.context
        }
        else{
            return false
        }
    }

    override fun hashCode(): Int {
        return context.hashCode()
    }

    /**
     * Subscription events are not sent to Firebase.
     */
    override fun trackSubscription(type: SubscriptionAnalyticsTracker.IAPType, params: Map<SubscriptionAnalyticsTracker.IAPParameters, String>?) {
        //Nothing to implement inside this method
    }

    override fun consentDialogTag(subscriptionAnalyticsTracker: SubscriptionAnalyticsTracker): String {
        return ""
    }

    override fun showConsentDialog(subscriptionAnalyticsTracker: SubscriptionAnalyticsTracker, fragmentManager: FragmentManager) {
        // Nothing to implement inside this method
    }

    override fun onUserConsentAccepted(userTerms: List<UserTerm>) {
        // Nothing to implement inside this method
    }

    override fun isConsentDialogRequired(): Boolean {
        return false
    }

    class UserPackages{
        val userPackages : Array<UserPackage?>

        class UserPackage(val id : String)

        init {
            // The array is sized to the entitled package count, then filled in the order UserUtils
            // returns the ids.
            userPackages= arrayOfNulls(UserUtils.getPackagesUserIsEntitledTo().size)

            var i = 0
            for(id in UserUtils.getPackagesUserIsEntitledTo()){
                userPackages[i]=UserPackage(id)
                i++
            }
        }
    }
}
