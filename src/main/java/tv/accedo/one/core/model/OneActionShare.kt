package tv.accedo.one.core.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A Share Action.
 *
 * A share element, described by optional [Parameters] holding a link and its alias.
 */
@Parcelize
@Serializable
@SerialName("SHARE")
public data class OneActionShare(
    val parameters: Parameters = Parameters()
) : OneAction() {

    /**
     * Both fields default to null, so a SHARE action decoded without parameters still yields an
     * empty Parameters object rather than failing.
     */
    @Parcelize
    @Serializable
    public data class Parameters(val link: String? = null, val linkAlias: String? = null) : Parcelable

    /**
     * The factory wraps the link and alias in Parameters.
     */
    public companion object {
        /**
         * Constructs a new instance of a Share Action.
         */
        public fun instance(link: String?, linkAlias: String?): OneActionShare =
            OneActionShare(Parameters(link, linkAlias))
    }
}
