/*
 * Wraps an intent in a system chooser titled with the given text, so the user picks which app
 * receives it.
 */
package app.ui2;

import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public final class IntentKt {

    public static final Intent createShareChooser(Intent intent, String title) {
        Intrinsics.checkNotNullParameter(intent, "<this>");
        Intrinsics.checkNotNullParameter(title, "title");
        return Intent.createChooser(intent, title);
    }
}
