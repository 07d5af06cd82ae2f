/*
 * Declares shorthand calls for select-content and status-change events, each taking string
 * parameters.
 */
package tv.accedo.via.util

interface AnalyticsTrackerMarcos {
    fun trackSelectContentEvent(vararg params: String)

    fun trackStatusEvent(vararg params: String)
}
