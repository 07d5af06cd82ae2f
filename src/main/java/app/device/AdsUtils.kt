/*
 * Provides top-level helpers that turn app configuration, ad state, purchase, playback and
 * paged-feed data into values the UI and binding layer consume. The parental-rating and
 * subscription helpers read the shared PrimaryElement.INSTANCE context through getValueByKeyPath,
 * which walks maps, indexed lists via getNestedElement, and object fields. Menu items are handled
 * by a group of helpers: expandSubscriptionItems produces per-index copies whose visibility
 * conditions filterMoreItems can evaluate, and two recursive walkers search or visit nested items.
 * The remaining functions are independent mappings from enums, ad plugins and paged responses.
 */
@file:JvmName("ConfigUtilsKt")

package app.device

import android.content.pm.ActivityInfo
import android.net.Uri
import androidx.annotation.StyleRes
import app.ads.TimeProvider
import app.binding.BindingElement
import app.binding.BindingException
import app.binding.BindingFactory
import app.binding.ConditionEvaluator
import app.binding.PrimaryElement
import app.logging.Logger
import com.fexy.gousatv.R
import java.util.Calendar
import java.util.Locale
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.ItemSearchParams
import tv.accedo.one.core.model.OneActionAuthenticate
import tv.accedo.one.core.model.OneActionNavigateInternal
import tv.accedo.one.core.model.components.Condition
import tv.accedo.one.core.model.components.TextClass
import tv.accedo.one.core.model.config.General
import tv.accedo.one.core.model.config.MoreItem
import tv.accedo.one.core.model.config.Theme
import tv.accedo.one.core.model.content.ContentItem
import tv.accedo.one.core.model.content.DownloadDescriptor
import tv.accedo.one.core.model.content.PaginatedResponse
import tv.accedo.one.core.model.content.PlaybackDescriptor
import tv.accedo.one.core.model.content.VideoStream
import tv.accedo.one.core.plugins.interfaces.ConsentManagementPlugin
import tv.accedo.one.core.plugins.interfaces.IapPlugin
import tv.accedo.one.core.plugins.interfaces.VideoAds

/**
 * Destinations hidden from the menu when authentication is enabled and the user is not logged in
 */
val loginRequiredDestinations = listOf("WATCH_HISTORY", "FAVORITES")

/**
 * Matches keys with array indices, e.g. "items[0][1]"
 */
val arrayKeyRegex: Regex by lazy { Regex("^([a-zA-Z0-9]+)(\\[(\\d+)\\])+$") }

/**
 * A null list counts as no overlay, and the result is true as soon as one ad plugin reports an
 * overlay.
 */
fun isAnyOverlayShowing(listOfVideoAds: List<VideoAds>?): Boolean {
  return listOfVideoAds?.any { it.isOverlayShowing } ?: false
}

fun isAnyAdBeingPlayed(listOfVideoAds: List<VideoAds>?): Boolean {
  return listOfVideoAds?.any { it.isAdsBeingPlayed } ?: false
}

/**
 * Only the first ad plugin that is a TimeProvider is consulted, and the conversion works in whole
 * seconds: 95500 ms becomes 95 s, goes through the provider, and is multiplied back to ms, so the
 * sub-second part is dropped. With no provider the input is returned unchanged.
 */
fun getAdAdjustedTime(listOfVideoAds: List<VideoAds>?, originalTimeInMs: Int): Int {
  val vpaidTime = listOfVideoAds?.find { videoAds ->
    videoAds is TimeProvider
  } as? TimeProvider
  return vpaidTime?.let {
    vpaidTime.getContentTimeSecond(originalTimeInMs / 1000) * 1000
  } ?: originalTimeInMs
}

/**
 * Nests the state under "user" then "consent", so bindings can read paths such as
 * user.consent.gdpr; only type is stringified, and the other fields are passed as they are.
 */
