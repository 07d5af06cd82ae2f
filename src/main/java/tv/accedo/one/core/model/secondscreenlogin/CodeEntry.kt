/*
 * expiresAtTimestamp parses expiresAt once, on first read, and keeps that result.
 */
package tv.accedo.one.core.model.secondscreenlogin

import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.serialization.Serializable

/**
 * The code the user types on the second device, and when it stops being accepted.
 */
@Serializable
data class CodeEntry(
    val code: String = "",
    val expiresAt: String = "",
) {
    // The expiry in epoch milliseconds; 0 (already expired) when expiresAt is not an ISO-8601 date
    val expiresAtTimestamp: Long by lazy {
        try {
            // XXX accepts an offset such as Z or +01:00. Any exception, not only a parse error,
            // gives 0.
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).parse(expiresAt)?.time ?: 0L
        } catch (e: Exception) {
            0L
        }
    }
}
