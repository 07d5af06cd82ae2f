/*
 * Defines the application status string that switches the configuration flow into maintenance
 * mode.
 */
package tv.accedo.via.configuration

const val STATUS_MAINTENANCE = "maintenance"
