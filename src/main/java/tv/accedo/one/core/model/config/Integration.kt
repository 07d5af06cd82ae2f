/*
 * Both convenience properties read through to Configuration and are null when the config omits
 * them. getAnalytics keeps entries whose type equals "analytics" ignoring case, so "Analytics"
 * passes and an empty type does not.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

/**
 * A third-party integration of the config; an analytics integration names the user properties and
 * user id it sends, as liquid expressions.
 */
@Serializable
data class Integration(
    val configuration: Configuration = Configuration(),
    val type: String = "",
) {
    val userProperties: Map<String, FieldDefinition>? get() = configuration.userProperties

    val userIdExpression: String? get() = configuration.userIdExpression

    @Serializable
    data class Configuration(
        val userProperties: Map<String, @Serializable(with = FieldDefinitionSerializer::class) FieldDefinition>? = null,
        val userIdExpression: String? = null,
    )
}

/**
 * The analytics integrations among the config's integrations.
 */
fun getAnalytics(integrations: Map<String, Integration>): Map<String, Integration> =
    integrations.filterValues { it.type.equals("analytics", ignoreCase = true) }
