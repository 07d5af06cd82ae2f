/*
 * Decides what happens when a clip item is opened, once entitlement checks report whether it may
 * be played. PlaybackEntitlementsLifecycleManager.prePlayEntitlementsCheck reports back through
 * the geo, pre-play and setUIState callbacks here. setUIState then either hands the item to the
 * subclass's playClip or shows a dialog that can lead to the login or subscription screens. A
 * successful login re-runs the same check. mContext and mItem are shared by these paths and must
 * be set before any callback arrives, because several paths dereference them with !!.
 */
package tv.accedo.via.navigation.action

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.SystemClock

import tv.accedo.via.R
import tv.accedo.via.activity.PageActivity
import tv.accedo.via.activity.SearchResultsActivity
import tv.accedo.via.activity.VideoDetailsActivity
import tv.accedo.via.activity.collection.CollectionPageActivity
import tv.accedo.via.activity.user.LoginActivity
import tv.accedo.via.activity.user.ProfileActivity
import tv.accedo.via.activity.user.SubscriptionsActivity
import tv.accedo.via.configuration.ConfigManager
import tv.accedo.via.configuration.translation.Translations
import tv.accedo.via.dispatcher.DefaultMessageDispatcher
import tv.accedo.via.dispatcher.message.MessageFactory
import tv.accedo.via.exceptions.ViaException
import tv.accedo.via.model.Item
import tv.accedo.via.model.log.LogLevelFactory
import tv.accedo.via.repository.RepositoryHolder
import tv.accedo.via.repository.ViaError
import tv.accedo.via.util.DialogUtil
import tv.accedo.via.util.ItemAccess
import tv.accedo.via.util.ItemAccessChecker
import tv.accedo.via.util.LoginResultListener
import tv.accedo.via.util.SingleLiveEvent
import tv.accedo.via.util.UserUtils
import tv.accedo.via.util.playback.PlaybackEntitlementsLifecycleManager
import tv.accedo.via.util.playback.PlaybackEntitlementsStateHandler

abstract class ClipNavigationActionBase(@JvmField val repositoryHolder: RepositoryHolder): NavigationAction, LoginResultListener, PlaybackEntitlementsStateHandler {
    /**
     * Used as the dialog host and cast to Activity when a screen is started for a result, so it
     * must be an Activity whenever a Continue button can be pressed.
     */
    @JvmField
    protected var mContext: Context? = null

    /**
     * elapsedRealtime counts milliseconds since boot, so time differences taken from it are not
     * affected by changes to the wall clock.
     */
    @JvmField
    protected var mLastClickTime = SystemClock.elapsedRealtime()
    /**
     * Forwarded to the login and subscription screens and re-checked in onLoginResult, which fails
     * with a NullPointerException if it is still null.
     */
    @JvmField
    protected var mItem: Item? = null
    /**
     * Extra keys read by SubscriptionsActivity to describe the item the user is trying to unlock.
     */
    private val KEY_ITEM_TITLE = "itemTitle"
    private val KEY_ITEM_PACKAGES = "itemPackages"
    private val KEY_IS_FROM_INTENT = "isFromIntent"

