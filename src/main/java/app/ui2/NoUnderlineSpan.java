/*
 * Character span that only clears the underline on the text it covers. Color and every other paint
 * setting stay as earlier spans left them.
 */
package app.ui2;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import kotlin.jvm.internal.Intrinsics;

public final class NoUnderlineSpan extends CharacterStyle implements UpdateAppearance {

    @Override
    public void updateDrawState(TextPaint tp) {
        Intrinsics.checkNotNullParameter(tp, "tp");
        tp.setUnderlineText(false);
    }
}
