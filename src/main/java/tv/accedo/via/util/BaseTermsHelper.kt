/*
 * Checks the user's consent to terms by sending a middleware consent request and acting on the
 * JSON reply. For a logged-in user, checkForSvodTerms turns each reply entry into a UserTerm. It
 * requires both "terms" and "broadcaster_terms" texts, and opens UserPrivacyTermsActivity when a
 * term needs attention. checkForNonSvodTerms looks only at the broadcaster terms entry and
 * compares its version with the one in GeneralTermsPreference, then offers to accept it or read it
 * in full. Subclasses render the full text through showFullscreenTermsPopup, and companion
 * functions parse replies and build the consent payload. JSON and network failures both show a
 * dialog and dispatch an error message.
 */
package tv.accedo.via.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import tv.accedo.via.R
import tv.accedo.via.activity.user.UserPrivacyTermsActivity
import tv.accedo.via.configuration.translation.Translations
import tv.accedo.via.dispatcher.DefaultMessageDispatcher
import tv.accedo.via.dispatcher.message.MessageFactory
import tv.accedo.via.exceptions.ViaException
import tv.accedo.via.model.log.LogLevelFactory
import tv.accedo.via.model.terms.UserTerm
import tv.accedo.via.network.client.NetworkClient
import tv.accedo.via.network.client.NetworkListener
import tv.accedo.via.service.middleware.MiddlewareService
import tv.accedo.via.terms.GeneralTermsPreference

/**
 * Subclasses supply only showFullscreenTermsPopup; the checks, dialogs, parsing and payload
 * building all live here.
 */
abstract class BaseTermsHelper{

    /**
     * Does nothing when no user is logged in. The request carries the user's auth token, and the
     * reply arrives on the listener, so this returns before any dialog or activity appears.
     */
    fun checkForSvodTerms(context: Context, screenType: String) {
        if (UserUtils.isLoggedIn()) {
            val userInfo = UserUtils.getUserInfo()
            val checkConsentRequest = MiddlewareService.createCheckConsentRequest(context,userInfo?.authToken)
            NetworkClient().executeAsynchronously(checkConsentRequest, object : NetworkListener<ByteArray> {

                override fun onResponse(response: ByteArray) {
                    try {
                        val dataObject = JSONObject(String(response))
                        // parseUserTerms throws JSONException when an entry lacks a "terms"
                        // object, and getJSONArray throws when "data" is missing; both land in the
                        // catch below.
                        val userTerms = parseUserTerms(dataObject.getJSONArray("data"))
                        // If either mandatory text is missing, the user gets the error dialog, and
                        // its OK button logs them out.
                        if (isMandatoryTermsAvailable(userTerms)) {
                            loop@ for (term in userTerms) {
                                // && binds tighter than ||, so this reads updated OR (mandatory
                                // AND not accepted). The whole array is passed on, not just this
                                // term. The break keeps it to one launch when several terms
                                // qualify; if none qualify, nothing is shown.
                                if (term.isUpdated || term.isMandatory && !term.isAccepted) {
                                    context.startActivity(Intent(context, UserPrivacyTermsActivity::class.java)
                                            .putExtra("userTerms",userTerms).putExtra("screenType",screenType))
                                    break@loop
                                }
                            }
                        }else{
                            showUserConsentFetchErrorDialog(context);
                        }
                    } catch (jsonException: JSONException) {
                        showUserConsentFetchErrorDialog(context);
                        // The dispatched message carries the parser's own text rather than a
                        // translated one.
                        val exception = ViaException("00",
                                "005",
                                jsonException.message)
                        DefaultMessageDispatcher.getInstance().dispatch(
                                MessageFactory.createAppGridMessage(
                                        exception.code,
                                        jsonException.message,
                                        LogLevelFactory.createLogLevel("error"),
                                        exception, exception.correlationId,
                                        "service-mw",
                                        "regular-page"
                                )
                        )
                    }
                }

                // Transport failures get the same dialog as bad data, so a logged-in user who taps
                // OK is logged out here too.
                override fun onFailure(exception: ViaException) {
                    showUserConsentFetchErrorDialog(context);
                    DefaultMessageDispatcher.getInstance().dispatch(
                            MessageFactory.createAppGridMessage(
                                    exception.code,
                                    exception.message,
                                    LogLevelFactory.createLogLevel("error"),
                                    exception, exception.correlationId,
                                    "service-mw",
                                    "regular-page"
                            )
                    )
                }

            })
        }
    }

