/*
 * Sealed, so only subclasses declared alongside it decode; each supplies a label.
 */
package tv.accedo.one.core.model.content

import kotlinx.serialization.Serializable

/**
 * An advertisement entry of a playback descriptor; its "type" key picks the subclass
 * (GOOGLE_IMA_DAI for [AdvertisementGoogleImaDai]).
 */
@Serializable
sealed class Advertisement {
    abstract val label: String
}
