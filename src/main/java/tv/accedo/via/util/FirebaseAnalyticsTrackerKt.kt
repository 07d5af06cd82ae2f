/*
 * Constants used by FirebaseAnalyticsTracker: the regex and trim character that cut the package
 * array from Gson output, plus user property names.
 */
@file:JvmName("FirebaseAnalyticsTrackerKt")

package tv.accedo.via.util

const val jsonSplitPattern = "(?=\\[.*?\\])"

const val trimEndCharacter = '}'

const val PROFILE_NAME_USER_PROP = "profile_name"

const val BUSINESS_MODEL_USER_PROP = "business_model"

const val PROFILE_ID_USER_PROP = "profile_id"

const val HAS_FULL_ACCESS_USER_PROP = "hasFullAccess"

const val USER_PACKAGES_USER_PROP = "userPackages"
