/*
 * Holds the serializable download data (validity, playback info, markers and events), each
 * defaulting to an empty instance so a payload missing any of these fields still decodes.
 */
package tv.accedo.one.core.model.content

import kotlinx.serialization.Serializable

@Serializable
data class DownloadDescriptor(
    val validity: Validity = Validity(),
    val downloadInfo: PlaybackDescriptor.PlaybackInfo = PlaybackDescriptor.PlaybackInfo(),
    val markers: PlaybackDescriptor.Markers = PlaybackDescriptor.Markers(),
    val events: Events = Events()
) {
    @Serializable
    data class Validity(
        val expiresAt: String = "",
        val expiresAtEpoch: Long = Long.MAX_VALUE
    ) {
        // Expiry epoch converted from seconds to milliseconds.
        val expiresAtTimestamp: Long by lazy {
            // An epoch above Long.MAX_VALUE / 1000 would overflow when multiplied, so it clamps to
            // Long.MAX_VALUE; the default epoch therefore stays Long.MAX_VALUE, while 1700000000
            // becomes 1700000000000.
            if (expiresAtEpoch > Long.MAX_VALUE / 1000L) Long.MAX_VALUE else expiresAtEpoch * 1000L
        }
    }
}
