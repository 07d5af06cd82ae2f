/*
 * Shows the Kochava consent terms as a dialog. The title gets the app's paragraph font, its
 * secondary foreground color and translated text, and the translated details are rendered as
 * markdown in a WebView.
 */
package tv.accedo.via.util

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import tv.accedo.via.R
import tv.accedo.via.configuration.color.ColorScheme
import tv.accedo.via.configuration.font.Fonts
import tv.accedo.via.configuration.translation.Translations

class KochavaTermsFragment : DialogFragment() {
  companion object {
    /**
     * Tag a caller can use when showing or finding this dialog.
     */
    const val KOCHAVA_TERMS_FRAGMENT = "KochavaTermsFragment"
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_kochava_terms, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The lookups are nullable, so if the title view is missing, the styling lines below are
    // skipped.
    val kochavaTermsTitle: TextView? = view?.findViewById(R.id.kochava_terms_title)
    val kochavaDetails: WebView? = view?.findViewById(R.id.kochava_terms_info)

    kochavaTermsTitle?.typeface = Fonts.getParagraphTypeface()
    kochavaTermsTitle?.setTextColor(ColorScheme.getSecondaryForegroundColor())
    kochavaTermsTitle?.text = Translations.getKochavaConsentTitle()

    MarkdownUtil.showMarkDownText(Translations.getKochavaConsentDetails(), kochavaDetails)
  }
}