fun ConsentManagementPlugin.ConsentState.toConsentPayload(): BindingElement {
  val keyMap = mapOf(
    "consent" to mapOf(
      "type" to type.toString(),
      "ccpa" to ccpa,
      "gdpr" to gdpr,
      "extras" to extras,
      "optOut" to optOut,
    )
  )
  return BindingFactory.createElement(
    "user",
    keyMap
  )
}

/**
 * Transform an app [ScreenOrientation] to [SCREEN_ORIENTATION] used by [Activity]
 */
fun General.ScreenOrientation.Orientation.toActivityOrientation(): Int = when (this) {
  General.ScreenOrientation.Orientation.LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
  General.ScreenOrientation.Orientation.PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
  General.ScreenOrientation.Orientation.UNSPECIFIED -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
}

/**
 * Both a null list and an empty list yield null.
 */
fun <T> emptyToNull(list: List<T>?): List<T>? = list?.takeIf { it.isNotEmpty() }

/**
 * Transform a [IconType] to string suffix
 */
@JvmName("iconTypeSuffix")
fun Theme.IconType.toIconTypeSuffixString(): String {
  return when (this) {
    Theme.IconType.FILL -> "_fill"
    Theme.IconType.OUTLINE -> "_outline"
    Theme.IconType.MODERN -> "_modern"
  }
}

/**
 * Unlike getOrDefault, a key that is present with a null value returns that null cast to V rather
 * than the default.
 */
@Suppress("UNCHECKED_CAST")
fun <V> Map<String, V>.getOrDefaultValue(key: String, defaultValue: V): V {
  return if (containsKey(key)) get(key) as V else defaultValue
}

/**
 * Map [TextClass] to its text appearance style to apply typography style
 */
@StyleRes
fun TextClass.toTextStyleRes(): Int {
  return when (this) {
    TextClass.CAPTION_1 -> R.style.TextStyle_Caption1
    TextClass.CAPTION_2 -> R.style.TextStyle_Caption2
    TextClass.HEADLINE -> R.style.TextStyle_Headline
    TextClass.TITLE_1 -> R.style.TextStyle_Title1
    TextClass.TITLE_2 -> R.style.TextStyle_Title2
    TextClass.TITLE_3 -> R.style.TextStyle_Title3
    TextClass.BODY -> R.style.TextStyle_Body
    TextClass.CALLOUT -> R.style.TextStyle_Callout
    TextClass.SUBTITLE -> R.style.TextStyle_Subtitle
    TextClass.FOOTNOTE -> R.style.TextStyle_Footnote
    TextClass.TITLE -> R.style.TextStyle_Title
  }
}

/**
 * Builds a translation key from type and value, lowercased, with '+' spelled "plus" and '-' turned
 * into '_'. For example, type "MPAA" and value "PG-13" give ("rating_mpaa_pg_13", "PG-13"). A
 * missing entry becomes the text "null" through toString rather than failing.
 */
fun Map<String, String>?.toRatingPair(): Pair<String, String>? {
  if (this == null) return null
  return try {
    val ratingKey = get("type").toString()
        .lowercase(Locale.ROOT)
        .plus("_")
        .plus(get("value").toString().lowercase(Locale.ROOT))
        .replace("+", "plus")
        .replace("-", "_")
    "rating_$ratingKey" to get("value").toString()
  } catch (error: Exception) {
    null
  }
}

fun getParentalGuidanceRating(
  ratings: List<Map<String, String>>?
): Pair<String, String>? {
  // get the parental guidance system from the context
  val bindingContext = PrimaryElement.INSTANCE
  val parentalKeypath = "app.parentalGuidanceSystem"
  // The literal has no "{{", so evaluate is not reached and the path is split as it is into app
  // and parentalGuidanceSystem.
  val resolvedKeypath =
      if (parentalKeypath.contains("{{")) bindingContext.evaluate(parentalKeypath) else parentalKeypath
  // A missing or non-string value throws BindingException even when ratings is empty, because this
  // lookup runs before the empty check.
  val parentalGuidanceSystem = bindingContext.variables.getValueByKeyPath(resolvedKeypath.split(".")) as? String
      ?: throw BindingException("KeyPath lookup for path '$parentalKeypath' has failed.")

  return when {
    ratings.isNullOrEmpty() -> {
      return null
    }
      // When no system is configured, or there is only one rating, the first rating is used
      // whatever its type.
      parentalGuidanceSystem.isEmpty() ||
          ratings.size == 1 -> {
        ratings.first().toRatingPair()
      }
    else -> {
      // With several ratings, only one whose type equals the configured system is used; if none
      // match, firstOrNull gives null and toRatingPair returns null.
      ratings.firstOrNull { it["type"] == parentalGuidanceSystem }
          .toRatingPair()
    }
  }
}