    /**
     * Uses the request without an auth token, so it runs whether or not a user is logged in. Only
     * a "broadcaster_terms" entry that has empty text or a changed version stops the loop. Entries
     * with a current version are passed over, and when nothing matches, nothing is shown.
     */
    fun checkForNonSvodTerms(context: Context, parentView: ViewGroup) {
        val checkConsentRequest = MiddlewareService.createCheckConsentRequest(context)
        NetworkClient().executeAsynchronously(checkConsentRequest, object : NetworkListener<ByteArray> {

            override fun onResponse(response: ByteArray) {

                try {
                    val dataObject = JSONObject(String(response))
                    val consentDataArray = dataObject.getJSONArray("data")

                    for (i in 0 until consentDataArray.length()) {
                        val consentData = consentDataArray.getJSONObject(i)
                        // getJSONObject and getString throw when "terms", "name", "text" or
                        // "version" is absent, which sends the whole reply to the error path.
                        val termsData = consentData.getJSONObject("terms")
                        if ("broadcaster_terms".equals(termsData.getString("name"), true)) {
                            val text = termsData.getString("text")
                            val version = termsData.getString("version")
                            if(TextUtils.isEmpty(text)){
                                showNonSvodConsentFetchErrorDialog(context, parentView)
                                return@onResponse
                            }
                            // The stored version is the one setTermsVersion writes when the user
                            // accepts in the dialog below; when this check is false, the loop
                            // moves on to the next entry.
                            if (!TextUtils.isEmpty(text) && GeneralTermsPreference.getInstance().isTermsVersionUpdated(context, version)) {
                                showGeneralTermsAlertDialog(context, parentView, text, version)
                                return@onResponse
                            }
                        }
                    }


                } catch (jsonException: JSONException) {
                    showNonSvodConsentFetchErrorDialog(context, parentView);
                    val exception = ViaException("00",
                            "005",
                            jsonException.message)
                    DefaultMessageDispatcher.getInstance().dispatch(
                            MessageFactory.createAppGridMessage(
                                    exception.code,
                                    jsonException.message,
                                    LogLevelFactory.createLogLevel("error"),
                                    exception, exception.correlationId,
                                    "service-mw",
                                    "regular-page"
                            )
                    )
                }
            }

            override fun onFailure(exception: ViaException) {
                showNonSvodConsentFetchErrorDialog(context, parentView);
                // Unlike the other error paths, this message is the translated network error text,
                // not the exception's own message.
                DefaultMessageDispatcher.getInstance().dispatch(
                        MessageFactory.createAppGridMessage(
                                exception.code,
                                Translations.getErrorMessageNetwork(),
                                LogLevelFactory.createLogLevel("error"),
                                exception, exception.correlationId,
                                "service-mw",
                                "regular-page"
                        )
                )
            }

        })
    }

    /**
     * Tapping OK tracks a logout event and, if a user is still logged in, clears their info and
     * broadcasts the logout. Cancelling the dialog instead leaves the user logged in.
     */
    private fun showUserConsentFetchErrorDialog(context: Context) {
        AlertDialog.Builder(context).setMessage(Translations.getUserConsentError())
                .setPositiveButton(Translations.getOkText()) { dialog, which ->
                    AnalyticsManager.trackSelectContentEvent(context.resources.getString(R.string.ga_login_logout))
                    // Log the user out of the app
                    if (UserUtils.isLoggedIn()) {
                        UserUtils.clearUserInfo()
                        UserUtils.broadcastLoggedOutEvent(context)
                    }
                }
                .setCancelable(true)
                .show()
    }

    private fun showGeneralTermsAlertDialog(context: Context, parentView: ViewGroup?,
                                                 termsText: String, termsVersion: String) {
        // Reads as (finishing Activity) OR (no parent view). Checking parentView here lets the
        // popup call below take it as non-null.
        if (context is Activity && context.isFinishing|| parentView == null) {
            return
        }
        AlertDialog.Builder(context).setTitle(Translations.getTermsDialogTitle())
                .setMessage(Translations.getTermsDialogMessage())
                .setPositiveButton(Translations.getTermsDialogBroadcasterTerms()) { dialog, which ->
                    showFullscreenTermsPopup(context, parentView, termsText, termsVersion)
                }
                .setNegativeButton(Translations.getTermsDialogAccept()) { dialog, which ->
                    GeneralTermsPreference.getInstance().setTermsVersion(context, termsVersion)
                }
                .setCancelable(true)
                .show()
    }

    private fun showNonSvodConsentFetchErrorDialog(context: Context, parentView: ViewGroup?) {
        if (context is Activity && context.isFinishing || parentView == null) {
            return
        }
        AlertDialog.Builder(context).setMessage(Translations.getConsentError())
                .setPositiveButton(Translations.getOkText()) { dialog, which ->
                    // Do nothing
                }
                .setCancelable(true)
                .show()
    }

