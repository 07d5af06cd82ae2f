package com.brightcove.player.util;

/**
 * Stand-in for the Brightcove player SDK's string helper (the SDK is not served).
 */
public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
