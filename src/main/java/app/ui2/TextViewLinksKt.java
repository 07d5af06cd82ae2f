/*
 * Copies a text view's text and swaps each URL span for a NoUnderlineUrlSpan with the same URL
 * over the same range. It then sets the copy back, so the links stay clickable but lose their
 * underline.
 */
package app.ui2;

import android.text.SpannableString;
import android.text.style.URLSpan;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class TextViewLinksKt {

    public static final void replaceUrlSpans(TextView view, TextView textView) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(textView, "textView");

        SpannableString spannableString = new SpannableString(textView.getText());
        URLSpan[] spans = spannableString.getSpans(0, spannableString.length(), URLSpan.class);
        Intrinsics.checkNotNullExpressionValue(spans, "spans");
        for (URLSpan span : spans) {
            // Start and end are read before the span is removed, because a detached span no longer
            // reports its position.
            int spanStart = spannableString.getSpanStart(span);
            int spanEnd = spannableString.getSpanEnd(span);
            spannableString.removeSpan(span);

            spannableString.setSpan(new NoUnderlineUrlSpan(span.getURL()), spanStart, spanEnd, 0);
        }

        textView.setText(spannableString);
    }
}
