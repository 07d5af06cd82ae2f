/*
 * Broadcasts a capabilities intent to the launcher package on Fire TV devices. The intent
 * advertises either a sign-in entry point or a play entry point, and both open targetActivityName
 * in this app. It also carries a partner id and a display name taken from string resources.
 */
package app.device;

import android.content.Context;
import android.content.Intent;

import com.fexy.gousatv.R;
import kotlin.jvm.internal.Intrinsics;

public final class AmazonIntentKt {
    public static final void sendAmazonCapabilities(Context context, boolean isLoggedIn, boolean loginEnabled, String targetActivityName) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(targetActivityName, "targetActivityName");
        String string = context.getString(R.string.amazon_partner_id);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.amazon_partner_id)");
        // Nothing is sent when DeviceUtils.isFireTv is false or the partner id resource is empty,
        // so builds without that resource send nothing.
        if (!DeviceUtils.isFireTv(context) || string.length() == 0) {
            return;
        }
        Intent intent = new Intent();
        intent.setPackage("com.amazon.tv.launcher");
        intent.setAction("com.amazon.device.CAPABILITIES");
        // Sign-in extras are sent only when login is enabled and the user is logged out. In every
        // other case, including login disabled, the play extras point at the same activity
        // instead.
        if (loginEnabled && !isLoggedIn) {
            intent.putExtra("amazon.intent.extra.SIGNIN_INTENT_ACTION", "android.intent.action.VIEW");
            intent.putExtra("amazon.intent.extra.SIGNIN_INTENT_PACKAGE", context.getPackageName());
            intent.putExtra("amazon.intent.extra.SIGNIN_INTENT_CLASS", targetActivityName);
            intent.putExtra("amazon.intent.extra.SIGNIN_INTENT_FLAGS", 268435456);
        } else {
            intent.putExtra("amazon.intent.extra.PLAY_INTENT_ACTION", "android.intent.action.VIEW");
            intent.putExtra("amazon.intent.extra.PLAY_INTENT_PACKAGE", context.getPackageName());
            intent.putExtra("amazon.intent.extra.PLAY_INTENT_CLASS", targetActivityName);
            intent.putExtra("amazon.intent.extra.PLAY_INTENT_FLAGS", 268435456);
        }
        intent.putExtra("amazon.intent.extra.PARTNER_ID", string);
        intent.putExtra("amazon.intent.extra.DISPLAY_NAME", context.getString(R.string.amazon_display_name));
        context.sendBroadcast(intent);
    }
}
