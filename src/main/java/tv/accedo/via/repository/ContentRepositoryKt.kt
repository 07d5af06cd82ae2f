@file:JvmName("ContentRepositoryKt")

package tv.accedo.via.repository

/**
 * The number of return search results
 */
internal const val RELATED_RESULTS_SIZE = 12