/**
 * Maps period codes to a translation key and a plural count. For example, "P3M" calls translate
 * with "iap.month" twice and the count 3. Unlisted periods such as "P2Y" return an empty string
 * without translating.
 */
fun IapPlugin.OneSkuDetails.getSkuBindingKey(): String {
  val key: String
  val plural: Int

  when (subscriptionPeriod) {
    "P1W" -> {
      key = "iap.week"
      plural = 1
    }
    "P2W" -> {
      key = "iap.week"
      plural = 2
    }
    "P1M" -> {
      key = "iap.month"
      plural = 1
    }
    "P2M" -> {
      key = "iap.month"
      plural = 2
    }
    "P3M" -> {
      key = "iap.month"
      plural = 3
    }
    "P6M" -> {
      key = "iap.month"
      plural = 6
    }
    "P1Y" -> {
      key = "iap.year"
      plural = 1
    }
    else -> return ""
  }

  return PrimaryElement.INSTANCE.translate(key, key, plural)
}

/**
 * Adds the subscription period to the purchase time in the default calendar and time zone, and
 * Calendar clamps a day-of-month that falls past the end of the target month. An unlisted period
 * leaves the end time equal to purchaseTime.
 */
fun IapPlugin.OnePurchase.getSubscriptionEndTime(skuDetails: IapPlugin.OneSkuDetails): Long {
  val calendar = Calendar.getInstance()
  calendar.timeInMillis = purchaseTime.toLong()
  when (skuDetails.subscriptionPeriod) {
    "P1W" -> calendar.add(Calendar.DAY_OF_MONTH, 7)
    "P2W" -> calendar.add(Calendar.DAY_OF_MONTH, 14)
    "P1M" -> calendar.add(Calendar.MONTH, 1)
    "P2M" -> calendar.add(Calendar.MONTH, 2)
    "P3M" -> calendar.add(Calendar.MONTH, 3)
    "P6M" -> calendar.add(Calendar.MONTH, 6)
    "P1Y" -> calendar.add(Calendar.YEAR, 1)
  }

  return calendar.timeInMillis
}

/**
 * Builds a context holding "feed" (the info string, the collection, page size and total) and
 * "count". A feed containing "/search" also gets "searchResults" with the total and the q query
 * parameter, which is null when absent; other feeds pass a null element.
 */
fun PaginatedResponse.toBindingContext(feed: String): BindingContext {
  return BindingFactory.createContext(
    BindingFactory.createElement(
      "feed",
      mapOf(
        "info" to feed,
        "collection" to collection,
        "pageInfo" to mapOf(
          "pageSize" to pageInfo.pageSize,
          "total" to pageInfo.total,
        ),
      )
    ),
    if (feed.contains("/search")) {
      BindingFactory.createElement(
        "searchResults",
        mapOf(
          "count" to pageInfo.total,
          "searchQuery" to mapOf("text" to Uri.parse(feed).getQueryParameter("q")),
        )
      )
    } else null,
    BindingFactory.createElement(
      "count",
      pageInfo.total
    )
  )
}

/**
 * Replaces the "subscriptions" items with one copy per user subscription,
 * each bound to its subscription index
 */
