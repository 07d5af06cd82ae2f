/*
 * Turns an incoming intent's URI into app navigation, playback, search, purchase or login actions,
 * or opens plain web links in an external browser. A UriMatcher is built lazily on first use. It
 * gives page, details and playback paths their own match codes, and every key of pathActions a
 * shared fourth code. handleIntent runs on Dispatchers.Default and picks a branch by that code. It
 * reports results through the onAction callback, possibly several times per intent, and switches
 * to the main thread only to show toasts.
 */
package deeplink

import android.app.Application
import android.content.Intent
import android.content.UriMatcher
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.URLUtil
import android.widget.Toast
import app.api.service.ApiResult
import app.binding.BindingFactory
import app.binding.PrimaryElement
import app.device.hasSeasonOrEpisode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.logging.Logger
import repositories.CollectionNotFound
import repositories.ConfigRepository
import repositories.ContentRepository
import repositories.InitializationException
import repositories.findContentItemByParams
import app.storage.UserDataStore
import tv.accedo.one.core.datastore.AuthState
import tv.accedo.one.core.model.ItemSearchParams
import tv.accedo.one.core.model.OneAction
import tv.accedo.one.core.model.OneActionLogin
import tv.accedo.one.core.model.OneActionNavigateInternal
import tv.accedo.one.core.model.OneActionNavigatePage
import tv.accedo.one.core.model.OneActionPlay
import tv.accedo.one.core.model.OneActionPurchase
import tv.accedo.one.core.model.OneActionSearch
import java.util.Locale

/**
 * Resolves deeplink URIs into OneAction callbacks; configuration, content lookups and login state
 * come from the injected repositories and store.
 */