    /**
     * Called only from the broadcaster terms button, after the guard has ensured a parent view and
     * an Activity that is not finishing.
     */
    protected abstract fun showFullscreenTermsPopup(context: Context, parentView: ViewGroup,
                                          termsText: String, termsVersion: String)

    protected fun doEnterAnimation(context: Context, parentView: ViewGroup,
                                   fullscreenTermsParent: View) {
        val animation = AnimationUtils.loadAnimation(context, R.anim.push_up_in)
        // The view is added before the slide-in starts, so it is already in the parent while the
        // animation runs.
        parentView.addView(fullscreenTermsParent)
        fullscreenTermsParent.startAnimation(animation)
    }

    companion object{
        @JvmStatic
        fun closeFullScreenPopup(context: Context, parentView: ViewGroup, fullscreenTermsParent: View) {
            doExitAnimation(context, parentView, fullscreenTermsParent)
        }

        private fun doExitAnimation(context: Context, parentView: ViewGroup,
                                    fullscreenTermsParent: View) {
            val animation = AnimationUtils.loadAnimation(context, R.anim.push_down_out)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

                // Removal waits for the slide-out to end; removing the view earlier would hide it
                // before the animation is seen.
                override fun onAnimationEnd(animation: Animation) {
                    parentView.removeView(fullscreenTermsParent)
                }
            })
            fullscreenTermsParent.startAnimation(animation)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun parseUserTerms(dataArray: JSONArray): Array<UserTerm> {
            // An entry with no "terms" object throws JSONException, so no slot stays null.
            var userTerms = arrayOfNulls<UserTerm>(dataArray.length())
            for (i in 0 until dataArray.length()) {
                val dataObject = dataArray.getJSONObject(i)
                userTerms[i] = parseUserTerm(dataObject) ?: throw JSONException("Missing terms object")
            }
            // Every slot is filled above, so this only narrows the type for the callers.
            return userTerms.requireNoNulls()
        }

        /**
         * Missing flags default to false and missing strings to "". Example:
         * {"accepted":true,"terms":{"name":"terms"}} gives name "terms", empty version, text and
         * url, accepted true and updated false. An entry with no "terms" object returns null.
         */
        private fun parseUserTerm(dataObject: JSONObject): UserTerm? {
            val accepted = dataObject.optBoolean("accepted", false)
            val updated = dataObject.optBoolean("updated", false)
            var termsData: JSONObject? = dataObject.optJSONObject("terms")
            if (termsData != null) {
                val version: String = termsData!!.optString("version", "")
                val url: String = termsData!!.optString("url", "")
                val text: String = termsData!!.optString("text", "")
                val name: String = termsData!!.optString("name", "")
                return UserTerm(name, version, text, url, accepted, updated)
            }
            return null
        }

        @JvmStatic
        fun isMandatoryTermsAvailable(userTerms: Array<UserTerm>): Boolean {
            var isTermsAvailable = false
            var isBroadcasterTermsAvailable = false
            for (userTerm in userTerms) {
                if ("broadcaster_terms".equals(userTerm.name, true) && !TextUtils.isEmpty(userTerm.text)) {
                    isBroadcasterTermsAvailable = true
                }
                if ("terms".equals(userTerm.name, true) && !TextUtils.isEmpty(userTerm.text)) {
                    isTermsAvailable = true
                }
            }
            return isTermsAvailable && isBroadcasterTermsAvailable
        }

        @JvmStatic
        fun createConsentData(isMandatoryConsentAccepted: Boolean,
                              isOptionalConsentAccepted: Boolean, userTerms: List<UserTerm>): String {
            try {
                val consentDataObj = JSONObject()
                val dataArray = JSONArray()
                if (isMandatoryConsentAccepted) {
                    for (term in userTerms) {
                        if ("broadcaster_marketing".equals(term.name, true)) {
                            // only the marketing term follows the optional consent, all other terms are accepted
                            dataArray.put(createDataObjectForConsent(term, isOptionalConsentAccepted))
                        } else {
                            dataArray.put(createDataObjectForConsent(term, true))
                        }
                    }
                }
                consentDataObj.put("data", dataArray)
                return consentDataObj.toString()
            } catch (jsonException: JSONException) {
                return ""
            }
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun createDataObjectForConsent(userTerm: UserTerm, isAccepted: Boolean): JSONObject {
            val consentObject = JSONObject()
            consentObject.put("accepted", isAccepted)
            val jsonObject = JSONObject()
            jsonObject.put("name", userTerm.name)
            jsonObject.put("version", userTerm.version)
            consentObject.put("terms", jsonObject)
            return consentObject
        }
    }

}
