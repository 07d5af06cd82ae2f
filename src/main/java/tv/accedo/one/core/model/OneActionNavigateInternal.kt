/*
 * Defines a serializable, parcelable action that names an in-app screen to open.
 */
package tv.accedo.one.core.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This serial name identifies the class when kotlinx serialization handles it polymorphically.
 */
@Parcelize
@Serializable
@SerialName("NAVIGATE_TO_INTERNAL_VIEW")
data class OneActionNavigateInternal(
    val parameters: Parameters
) : OneAction(), OneActionNavigate {

    /**
     * The destination value is read from and written to the JSON key view.
     */
    @Parcelize
    @Serializable
    data class Parameters(
        @SerialName("view")
        val destination: String
    ) : Parcelable

    /**
     * The destination field is a plain String, so values outside these constants still decode.
     */
    object Destination {
        const val TERMS_AND_CONDITIONS = "TERMS_AND_CONDITIONS"
        const val SEARCH = "SEARCH"
        const val REGISTER = "REGISTER"
        const val LOGIN = "LOGIN"
        const val FORGOT_PASSWORD = "FORGOT_PASSWORD"
        const val PROGRAM_LIST = "PROGRAM_LIST"
        const val SECOND_SCREEN_LOGIN = "SECOND_SCREEN_LOGIN"
        const val IAP = "IAP"
        const val DOWNLOADS = "DOWNLOADS"
        const val FAVORITES = "FAVORITES"
        const val WATCH_HISTORY = "WATCH_HISTORY"
        const val MORE = "MORE"

        const val UI_TEST = "UI_TEST"
    }

    companion object {
        /**
         * For example, instance(Destination.SEARCH) wraps SEARCH in Parameters.
         */
        fun instance(destination: String): OneActionNavigateInternal = OneActionNavigateInternal(
            parameters = Parameters(destination = destination)
        )
    }

}