    /**
     * Only RESULT_OK restarts the pre-play check, with a fresh SingleLiveEvent; a cancelled login
     * leaves the dialog flow finished.
     */
    override fun onLoginResult(resultCode: Int, intent: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            PlaybackEntitlementsLifecycleManager.prePlayEntitlementsCheck(mItem!!,
                    this, SingleLiveEvent())
        }
    }

    /**
     * A null navigationId never equals the subclass's id, so such items are not supported.
     */
    override fun supports(item: Item): Boolean {
        return NAVIGATION_TYPE_ID == item.navigationId
    }

    private fun showNoInterestingOfferAlertDialog(context: Context, message: String) {
        // Showing a dialog on a finishing Activity can fail, so the dialog is skipped.
        if (context is Activity && (context as Activity).isFinishing) {
            return
        }

        AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(Translations.getOkText(), { dialog, which -> })
                .setCancelable(true)
                .show()
    }

    private fun showNotEntitledAlertDialog(context: Context, message: String) {
        if (context is Activity && (context as Activity).isFinishing) {
            return
        }
        // Registers this object with the hosting screen so the login result reaches onLoginResult.
        // Any other context type is not registered, and no re-check happens after login.
        if (context is PageActivity) {
            (context as PageActivity).setOnLoginListener(this)
        } else if (context is SearchResultsActivity) {
            (context as SearchResultsActivity).setOnLoginListener(this)
        } else if (context is VideoDetailsActivity) {
            (context as VideoDetailsActivity).setOnLoginListener(this)
        } else if (context is CollectionPageActivity) {
            (context as CollectionPageActivity).setOnLoginListener(this)
        }

        val builder = AlertDialog.Builder(context)

        // Buttons by configuration: login disabled gives Cancel only. Login on and purchases off
        // gives Continue to login only for a logged-out user; a logged-in user sees just Cancel.
        // When both are on, Continue decides at click time.
        if (ConfigManager.getInstance().isLoginEnabled) {
            builder.setMessage(message)

            if (ConfigManager.getInstance().areInAppPurchasesEnabled()) {//Login and in-app purchases are both enabled
                builder.setPositiveButton(Translations.getContinueText(), { dialog, which ->
                    if (UserUtils.isLoggedIn()) {
                        //If the user is logged in, then we need to check whether the subscription is disabled,
                        //in that case the profile page will be launched
                        if (ConfigManager.getInstance().areInAppPurchasesEnabled()) {
                            //Launch subscription page

                            val packages = ArrayList<String>()
                            // The list is copied because putStringArrayListExtra needs an
                            // ArrayList. A null item or package list yields an empty list.
                            mItem?.packagesList?.forEach { packages.add(it) }
                            val intent = Intent(context, SubscriptionsActivity::class.java)
                                    .putExtra("tv.accedo.via.intent.extra.Item", mItem)
                                    .putExtra(KEY_ITEM_TITLE, mItem?.title)
                                    .putStringArrayListExtra(KEY_ITEM_PACKAGES, packages)
                                    .putExtra(KEY_IS_FROM_INTENT, true)
                            (context as Activity).startActivityForResult(intent, SUBSCRIBE_REQUEST_CODE)

                        } else {
                            //If it is NOT, then we launch the profile page
                            val intent = Intent(context, ProfileActivity::class.java)
                            context.startActivity(intent)
                        }
                    } else {
                        //If the user is NOT logged in, then we need to launch the login page
                        val intent = Intent(context, LoginActivity::class.java)
                                .putExtra("tv.accedo.via.intent.extra.Item", mItem)
                        (context as Activity).startActivityForResult(intent, LOGIN_REQUEST_CODE)
                    }
                })
            } else {//Else the login is enabled, but not subscription
                if (!UserUtils.isLoggedIn()) {
                    //If the user is NOT logged in, then we need to launch the login page
                    builder.setPositiveButton(Translations.getContinueText(), { dialog, which ->
                        val intent = Intent(context, LoginActivity::class.java)
                                .putExtra("tv.accedo.via.intent.extra.Item", mItem)
                        (context as Activity).startActivityForResult(intent, LOGIN_REQUEST_CODE)
                    })
                }
            }
        } else {//If the login is disabled then we need neither login, nor subscription
            builder.setMessage(message)
        }
        // Every path adds Cancel, so the dialog can always be dismissed without navigating.
        builder.setNegativeButton(Translations.getCancel(), { dialog, which -> })
                .setCancelable(true)
                .show()
    }

    /*
     * PrePlay callback methods
     */

    override fun onPrePlayEntitlementsSubscriptionError(viaError: ViaError, item: Item) {
        // An error code of "014" shows the device-limit dialog. Every other code falls back to the
        // not-entitled dialog.
        if (viaError.viaException.errorCode.equals("014", ignoreCase = true)) {
            DialogUtil.showDeviceLimitationDialog(mContext)
        } else {
            val message = Translations.getUserNotEntitledMessage()
            showNotEntitledAlertDialog(mContext!!, message)
        }
    }

    override fun onPrePlayEntitlementsSubscriptionCheckStart() {

    }

    override fun onPrePlayEntitlementsSubscriptionResult() {

    }

    /*
     * PrePlay callback methods END
     */

    override fun onGeoCheckError(item: Item, viaError: ViaError) {
        // A failed geo lookup still proceeds to the entitlement check, so only onGeoBlocked stops
        // playback with the restriction dialog.
        PlaybackEntitlementsLifecycleManager.prePlayEntitlementsCheck(item, this, SingleLiveEvent())
    }

    override fun onGeoCheckResult() {

    }

    override fun onGeoCheckStart() {

    }

    override fun onGeoBlocked() {
        DialogUtil.showGeoRestrictionDialog(mContext)
    }

    override fun onGeoCheckSuccess(item: Item) {

    }

    /**
     * Maps the access verdict to an action. If access is ALLOWED and the user's offers cover the
     * item's packages, the ads flag comes from enableAdsOnPremiumContent, so with that setting
     * false the clip plays ad-free. If access is ALLOWED but the offers do not cover the packages,
     * ads are forced on.
     */
    override fun setUIState(entitlement: String, itemAccess: ItemAccess, item: Item) {
        when (itemAccess) {
            ItemAccess.ALLOWED -> if (ItemAccessChecker.userIsEntitledToItemPackages(UserUtils.getUserOffers(), item.packagesList)) {
                playClip(mContext, item, ConfigManager.getInstance().enableAdsOnPremiumContent())
            } else {
                playClip(mContext, item, true)
            }
            ItemAccess.LOGIN_REQUIRED -> {
                val message = Translations.getContentNeedsLogin()
                showNotEntitledAlertDialog(mContext!!, message)
            }
            ItemAccess.SUBSCRIPTION_REQUIRED -> {
                // With no offer able to unlock the item, only an OK dialog appears, since a login
                // or subscribe route would lead nowhere.
                if (UserUtils.getInterestingOffersForItem(item).isEmpty()) {
                    val message = Translations.getVideoNotAvailableMessage()
                    showNoInterestingOfferAlertDialog(mContext!!, message)
                } else {
                    val message = Translations.getUserNotEntitledMessage()
                    showNotEntitledAlertDialog(mContext!!, message)
                }

            }
            else -> {
                // Any other access value shows the not-available text, but still in the
                // not-entitled dialog, so login buttons may appear.
                val message = Translations.getVideoContentNotAvailable()
                showNotEntitledAlertDialog(mContext!!, message)
            }
        }
    }

    protected abstract fun playClip(context: Context?, item: Item, shouldPlayAds: Boolean)

    abstract val NAVIGATION_TYPE_ID: String

    companion object {
        /**
         * Request codes the host Activity receives back when the login or subscription screen
         * returns.
         */
        const val LOGIN_REQUEST_CODE = 257
        const val SUBSCRIBE_REQUEST_CODE = 543
    }

    /**
     * Builds one exception and two messages from it. The developer message uses the untranslated
     * resource text, and the user message uses the translated text. Both have "{asset}" replaced
     * by the item title, so a null title throws before anything is dispatched. Example: a title of
     * "Intro" turns "{asset} not found" into "Intro not found".
     */
    protected fun onInvalidAssetError(context: Context, item: Item) {
        val messageDispatcher = DefaultMessageDispatcher.getInstance()
        val e = ViaException("14", "009", "Invalid asset: ${item.id}")

        val reasonMessage = context.getString(R.string.errorMessageAssetNotFound)
                .replace("{asset}", item.title!!)
        val reasonMessageTranslated = Translations.getErrorMessageAssetNotFound()
                .replace("{asset}", item.title!!)

        val devMsg = MessageFactory.createAppGridMessage(e.code,
                reasonMessage,
                LogLevelFactory.createLogLevel("error"),
                e,
                e.correlationId,
                "player",
                "player")
        val userMsg = MessageFactory.createUserMessage(e.code,
                reasonMessageTranslated,
                LogLevelFactory.createLogLevel("error"))

        // The developer message is dispatched first, then the user-facing one.
        messageDispatcher.dispatch(devMsg)
        messageDispatcher.dispatch(userMsg)
    }
}
