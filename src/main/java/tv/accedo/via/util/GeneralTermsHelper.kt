/*
 * Shows terms and conditions as a fullscreen view styled from the app's color scheme, fonts and
 * translations. Tapping Accept stores the given terms version in GeneralTermsPreference and closes
 * the view through the inherited closeFullScreenPopup, and the view appears through the inherited
 * doEnterAnimation.
 */
package tv.accedo.via.util

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import tv.accedo.via.R
import tv.accedo.via.configuration.color.ColorScheme
import tv.accedo.via.configuration.font.Fonts
import tv.accedo.via.configuration.translation.Translations
import tv.accedo.via.terms.GeneralTermsPreference

class GeneralTermsHelper:BaseTermsHelper(){
    override fun showFullscreenTermsPopup(context: Context, parentView: ViewGroup, termsText: String, termsVersion: String) {
        // Inflated against parentView to get layout parameters but with attachToRoot false, so
        // inflation alone does not add the view to parentView.
        val fullscreenTermsParent = LayoutInflater.from(context).inflate(R.layout.view_fullscreen_terms, parentView, false)
        fullscreenTermsParent.setBackgroundColor(ColorScheme.getBackgroundColor())

        val termsTextView = fullscreenTermsParent.findViewById<TextView>(R.id.fullscreen_terms_text)
        termsTextView.setTextColor(ColorScheme.getForegroundColor())
        termsTextView.setTypeface(Fonts.getParagraphTypeface())
        termsTextView.text = termsText
        // Lets long terms text scroll inside the TextView.
        termsTextView.movementMethod = ScrollingMovementMethod()
        termsTextView.setTypeface(Fonts.getParagraphTypeface())

        val acceptTermsButton = fullscreenTermsParent.findViewById<Button>(R.id.fullscreen_terms_button)
        acceptTermsButton.setBackgroundColor(ColorScheme.getHighlightColor())
        acceptTermsButton.setTextColor(ColorScheme.getHighlightForegroundColor())
        acceptTermsButton.text = Translations.getTermsDialogAccept()
        acceptTermsButton.setOnClickListener(object: View.OnClickListener {
            override fun onClick(clicked: View?) {
                // The version is saved before the popup closes, using the context passed to
                // showFullscreenTermsPopup.
                GeneralTermsPreference.getInstance().setTermsVersion(context, termsVersion)
                closeFullScreenPopup(context, parentView, fullscreenTermsParent)
            }
        })
        doEnterAnimation(context, parentView, fullscreenTermsParent)
        // Focus goes to Accept after the view is handed to the enter animation.
        acceptTermsButton.requestFocus()
    }
}
