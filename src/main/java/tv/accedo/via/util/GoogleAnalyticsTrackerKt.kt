/*
 * Holds the fixed values the tracker puts into every hit, plus the default collect endpoint.
 */
@file:JvmName("GoogleAnalyticsTrackerKt")

package tv.accedo.via.util

const val GA_PROTOCOL_VERSION = 1
const val GA_ANONYMIZE_IP = 1
const val GA_DATASOURCE_FIRE_TV = "Fire TV"
const val GA_DATASOURCE_TV = "Android TV"
const val GA_DATASOURCE_MOBILE = "Android Mobile"
const val GA_COLLCECT_URL = "https://www.google-analytics.com/collect"
