/*
 * Shows a dialog asking the user to consent to Kochava tracking and reports the answer to a
 * KochavaAnalyticsTracker. Accept and decline call onUserConsentResponse with true or false, and
 * do nothing when no tracker is set. The third button opens KochavaTermsFragment over the screen
 * content.
 */
package tv.accedo.via.util

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import tv.accedo.via.configuration.translation.Translations

/**
 * The tracker is passed through the constructor. A fragment rebuilt by the system is created
 * without arguments and answers to the registered tracker that asks for consent, if there is one.
 */
class ConsentDialogFragment(var tracker: KochavaAnalyticsTracker?) : DialogFragment() {

    /**
     * Picks the first KochavaAnalyticsTracker among the subscription trackers that require
     * consent; with none, tracker stays null and the buttons only close the dialog.
     */
    constructor() : this(AnalyticsManager.subscriptionTrackerRequiresConsent().filterIsInstance<KochavaAnalyticsTracker>().firstOrNull())

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws when the fragment is not attached to an activity, because the builder needs one.
        return activity?.let {
            val builder = AlertDialog.Builder(it)
            builder.setMessage(Translations.getKochavaConsentDialogDescription())?.setTitle(Translations.getKochavaConsentDialogTitle())
                ?.setPositiveButton(tv.accedo.via.configuration.translation.Translations.getKochavaConsentDialogAccept()
                ) { _, _ -> tracker?.onUserConsentResponse(true) }?.setNegativeButton(tv.accedo.via.configuration.translation.Translations.getKochavaConsentDialogDecline(),
                    DialogInterface.OnClickListener { dialog, which ->
                        tracker?.onUserConsentResponse(false)
                    })?.setNeutralButton(tv.accedo.via.configuration.translation.Translations.getKochavaConsentDialogLearnMoreTitle(),
                    DialogInterface.OnClickListener { dialog, which ->
                        Log.i("FRAGMENT_BHV", "Opened from ConsentDialogFragment")
                        val ft = activity!!.supportFragmentManager.beginTransaction()
                        // Hiding happens only if this dialog was added under the
                        // CONSENT_DIALOG_FRAGMENT tag; otherwise the terms fragment is simply
                        // added on top.
                        if(activity!!.supportFragmentManager.findFragmentByTag(CONSENT_DIALOG_FRAGMENT)!=null){
                            val f = activity!!.supportFragmentManager.findFragmentByTag(CONSENT_DIALOG_FRAGMENT)
                            f?.let { it1 -> ft.hide(it1) }
                        }
                        ft.add(android.R.id.content, KochavaTermsFragment(), "KochavaTermsFragment")
                        ft.commit()
                    })?.setCancelable(false)

            // Create the AlertDialog object and return it
            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }


    companion object {
        const val CONSENT_DIALOG_FRAGMENT = "ConsentDialogFragment"
    }
}
