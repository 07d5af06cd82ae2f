/*
 * Builds the terms-consent screen inside the given container view. The init block styles the
 * backgrounds, message text, continue button and two check boxes from ColorScheme, Fonts and
 * Translations. It then gives two RecyclerViews the same userTerms list through TermsListAdapter.
 * The mandatory check box drives the continue button through shouldEnableContinue, which swaps
 * colors and attaches or detaches mContinueListener. mProgressIndicator, mMandatoryCheck,
 * mOptionalCheck, mContinueListener and updateCheckBoxes come from the abstract base, and init
 * assigns the check boxes before calling updateCheckBoxes.
 */
package tv.accedo.via.activity.user

import android.app.Activity
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.CompoundButtonCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import tv.accedo.via.R
import tv.accedo.via.activity.AbstractUserPrivacyTermsController
import tv.accedo.via.configuration.color.ColorScheme
import tv.accedo.via.configuration.font.Fonts
import tv.accedo.via.configuration.translation.Translations
import tv.accedo.via.model.terms.UserTerm
import tv.accedo.via.repository.RepositoryHolder
import tv.accedo.via.util.ProgressIndicator

class UserPrivacyTermsController (
    val mContainer: View,
    repositoryHolder: RepositoryHolder,
    activity: Activity,
    userTerms: ArrayList<UserTerm>) : AbstractUserPrivacyTermsController(repositoryHolder, activity, userTerms) {

    private var mContinueButton: Button? = null

    init {
        mContainer.setBackgroundColor(ColorScheme.getSecondaryBackgroundColor())
        mContainer.findViewById<NestedScrollView>(R.id.user_privacy_terms_container).setBackgroundColor(ColorScheme.getSecondaryBackgroundColor())
        mContainer.findViewById<LinearLayout>(R.id.user_terms_parent).setBackgroundColor(ColorScheme.getSecondaryBackgroundColor())
        val text = mContainer.findViewById<TextView>(R.id.user_terms_text)
        text.setTextColor(ColorScheme.getSecondaryForegroundColor())
        text.typeface = Fonts.getParagraphTypeface()
        text.text = Translations.getTermsDialogSvodMessage()

        mProgressIndicator = ProgressIndicator(activity)

        // Set up the continue button.
        mContinueButton = mContainer.findViewById(R.id.user_terms_continue_button)
        mContinueButton?.run {
            setBackgroundColor(ColorScheme.getHighlightColor())
            setTextColor(ColorScheme.getHighlightForegroundColor())
            this.text = Translations.getContinueText()
            typeface = Fonts.getParagraphTypeface()
            // The listener attached here is kept or removed by the shouldEnableContinue call near
            // the end of init, depending on the mandatory box's starting state.
            setOnClickListener(mContinueListener)
        }

        mMandatoryCheck = mContainer.findViewById(R.id.user_terms_check_mandatory)
        mOptionalCheck = mContainer.findViewById(R.id.user_terms_check_optional)
        // The !! throws a NullPointerException if the container's layout lacks either check box
        // id.
        setupCheckBox(mMandatoryCheck!!)
        setupCheckBox(mOptionalCheck!!)

        // Only the mandatory box has a change listener, so toggling the optional box never changes
        // the continue button.
        mMandatoryCheck?.setOnCheckedChangeListener { compoundButton, isChecked ->
            mContinueButton?.run {
                shouldEnableContinue(isChecked)
            }
        }

        // Set up adapters for both list views.
        val mandatoryListView = mContainer.findViewById<RecyclerView>(R.id.user_terms_mandatory_list)
        mandatoryListView.layoutManager = LinearLayoutManager(activity)
        // Both lists receive the full userTerms list, and only the boolean argument differs
        // between the two adapters.
        mandatoryListView.adapter = TermsListAdapter(userTerms,true)
        val optionalListView = mContainer.findViewById<RecyclerView>(R.id.user_terms_optional_list)
        optionalListView.layoutManager = LinearLayoutManager(activity)
        optionalListView.adapter = TermsListAdapter(userTerms,false)

        // Make sure checks are set to their initial state.
        updateCheckBoxes()

        // Finally, set initial visibility/enabled state.
        shouldEnableContinue(mMandatoryCheck!!.isChecked)
        updateOptionalTermsVisibility(optionalListView)
    }

    /**
     * Shows the optional check box when at least one term is non-mandatory and has non-empty text
     * (TextUtils.isEmpty treats null as empty). It never hides the box, so otherwise the layout's
     * own visibility stays. For example, terms [mandatory "A", optional ""] leave it unchanged,
     * while [optional "B"] makes it visible.
     */
    private fun updateOptionalTermsVisibility(optionalListView: RecyclerView) {
        for (userTerm in userTerms) {
            if(!userTerm.isMandatory && !TextUtils.isEmpty(userTerm.text)) {
                mOptionalCheck?.run {
                    visibility = View.VISIBLE
                }
            }
        }
    }

    private fun setupCheckBox(checkBox: CheckBox) {
        // The empty state array matches every state, so it must come last: the first matching
        // entry wins, giving highlight when checked and secondary foreground otherwise.
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())
        val colors = intArrayOf(ColorScheme.getHighlightColor(), ColorScheme.getSecondaryForegroundColor())
        CompoundButtonCompat.setButtonTintList(checkBox, ColorStateList(states, colors))
        checkBox.setTextColor(ColorScheme.getSecondaryForegroundColor())
        checkBox.typeface = Fonts.getParagraphTypeface()
        // Both boxes get this same translated label.
        checkBox.text =  Translations.getTermsDialogSvodCheckboxText()
    }

    /**
     * When enabled, the button restores its highlight colors and re-attaches the listener. When
     * disabled, it switches to the disabled colors and also clears the listener, so clicks do
     * nothing.
     */
    private fun shouldEnableContinue(shouldContinue: Boolean) {
        mContinueButton?.run {
            if (shouldContinue) {
                isEnabled = true
                setBackgroundColor(ColorScheme.getHighlightColor())
                setTextColor(ColorScheme.getHighlightForegroundColor())
                setOnClickListener(mContinueListener)
            } else {
                isEnabled = false
                setBackgroundColor(ColorScheme.getDisabledContinueButtonColor())
                setTextColor(ColorScheme.getForegroundColor())
                setOnClickListener(null)
            }
        }
    }
}