class DeeplinkResolver(
  private val application: Application,
  private val configRepository: ConfigRepository,
  private val contentRepository: ContentRepository,
  private val userDataStore: UserDataStore
) {
  // Authority is set as wildcard, so any host is accepted and only the path is matched
  private val uriMatcherLazy = lazy {
    val uriConfig = configRepository.s3ConfigOrDefault.general.deeplink

    // Code 1 takes one or two segments after page, code 2 three or four after details, code 3 two
    // or three after playback; each "*" matches exactly one segment.
    val uriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
      addURI("*", "page/*", 1)
      addURI("*", "page/*/*", 1)
      addURI("*", "details/*/*/*", 2)
      addURI("*", "details/*/*/*/*", 2)
      addURI("*", "playback/*/*", 3)
      addURI("*", "playback/*/*/*", 3)
    }

    // Each shortcut key is registered as a single-segment path, so it cannot collide with the
    // multi-segment page, details and playback patterns.
    pathActions.forEach { (path, _) ->
      uriMatcher.addURI("*", "$path", 4)
    }

    uriMatcher
  }

  /**
   * The matcher is built once, on the first call that reaches match, which happens only after the
   * configuration check in handleIntent.
   */
  private val uriMatcher: UriMatcher get() = uriMatcherLazy.value

  @Suppress("LongMethod")
  suspend fun handleIntent(intent: Intent?, onAction: (OneAction) -> Unit) =
    withContext(Dispatchers.Default) {
      if (intent == null || intent.data == null) return@withContext
      // Intents arriving before configuration is ready are dropped rather than queued.
      if (!configRepository.isInitialized()) return@withContext
      val data = intent.data ?: return@withContext

      when (uriMatcher.match(data)) {
        // For example, page/home navigates to template HOME; any extra segment is ignored.
        1 -> {
          onAction(
            OneActionNavigatePage.instance(
              data.pathSegments[1].uppercase(Locale.ROOT)
            )
          )
        }
        // For details/movie/Movie/42 this gives template MOVIE, content type movie and content id
        // 42; a fifth segment is ignored.
        2 -> {
          onAction(
            OneActionNavigatePage.instance(
              template = data.pathSegments[1].uppercase(Locale.ROOT),
              contentId = data.pathSegments[3],
              contentType = data.pathSegments[2].lowercase(Locale.ROOT)
            )
          )
        }
        // Path is playback/type/id, and season and episode come from the query; a missing or
        // non-numeric value becomes 0.
        3 -> {
          var videoId = data.pathSegments[2]
          var contentType = data.pathSegments[1].lowercase(Locale.ROOT)
          val season = data.getQueryParameter("season")?.toIntOrNull() ?: 0
          val episode = data.getQueryParameter("episode")?.toIntOrNull() ?: 0
          val itemSearchParams = ItemSearchParams(season, episode)
          // Only a collection with a nonzero season or episode needs resolving to a concrete item;
          // everything else plays the given id directly.
          if ("COLLECTION".equals(contentType, true) && itemSearchParams.hasSeasonOrEpisode()) {
            Logger.d(
              "Searching for a specific content in a collection " +
                  "($videoId): $itemSearchParams"
            )

            val findContentItemResult =
              contentRepository.findContentItemByParams(videoId, itemSearchParams)
            when (findContentItemResult) {
              is ApiResult.Success -> {
                Logger.d(
                  "Content item found, updating play action parameters with: " +
                      "${findContentItemResult.data}"
                )
                // The found item replaces both id and type, so the play action targets the episode
                // itself rather than the collection.
                videoId = findContentItemResult.data.id
                contentType = findContentItemResult.data.type
              }
              is ApiResult.Error -> {
                val exception = findContentItemResult.cause
                when (exception) {
                  is InitializationException -> {
                    Logger.d("Episode not found. Opening collection page with the specific season tab.")
                    onAction(
                      OneActionNavigatePage.instance(
                        template = "TV_SHOW",
                        contentId = videoId,
                        contentType = contentType.lowercase(Locale.ROOT),
                        itemSearchParams = itemSearchParams
                      )
                    )
                    // Toasts must be shown on the main thread, while this block runs on
                    // Dispatchers.Default.
                    withContext(Dispatchers.Main) { Toast.makeText(
                      application,
                      PrimaryElement.INSTANCE.withBinding(
                        BindingFactory.createElement("itemSearchParams", itemSearchParams)
                      ).translate("voiceSearch.results.episodeNotFound"),
                      Toast.LENGTH_LONG
                    ).show() }
                    return@withContext
                  }
                  is CollectionNotFound -> {
                    Logger.d("Neither season nor episode found, opening collection page.")
                    onAction(
                      OneActionNavigatePage.instance(
                        template = "TV_SHOW",
                        contentId = videoId,
                        contentType = contentType.lowercase(Locale.ROOT)
                      )
                    )

                    withContext(Dispatchers.Main) { Toast.makeText(
                      application,
                      PrimaryElement.INSTANCE.withBinding(
                        BindingFactory.createElement("itemSearchParams", itemSearchParams)
                      ).translate("voiceSearch.results.episodeAndSeasonNotFound"),
                      Toast.LENGTH_LONG
                    ).show() }
                    return@withContext
                  }
                }
              }
            }
          }

          // Any other error type falls through to here and plays the original collection id and
          // type.
          onAction(OneActionPlay.instance(videoId, contentType, itemSearchParams))

          // Login is emitted after play, so a receiver that handles actions in order sees playback
          // requested first and login second.
          if (configRepository.s3ConfigOrDefault.general.deeplink.loginRequiredForPlayback &&
            userDataStore.authState != AuthState.LOGGED_IN
          ) {
            onAction(OneActionLogin())
          }
        }
        4 -> {
          // Code 4 patterns are single segments, so the first segment is the pathActions key that
          // matched.
          val key = data.pathSegments.firstOrNull() ?: return@withContext
          val internalPage = pathActions[key] ?: return@withContext
          when (internalPage) {
            "SEARCH" -> {
              // A missing q becomes an empty search rather than being skipped.
              onAction(OneActionSearch.instance(data.getQueryParameter("q") ?: ""))
            }
            "IAP" -> {
              // entitlementTags is split on commas, so a=b,c yields the two tags a=b and c; absent
              // parameters are passed as null.
              onAction(
                OneActionPurchase.instance(
                  data.getQueryParameter("itemId"),
                  data.getQueryParameter("entitlementTags")?.split(",")?.toTypedArray()
                )
              )
            }
            else -> {
              onAction(OneActionNavigateInternal.instance(internalPage))
            }
          }
        }
        else -> {
          // URIMatcher.NO_MATCH
          if (!URLUtil.isHttpUrl(data.toString()) && !URLUtil.isHttpsUrl(data.toString())) {
            Logger.w("Invalid url $data")
            return@withContext
          }

          try {
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // Application context.
            val urlIntent = Intent(Intent.ACTION_VIEW, Uri.parse(data.toString()))
              .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Resolving a bare http URL finds the default browser's activity, whose package is
            // then pinned on the real URL intent.
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://"))
            val resolveInfo = application.packageManager.resolveActivity(
              browserIntent,
              PackageManager.MATCH_DEFAULT_ONLY
            )
            if (resolveInfo?.activityInfo?.packageName != null)
              urlIntent.setPackage(resolveInfo.activityInfo.packageName)
            application.startActivity(urlIntent)
          } catch (e: Exception) {
            // Failures such as no activity able to handle the URL are logged and swallowed.
            Logger.e(e)
          }
        }
      }
    }

  companion object {
    /**
     * Maps the first path segment to an internal page name; SEARCH and IAP get dedicated actions,
     * and the others become generic internal navigation.
     */
    private val pathActions: Map<String, String> = mapOf(
      "search" to "SEARCH",
      "favorites" to "FAVORITES",
      "settings" to "MORE",
      "program-list" to "PROGRAM_LIST",
      "history" to "WATCH_HISTORY",
      "terms-and-conditions" to "TERMS_AND_CONDITIONS",
      "purchase" to "IAP",
      "ui-test" to "UI_TEST"
    )
  }
}
