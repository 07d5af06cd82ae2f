/*
 * Immutable pair of loading and success flags, both false by default.
 */
package tv.accedo.via.base

data class LoadingEvent(val isLoading:Boolean = false, val isSuccess:Boolean = false)
