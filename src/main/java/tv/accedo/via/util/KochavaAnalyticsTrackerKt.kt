/*
 * Names Kochava event types, custom event-name keys and values, actions, and the consent term name
 * matched against the user's accepted terms. The values are sent to Kochava as they are, so
 * changing one changes what Kochava receives.
 */
@file:JvmName("KochavaAnalyticsTrackerKt")

package tv.accedo.via.util

const val CUSTOM_EVENT = "custom"
const val EVENT_NAME = "event name"
const val SUBSCRIPTION_FAILED = "Subscription failed"
const val ACTION_TAP = "tap"
const val ACTION_STATUS = "status"
const val KOCHAVA_TERMS = "broadcaster_marketing"
const val USER_NO_SUB_APP_LAUNCH = "User had no subscription at application launch"
const val VIDEO_VIEWED_TO_END = "Video viewed to end"
const val APP_SESSION_START = "Application session started"
const val APP_LAUNCH_FIRST_TIME = "Application launched for the first time"
const val APP_SESSION_START_7_DAYS = "Application session started for the first time in >= 7 days"
const val APP_SESSION_START_14_DAYS = "Application session started for the first time in >= 14 days"
const val APP_TERMINATED = "Application terminated"
