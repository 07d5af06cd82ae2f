/*
 * A missing list gives no locales, and a locale without the flag is never the fallback.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

/**
 * The locales the app is translated to; the one marked fallback is used when neither the saved
 * language nor the device locale matches.
 */
@Serializable
data class OneLocales(
    val locales: List<OneLocale> = emptyList(),
) {
    /**
     * code identifies the language; endonym is its own name for itself.
     */
    @Serializable
    data class OneLocale(
        val code: String = "",
        val endonym: String = "",
        val fallback: Boolean = false,
    )
}
