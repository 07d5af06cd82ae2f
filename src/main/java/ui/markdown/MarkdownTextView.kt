/*
 * Renders Markdown into the text view and sends link clicks to the navigation listener. Each
 * setMarkdown call builds a Markwon instance, parses the text once, applies it to the view, then
 * scans the same parsed text for link spans to decide focusability. Gaining focus triggers a
 * synthetic D-pad right key press.
 */
package ui.markdown

import android.content.Context
import android.graphics.Rect
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.getSpans
import app.ui2.MarkwonExtensionsKt.installNoUnderlinePlugin
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.core.spans.LinkSpan
import navigation.NavigationListener
import tv.accedo.one.core.model.OneActionNavigateExternalLink
import tv.accedo.one.core.model.OneActionNavigateInternal

/**
 * A custom TextView that renders Markdown content and handles link interactions.
 * Provides focus handling for TV navigation and is focusable only when it contains links.
 */
class MarkdownTextView(
    context: Context,
    private val navigationListener: NavigationListener
) : AppCompatTextView(context) {
    override fun onFocusChanged(
        gainFocus: Boolean,
        direction: Int,
        previouslyFocusedRect: Rect?
    ) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        if (gainFocus) {
            // Simulate a D-pad right press when focus is gained.
            dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
            // Both the down and up events are sent, so the view receives a complete key press.
            dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT))
        }
    }

    fun setMarkdown(markdown: String) {
        // A new Markwon instance is built on every call, so nothing is cached between calls.
        val markwon = installNoUnderlinePlugin(Markwon.builder(context))
            .usePlugin(object : AbstractMarkwonPlugin() {
                override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
                    // Only the exact string "accedooneca:TERMS_AND_CONDITIONS" opens the internal
                    // page. Every other link, including other values with the same scheme, is sent
                    // as an external link.
                    builder.linkResolver { _, link ->
                        when (link) {
                            "accedooneca:TERMS_AND_CONDITIONS" -> {
                                navigationListener.onAction(
                                    OneActionNavigateInternal.instance("TERMS_AND_CONDITIONS")
                                )
                            }

                            else -> {
                                navigationListener.onAction(
                                    OneActionNavigateExternalLink.instance(link)
                                )
                            }
                        }
                    }
                }
            })
            .build()
        // The text is parsed once so the same Spanned can be both shown and scanned for links.
        val markdownSpanned = markwon.toMarkdown(markdown)
        markwon.setParsedMarkdown(this, markdownSpanned)
        // Empty markdown gives no link spans, which leaves the view not focusable.
        val links = markdownSpanned.getSpans<LinkSpan>(
            0,
            markdownSpanned.length
        )
        isFocusable = links.isNotEmpty()
    }
}
