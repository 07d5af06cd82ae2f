package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

/**
 * API-related configuration.
 */
@Serializable
public data class ApiConfiguration(
    /** Number of items per page */
    val pageSize: Int = 20
)