fun List<MoreItem>.expandSubscriptionItems(): List<MoreItem> {
  // Subscription items act as templates, and their copies go where the first template stood.
  val subscriptionItems = filter { it.subType == "subscriptions" }
  val result = filter { it.subType != "subscriptions" }.toMutableList()
  // When there is no template, the original list is returned unchanged.
  val firstSubscriptionItem = subscriptionItems.firstOrNull() ?: return this
  // No template comes before the first one, so its index in the original list is also the right
  // insertion position in result.
  val insertIndex = indexOf(firstSubscriptionItem)

  val bindingContext = PrimaryElement.INSTANCE
  val subscriptionsKeypath = "user.subscriptions"
  val resolvedKeypath =
      if (subscriptionsKeypath.contains("{{")) bindingContext.evaluate(subscriptionsKeypath) else subscriptionsKeypath
  @Suppress("UNCHECKED_CAST")
  val subscriptions = bindingContext.variables.getValueByKeyPath(resolvedKeypath.split(".")) as? List<Map<String, Any?>>
      ?: emptyList()

  val expandedItems = mutableListOf<MoreItem>()
  // Output order is every template for each subscription in turn: two subscriptions and templates
  // A and B give A0, B0, A1, B1. Only the index is used, never the subscription content.
  subscriptions.forEachIndexed { subscriptionIndex, _ ->
    subscriptionItems.forEach { item ->
      expandedItems.add(
        item.copy(
          title = replaceSubscriptionIndex(item.title, subscriptionIndex),
          text = item.text?.let { replaceSubscriptionIndex(it, subscriptionIndex) },
          visibility = item.visibility?.withSubscriptionIndex(subscriptionIndex),
        )
      )
    }
  }
  result.addAll(insertIndex, expandedItems)
  return result
}

fun List<MoreItem>.filterMoreItems(
  bindingContext: BindingContext,
  authenticationEnabled: Boolean,
  userLoggedIn: Boolean
): List<MoreItem> {
  // Authenticate actions are kept only when authentication is enabled.
  return filter { authenticationEnabled || it.action !is OneActionAuthenticate }
      .filter {
        val destination = (it.action as? OneActionNavigateInternal)?.parameters?.destination
        // Login-required destinations are hidden only when authentication is on and the user is
        // logged out.
        !(authenticationEnabled && !userLoggedIn && destination in loginRequiredDestinations)
      }
      .filter { item ->
        item.visibility?.let { with(ConditionEvaluator) { it.evaluate(bindingContext) } } ?: true
      }
}

/**
 * Depth-first pre-order: an item is checked before its children, and an earlier sibling's whole
 * subtree is searched before later siblings.
 */
@JvmName("findMoreItemById")
fun List<MoreItem>.findByInternalId(internalId: String): MoreItem? {
  for (item in this) {
    if (item.internalId == internalId) {
      return item
    }
    val nestedItem = item.items.findByInternalId(internalId)
    if (nestedItem != null) {
      return nestedItem
    }
  }
  return null
}

/**
 * Pre-order: the action runs on a parent before its nested items.
 */
@JvmName("forEachMoreItem")
fun List<MoreItem>.forEachRecursive(action: (MoreItem) -> Unit) {
  for (item in this) {
    action(item)
    item.items.forEachRecursive(action)
  }
}

/**
 * Picks the lowest resolution stream of the given types that is either unprotected or Widevine protected
 */
@JvmName("selectStream")
fun PlaybackDescriptor.PlaybackInfo.findPreferredStream(
  types: List<Enum<*>> = listOf(VideoStream.StreamType.HLS, VideoStream.StreamType.DASH)
): VideoStream? {
  // Types are matched against either streamType or containerType, and the smallest
  // resolution.order wins; the result is null when no stream passes both filters.
  return videoStreams
      .filter { stream -> stream.drms.isEmpty() || stream.drms.any { it.type == "WIDEVINE" } }
      .filter { stream -> types.contains(stream.streamType) || types.contains(stream.containerType) }
      .minByOrNull { it.resolution.order }
}

/**
 * Resolves [keyPath] on maps (keys may carry array indices) or on object fields via reflection
 */
