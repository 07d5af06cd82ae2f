/*
 * Holds a bookmark position and a completion flag, defaulting to zero and false.
 */
package tv.accedo.via.repository

data class BookmarkStatus(
    val bookmarkPosition: Long = 0,
    val isCompleted: Boolean = false,
)
