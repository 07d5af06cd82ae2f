/*
 * Logs a consent holder's opt-out setting as a Timber warning tagged with the holder's class
 * simple name. logConsentState reads the setting from the holder's current consent state and
 * passes it to logConsentOptOut. Each method has a companion that fills in an empty message.
 */
package app.device;

import kotlin.jvm.internal.Intrinsics;
import tv.accedo.one.core.plugins.interfaces.ConsentManagementPlugin;
import tv.accedo.one.core.plugins.interfaces.ConsentStateHolder;

public final class ConsentLogKt {
    public static final void logConsentOptOut(ConsentStateHolder consentStateHolder, Boolean optOut, String customMsg) {
        Intrinsics.checkNotNullParameter(consentStateHolder, "<this>");
        Intrinsics.checkNotNullParameter(customMsg, "customMsg");
        // A null optOut, whether passed directly or coming from a missing consent state, stays
        // NOT_SET; for example TRUE with message "x" logs "Consent opt-out is turned ON. x".
        String str = "NOT_SET";
        if (Intrinsics.areEqual(optOut, Boolean.TRUE)) {
            str = "ON";
        } else if (Intrinsics.areEqual(optOut, Boolean.FALSE)) {
            str = "OFF";
        }
        timber.log.Timber.tag(consentStateHolder.getClass().getSimpleName()).w("Consent opt-out is turned " + str + ". " + customMsg);
    }

    /**
     * Bit 2 of mask marks customMsg as omitted, which then defaults to an empty string.
     */
    public static void logConsentOptOut$default(ConsentStateHolder consentStateHolder, Boolean optOut, String customMsg, int mask, Object obj) {
        if ((mask & 2) != 0) {
            customMsg = "";
        }
        logConsentOptOut(consentStateHolder, optOut, customMsg);
    }

    public static final void logConsentState(ConsentStateHolder consentStateHolder, String customMsg) {
        Intrinsics.checkNotNullParameter(consentStateHolder, "<this>");
        Intrinsics.checkNotNullParameter(customMsg, "customMsg");
        ConsentManagementPlugin.ConsentState consentState = consentStateHolder.getConsentState();
        logConsentOptOut(consentStateHolder, consentState != null ? consentState.getOptOut() : null, customMsg);
    }

    /**
     * Here bit 1 of mask marks customMsg as omitted.
     */
    public static void logConsentState$default(ConsentStateHolder consentStateHolder, String customMsg, int mask, Object obj) {
        if ((mask & 1) != 0) {
            customMsg = "";
        }
        logConsentState(consentStateHolder, customMsg);
    }
}
