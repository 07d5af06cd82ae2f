package tv.accedo.one.core.model

import app.device.AnySerializer
import kotlinx.serialization.Serializable

/**
 * Attribute values may be any type; email is computed once on first access.
 */
@Serializable
data class Profile(
    val attributes: Map<String, @Serializable(with = AnySerializer::class) Any> = emptyMap(),
) {
    // Value of the first attribute whose key matches "email" ignoring case, or null if there is none
    val email by lazy {
        attributes.entries
            .firstOrNull { it.key.equals("email", true) }
            ?.value?.toString()
    }
}