fun Any.getValueByKeyPath(keyPath: List<String>): Any? {
  // An empty path resolves to null rather than to the receiver.
  if (keyPath.isEmpty()) {
    return null
  }
  val key = keyPath.first()
  val value = try {
    if (this is Map<*, *>) {
      // For example, "items[0][1]" splits into items, 0 and 1; map["items"] is read as a list and
      // indexed with 0, then 1.
      if (arrayKeyRegex.matches(key)) {
        val keyParts = key.split("[").map { it.removeSuffix("]") }
        val indices = keyParts.takeLast(keyParts.size - 1).map { it.toInt() }
        getNestedElement(this[keyParts.first()] as List<*>, indices)
      } else {
        this[key]
      }
    } else {
      // Only fields declared on the runtime class itself are found, so an inherited field ends in
      // the catch branch.
      val field = javaClass.getDeclaredField(key)
      field.isAccessible = true
      field.get(this)
    }
  } catch (e: Exception) {
    // Any failure here, such as a missing field, a bad index or a wrong cast, is logged and ends
    // the whole walk with null.
    Logger.warn(e, "Failed to extract $key from object $this.")
    return null
  }
  return if (keyPath.size == 1) {
    value
  } else {
    // A null intermediate value stops the recursion and returns null.
    value?.getValueByKeyPath(keyPath.takeLast(keyPath.size - 1))
  }
}

/**
 * indices must be non-empty, and every level except the last must itself be a List.
 */
tailrec fun getNestedElement(list: List<*>, indices: List<Int>): Any? {
  if (indices.size == 1) {
    return list[indices.first()]
  }
  return getNestedElement(list[indices.first()] as List<*>, indices.takeLast(indices.size - 1))
}

fun ItemSearchParams.hasSeasonOrEpisode(): Boolean = season > 0 || episode > 0

fun DownloadDescriptor.isDownloadExpired(now: Long): Boolean {
  // A blank expiresAt means no expiry; otherwise the download is expired once its timestamp is at
  // or before now.
  return !validity.expiresAt.isBlank() && validity.expiresAtTimestamp <= now
}

/**
 * For example, "user.subscription.name" with index 1 becomes "user.subscriptions[1].name".
 */
fun replaceSubscriptionIndex(value: String, index: Int): String {
  return value.replace("user.subscription.", "user.subscriptions[$index].")
}

/**
 * Rewrites the subject and, recursively, every nested condition, so compound visibility rules
 * point at the same subscription index.
 */
fun Condition.withSubscriptionIndex(index: Int): Condition {
  return if (conditions == null) {
    copy(subject = subject?.let { replaceSubscriptionIndex(it, index) })
  } else {
    copy(
      subject = subject?.let { replaceSubscriptionIndex(it, index) },
      conditions = conditions?.map { it.withSubscriptionIndex(index) }
    )
  }
}

/**
 * Both bounds are clamped into 0..size; for example, size 5 with (3, 10) becomes subList(3, 5).
 * fromIndex must still not exceed toIndex after clamping.
 */
fun <T> List<T>.safeSubList(fromIndex: Int, toIndex: Int): List<T> {
  return subList(
    fromIndex.coerceAtMost(size).coerceAtLeast(0),
    toIndex.coerceAtMost(size).coerceAtLeast(0)
  )
}

/**
 * The number of items seen so far is (page − 1) × pageSize + data.size. For example, page 3,
 * pageSize 20 and 15 items give 55, so with limit 50 this returns false whatever hasMore says.
 */
fun PaginatedResponse.hasMoreWithinLimit(limit: Int): Boolean {
  return if ((pageInfo.page - 1) * pageInfo.pageSize + data.size >= limit) false else pageInfo.hasMore
}

fun PaginatedResponse.dataWithinLimit(limit: Int): List<ContentItem> {
  // Uses the same offset as hasMoreWithinLimit: page 3, pageSize 20 and limit 50 give offset 40,
  // so only the first 10 items are kept.
  val offset = (pageInfo.page - 1) * pageInfo.pageSize
  return if (data.size + offset >= limit) data.take(limit - offset) else data
}
