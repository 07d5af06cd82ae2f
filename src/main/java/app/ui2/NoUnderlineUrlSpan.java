/*
 * Link span that keeps URLSpan's click handling and link color but draws the text without an
 * underline.
 */
package app.ui2;

import android.text.TextPaint;
import android.text.style.URLSpan;

import kotlin.jvm.internal.Intrinsics;

public final class NoUnderlineUrlSpan extends URLSpan {

    public NoUnderlineUrlSpan(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        Intrinsics.checkNotNullParameter(textPaint, "textPaint");
        // The parent sets the link color and turns the underline on, so clearing the underline has
        // to come after this call.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
    }
}
