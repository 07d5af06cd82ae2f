/*
 * Serves search suggestions to the Android system search UI as a read-only content provider. A
 * query that arrives on a suggestion path first passes the search feature check. Its first
 * selection argument then goes to the content repository, which is called while blocking on the IO
 * dispatcher. Each returned item is turned into one MatrixCursor row through the templates of the
 * enabled global search configuration. Insert, update and delete are rejected, and both
 * repositories are fetched from their Dagger providers on every call.
 */
package tv.accedo.one.app.search

import android.app.Application
import android.app.SearchManager
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.BaseColumns
import app.api.service.ApiResult
import app.binding.PrimaryElement
import app.device.BindingContextKt
import app.device.FeatureConfigKt
import com.fexy.gousatv.R
import dagger.android.DaggerContentProvider
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import repositories.ConfigRepository
import repositories.ContentRepository
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.content.ContentItem
import java.util.concurrent.TimeUnit

class SearchProvider : DaggerContentProvider() {
    @Inject
    lateinit var contentRepository: Provider<ContentRepository>

    @Inject
    lateinit var configRepository: Provider<ConfigRepository>

    @Inject
    lateinit var application: Application

    /**
     * Shared base context; each row binds its own item onto it through withBinding, so items do
     * not leak into one another.
     */
    private var bindingContext: BindingContext = PrimaryElement.INSTANCE

    companion object {
        /**
         * Column order must match, by position, the values that buildSearchRow returns.
         */
        private val SUGGEST_COLUMNS = arrayOf(
            BaseColumns._ID,
            SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_TEXT_2,
            SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE,
            SearchManager.SUGGEST_COLUMN_INTENT_DATA,
            SearchManager.SUGGEST_COLUMN_DURATION,
            SearchManager.SUGGEST_COLUMN_PRODUCTION_YEAR,
        )
    }

    val authorities: Array<String>
        get() = arrayOf(context?.getString(R.string.search_content_provider).orEmpty())

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        throw UnsupportedOperationException()
    }

    override fun getType(uri: Uri): String {
        return SearchManager.SUGGEST_MIME_TYPE
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw UnsupportedOperationException()
    }

    override fun query(
        uri: Uri, projection: Array<String>?, selection: String?,
        selectionArgs: Array<String>?, sortOrder: String?
    ): Cursor? {
        // Returning null instead of an empty cursor yields no suggestions while search is disabled
        // in the config.
        if (!FeatureConfigKt.hasEnabledSearch(configRepository.get().s3ConfigOrDefault)) {
            return null
        }
        // Only the first selection argument is used; absent or empty arguments send an empty query
        // to the repository.
        val query = if (selectionArgs.orEmpty().isNotEmpty()) selectionArgs.orEmpty()[0] else ""
        // The matcher is rebuilt on every query, and all registered patterns share code 3, so any
        // other URI throws.
        return when (buildUriMatcher().match(uri)) {
            3 -> getSearchResults(query).also {
                it.setNotificationUri(
                    context?.contentResolver, uri
                )
            }

            else -> throw UnsupportedOperationException("Unknown uri: $uri")
        }
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        throw UnsupportedOperationException()
    }

    /**
     * Registers four patterns per authority: the suggestion path with and without one trailing
     * segment, each also under a "search/" prefix, e.g. search/search_suggest_query/abc.
     */
    private fun buildUriMatcher(): UriMatcher {
        val matcher = UriMatcher(UriMatcher.NO_MATCH)
        authorities.forEach { authority ->
            matcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY, 3)
            matcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", 3)
            matcher.addURI(
                authority,
                "search/" + SearchManager.SUGGEST_URI_PATH_QUERY, 3
            )
            matcher.addURI(
                authority,
                "search/" + SearchManager.SUGGEST_URI_PATH_QUERY + "/*", 3
            )
        }
        return matcher
    }

    private fun getSearchResults(query: String): Cursor {
        val cursor = MatrixCursor(SUGGEST_COLUMNS)
        // Blocks the calling provider thread until the repository answers; an error result leaves
        // the cursor with no rows.
        val rows = runBlocking(Dispatchers.IO) {
            contentRepository.get().getFirstPage(query).let {
                when (it) {
                    is ApiResult.Success -> {
                        // The list index becomes the _ID column, and empty rows are skipped.
                        it.data.data.forEachIndexed { index, item ->
                            buildSearchRow(item, index).takeIf { row -> row.isNotEmpty() }?.let { row -> cursor.addRow(row) }
                        }
                    }
                    is ApiResult.Error -> {

                    }
                }
            }
            cursor
        }
        return rows
    }

    /**
     * Returns an empty array when no search feature is enabled or it has no global search
     * properties, which tells the caller to skip the item.
     */
    private fun buildSearchRow(item: ContentItem, index: Int): Array<out Any?> {
        val config = configRepository.get().s3ConfigOrDefault
        // Only the first enabled search entry supplies the templates.
        val search = config.features.search.firstOrNull { it.enabled } ?: return emptyArray()
        val globalSearch = search.properties?.globalSearch ?: return emptyArray()
        val context = bindingContext.withBinding(item)

        return arrayOf(
            index,
            context.evaluate(globalSearch.itemTitle),
            context.evaluate(globalSearch.itemDescription),
            BindingContextKt.urlForKeyPath(context, globalSearch.itemImage),
            configRepository.get().s3ConfigOrDefault.general.deeplink.let {
                // The intent data is the app's deeplink scheme joined with a path that is built
                // from the item's subtype, type and id, in that order.
                Uri.Builder()
                    .scheme(application.getString(R.string.deeplink_appscheme))
                    .appendEncodedPath(context.evaluate("details/{{item.subtype}}/{{item.type}}/{{item.id}}"))
                    .build().toString()
            },
            context.evaluate(globalSearch.itemDuration)
                .let { if (it.isNotEmpty()) TimeUnit.SECONDS.toMillis(it.toLong()) else 0L },
            context.evaluate(globalSearch.itemReleaseDate)
        )
    }
}
