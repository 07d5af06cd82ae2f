/*
 * Manages a terms-consent screen by mirroring a list of user terms into a mandatory and an
 * optional checkbox and reporting the outcome to the calling activity. A click on an enabled
 * continue view submits the checkbox values through the consent repository, or skips submission
 * for guests. Success sets a result that depends on mScreenType and finishes the activity. Failure
 * shows an error dialog, dispatches an error message and may log the user out. Subclasses must
 * assign the checkboxes and the progress indicator before these methods run, because each access
 * uses !!.
 */
package tv.accedo.via.activity

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.widget.CheckBox
import androidx.lifecycle.Observer
import tv.accedo.via.R
import tv.accedo.via.application.ViaApplication
import tv.accedo.via.configuration.translation.Translations
import tv.accedo.via.dispatcher.DefaultMessageDispatcher
import tv.accedo.via.dispatcher.message.MessageFactory
import tv.accedo.via.model.log.LogLevelFactory
import tv.accedo.via.model.terms.UserTerm
import tv.accedo.via.repository.RepositoryHolder
import tv.accedo.via.repository.Resource
import tv.accedo.via.repository.Status
import tv.accedo.via.util.AnalyticsManager
import tv.accedo.via.util.BaseTermsHelper
import tv.accedo.via.util.ProgressIndicator
import tv.accedo.via.util.SingleLiveEvent
import tv.accedo.via.util.UserUtils

/**
 * userTerms is read to set the checkboxes and is passed along with their values to build the
 * consent payload.
 */
abstract class AbstractUserPrivacyTermsController(val repositoryHolder: RepositoryHolder, val activity: Activity, val userTerms: ArrayList<UserTerm>) {

    @JvmField
    var mMandatoryCheck: CheckBox? = null
    @JvmField
    var mOptionalCheck: CheckBox? = null
    @JvmField
    var mScreenType = "homeScreen"
    @JvmField
    var mProgressIndicator: ProgressIndicator? = null

    @JvmField
    val mContinueListener = View.OnClickListener { v ->
        // Set user consent only if button is enabled.
        if (v.isEnabled) {
            setUserConsent()
        }
    }

    protected fun showLoadingSpinner() {
        mProgressIndicator!!.showProgress()
    }

    protected fun dismissLoadingSpinner() {
        mProgressIndicator!!.hideProgress()
    }

    protected fun updateCheckBoxes() {
        // Mandatory terms still not accepted, and optional terms already accepted
        var mandatoryTermsCount = 0
        var optionalTermsAcceptedCount = 0
        // For example, [mandatory accepted, mandatory not accepted, optional accepted] gives
        // mandatoryTermsCount 1 and optionalTermsAcceptedCount 1, so the mandatory box is
        // unchecked and the optional box is checked.
        for (userTerm in userTerms) {
            if (userTerm.isMandatory) {
                if (!userTerm.isAccepted) {
                    mandatoryTermsCount++
                }
                continue
            }
            if (userTerm.isAccepted) {
                optionalTermsAcceptedCount++
            }
        }
        mMandatoryCheck!!.isChecked = mandatoryTermsCount == 0
        mOptionalCheck!!.isChecked = optionalTermsAcceptedCount >= 1
    }

    internal fun doSuccessNavigation() {
        when (mScreenType) {
            "loginScreen" -> activity.setResult(Activity.RESULT_OK)
            "registerScreen" -> {
                // putExtra returns the same launching intent, so that intent, now carrying
                // optionalConsent, goes back as the result data.
                val resultData = activity.intent.putExtra("optionalConsent",
                        mOptionalCheck!!.isChecked)
                activity.setResult(Activity.RESULT_OK, resultData)
            }
        }
        activity.finish()
    }

    internal fun doFailureNavigation() {
        // The launching intent is returned as the result data without changes.
        activity.setResult(Activity.RESULT_CANCELED, activity.intent)
        activity.finish()
    }

    fun showLogoutConfirmDialog() {
        val logoutWarningMsg: String
        val cancelTxt: String
        // Logged-in users see a logout warning with a decline button, and guests see a short
        // mandatory-terms message with an OK button.
        if (UserUtils.isLoggedIn()) {
            logoutWarningMsg = Translations.getTermsDialogLogoutWarningMessage()
            cancelTxt = Translations.getTermsDialogSvodDecline()
        } else {
            logoutWarningMsg = Translations.getTermsDialogSvodMandatoryTermShortMessage()
            cancelTxt = Translations.getOkText()
        }
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(Translations.getTermsDialogLogoutWarningTitle())
                .setMessage(logoutWarningMsg)
                .setPositiveButton(cancelTxt) { dialogInterface, i ->
                    AnalyticsManager.trackSelectContentEvent(ViaApplication.getAppContext()
                            .resources
                            .getString(R.string.ga_login_logout) + "")
                    // Either way the button records an analytics event and cancels the screen, but
                    // only a logged-in user is cleared and broadcast as logged out.
                    if (UserUtils.isLoggedIn()) {
                        UserUtils.clearUserInfo()
                        UserUtils.broadcastLoggedOutEvent(activity)
                    }
                    doFailureNavigation()
                }
                .setCancelable(true)

        builder.show()
    }

    private fun setUserConsent() {

        // Guests submit nothing. On the register screen they finish successfully with their
        // optional choice, and on any other screen the click has no effect.
        if (!UserUtils.isLoggedIn()){
            if (mScreenType.equals("registerScreen",true)){
                doSuccessNavigation()
            }
            return
        }

        showLoadingSpinner()
        val mandatory = mMandatoryCheck!!.isChecked
        val optional = mOptionalCheck!!.isChecked
        val data = BaseTermsHelper.createConsentData(mandatory, optional, userTerms)

        val live = repositoryHolder.consentRepo.setConsent(data, SingleLiveEvent())
        // observeForever is used because this controller is not a LifecycleOwner. The observer
        // must remove itself once it handles the first value, or a later emission would navigate
        // again and the observer would keep running.
        live.observeForever(object : Observer<Resource<Boolean>> {
            override fun onChanged(resource: Resource<Boolean>) {
                dismissLoadingSpinner()
                if (resource.status == Status.SUCCESS) {
                    doSuccessNavigation()
                } else {

                    AlertDialog.Builder(activity)
                            .setMessage(Translations.getUpdateUserConsentError())
                            .setPositiveButton(Translations.getOkText()) { dialogInterface, i ->
                                AnalyticsManager.trackSelectContentEvent(ViaApplication.getAppContext()
                                        .resources
                                        .getString(R.string.ga_login_logout) + "")
                                // If the user is no longer logged in, pressing OK only closes the
                                // dialog and the screen stays open.
                                if (UserUtils.isLoggedIn()) {
                                    UserUtils.clearUserInfo()
                                    UserUtils.broadcastLoggedOutEvent(activity)
                                    doFailureNavigation()
                                }
                            }
                            .setCancelable(true)
                            .show()
                    // A missing error or exception leaves the code, message and correlation id as
                    // null in the dispatched message.
                    val viaException = if (null != resource.viaError) resource.viaError!!.viaException else null
                    val message = MessageFactory.createAppGridMessage(viaException?.code, viaException?.message,
                            LogLevelFactory.createLogLevel("error"),
                            viaException, viaException?.correlationId, "service-mw", "login-page")
                    DefaultMessageDispatcher.getInstance().dispatch(message)
                }
                live.removeObserver(this)
            }
        })
    }
}
