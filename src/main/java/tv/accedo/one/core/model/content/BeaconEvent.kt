/*
 * Marked for both kotlinx and java.io serialization; payload values of any type pass through
 * AnySerializer.
 */
package tv.accedo.one.core.model.content

import app.device.AnySerializer
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.serialization.Serializable

/**
 * A playback beacon kept until it is sent: its payload (objectId, progress ...) and when and for
 * which user it was made.
 */
@Serializable
data class BeaconEvent(
    val id: String = "",
    val createTimestamp: String = "",
    val userId: String? = null,
    val payload: Map<String, @Serializable(with = AnySerializer::class) Any> = emptyMap()
) : java.io.Serializable {

    /** createTimestamp in epoch milliseconds; 0 when it can't be read. */
    val timestampMillis: Long
        get() = try {
            // SimpleDateFormat keeps state while parsing, so the one shared instance is locked for
            // each parse.
            synchronized(DATE_FORMAT_TIMESTAMP) { DATE_FORMAT_TIMESTAMP.parse(createTimestamp)?.time } ?: 0L
        } catch (e: ParseException) {
            0L
        }

    companion object {
        /**
         * Set to UTC because the trailing Z in the pattern is a literal, not a zone.
         */
        val DATE_FORMAT_TIMESTAMP = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }
}
