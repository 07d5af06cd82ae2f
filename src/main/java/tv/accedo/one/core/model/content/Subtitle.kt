/*
 * Every field defaults, and a missing type means VTT.
 */
package tv.accedo.one.core.model.content

import kotlinx.serialization.Serializable

/**
 * A sidecar subtitle file of a playback or download descriptor.
 */
@Serializable
data class Subtitle(
    val internalId: String = "",
    val url: String = "",
    val type: Type = Type.VTT,
    val languageCode: String = "",
    val label: String = "",
    val kind: String = ""
) {
    /**
     * Each type keeps its MIME string private and exposes it through toMimeType; for example, SRT
     * gives application/x-subrip.
     */
    enum class Type(private val mimeType: String) {
        VTT("text/vtt"),
        SRT("application/x-subrip"),
        TTML("application/ttml+xml");

        fun toMimeType(): String = mimeType
    }
}
