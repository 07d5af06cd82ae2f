package tv.accedo.one.core.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Season and episode default to zero when omitted, so zero here means the value was not given.
 */
@Serializable
@Parcelize
/**
 * Holds the parameter for item search.
 *
 * @param season Represents the season number.
 * @param episode Represents the episode number.
 */
data class ItemSearchParams(val season: Int = 0, val episode: Int = 0) : Parcelable
