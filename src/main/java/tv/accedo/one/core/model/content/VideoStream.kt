/*
 * Serializable description of one playable stream: its protocol, container, resolution, DRM
 * entries, player flags and optional ad data, with constructor defaults filling any missing keys.
 */
package tv.accedo.one.core.model.content

import kotlinx.serialization.Serializable

/**
 * Video stream
 */
@Serializable
data class VideoStream(
    val url: String = "",
    val streamType: StreamType = StreamType.DASH,
    val containerType: ContainerType = ContainerType.UNKNOWN,
    val resolution: Resolution = Resolution.UNKNOWN,
    val label: String = "",
    val live: Boolean = false,
    val drms: List<Drm> = listOf(),
    val playerFeatures: PlayerFeatures = PlayerFeatures(),
    val extras: Extras? = null
) {
    /**
     * When absent, the stream type defaults to DASH, not UNKNOWN.
     */
    enum class StreamType {
        HTTP,
        HLS,
        DASH,
        MSS,
        RTSP,
        RTP,
        UNKNOWN
    }

    enum class ContainerType {
        UNKNOWN,
        MP4,
        MPEG_PS,
        MPEG_TS,
        MXF,
        QTFF,
        WEBM,
        HLS_M3U8
    }

    /**
     * A lower order sorts first when ordered ascending: ADAPTIVE is 0 and UNKNOWN is 5.
     */
    enum class Resolution(val order: Int) {
        ADAPTIVE(0),
        UHD_8K(1),
        UHD_4K(2),
        HD(3),
        SD(4),
        UNKNOWN(5)
    }

    /**
     * Type has no default, so decoding fails without it, and any string is accepted.
     */
    @Serializable
    data class Drm(
        val type: String,
        val token: String = "",
        val licenseUrl: String = "",
        val licenseTokenHeaders: List<LicenseTokenHeader> = listOf()
    ) {
        @Serializable
        data class LicenseTokenHeader(
            val name: String = "",
            val value: String = ""
        )
    }

    /**
     * Trick play stays enabled unless set to false.
     */
    @Serializable
    data class PlayerFeatures(val trickPlay: Boolean = true)

    /**
     * Extras is nullable on the stream and defaults to null when absent.
     */
    @Serializable
    data class Extras(
        val adId: String = "",
        val adCuePoints: List<Long> = listOf(),
        val adBreakId: String = ""
    )

    /**
     * Known values for Drm.type.
     */
    companion object {
        const val DRM_TYPE_WIDEVINE = "WIDEVINE"
        const val DRM_TYPE_FAIRPLAY = "FAIRPLAY"
    }
}
