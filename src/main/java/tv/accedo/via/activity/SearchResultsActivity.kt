/*
 * Runs free-text searches against the middleware and pages through the results. search resets the
 * list and starts the first request. The scroll listener asks for the next page when the last
 * loaded item becomes visible. load runs each request asynchronously, and show appends the parsed
 * results. A search counter discards responses from searches that have been replaced, and the
 * loading flag stops scrolling from starting overlapping page requests.
 */
package tv.accedo.via.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import tv.accedo.via.R
import tv.accedo.via.configuration.color.ColorScheme
import tv.accedo.via.configuration.translation.Translations
import tv.accedo.via.decorator.ActivityDecorator
import tv.accedo.via.exceptions.ViaException
import tv.accedo.via.model.Item
import tv.accedo.via.network.client.NetworkClient
import tv.accedo.via.network.client.NetworkListener
import tv.accedo.via.network.request.NetworkRequest
import tv.accedo.via.render.container.list.ListContainerAdapter
import tv.accedo.via.repository.PAGE_COUNT
import tv.accedo.via.service.middleware.MiddlewareService
import tv.accedo.via.service.parser.implementations.SearchResultProtoParser
import tv.accedo.via.util.LoginResultListener
import tv.accedo.via.util.SnackyBarUtil
import tv.accedo.via.util.initialization.InitializationHelper

/**
 * The search screen: the word typed is searched on the middleware, and its results are shown as a
 * list container does, the next page being asked for (by the link of the last one) as the list is
 * scrolled to its end.
 */
class SearchResultsActivity : AppCompatActivity() {

    private var loginResultListener: LoginResultListener? = null
    /**
     * Every result of the current search, across all pages; a new adapter is built over this list
     * for each page.
     */
    private val items = ArrayList<Item>()
    /**
     * The next page's link from the latest response; null or empty means there are no more pages.
     */
    private var nextPageUrl: String? = null
    private var loading = false
    /**
     * Incremented for each new search. A response is used only if the id it captured still
     * matches.
     */
    private var searchId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityDecorator.decorateBaseTheme(this, ColorScheme.getHighlightColor())
        super.onCreate(savedInstanceState)
        if (!InitializationHelper.isAppInitialized(this)) {
            finish()
            return
        }
        setContentView(R.layout.activity_item_list)
        findViewById<View>(R.id.item_list_root).setBackgroundColor(ColorScheme.getBackgroundColor())
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        with(findViewById<EditText>(R.id.search_text)) {
            hint = Translations.getSearchWord()
            setTextColor(ColorScheme.getForegroundColor())
            visibility = View.VISIBLE
            setOnEditorActionListener { view, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(view.text.toString().trim())
                }
                // Returning true only for the search action consumes it, so other editor actions
                // keep their default handling.
                actionId == EditorInfo.IME_ACTION_SEARCH
            }
        }
        val list = findViewById<RecyclerView>(R.id.item_list)
        list.layoutManager = LinearLayoutManager(this)
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // For example, with 20 items loaded the last visible position 19 is at least 19,
                // so the next page loads. While that request runs, further scroll events start
                // nothing.
                if (!loading && !nextPageUrl.isNullOrEmpty() && last >= items.size - 1) {
                    load(MiddlewareService.createNextSearchRequest(this@SearchResultsActivity, nextPageUrl))
                }
            }
        })
    }

    private fun search(query: String) {
        if (query.isEmpty()) {
            return
        }
        // Incrementing the id before clearing makes any request still running for the previous
        // search drop its result.
        searchId++
        items.clear()
        findViewById<TextView>(R.id.toolbar_title).text = Translations.getSearchResultsForTerm() + " \"" + query + "\""
        // The query is URI-encoded, and the first page asks for PAGE_COUNT results.
        load(MiddlewareService.createNewSearchRequest(this, Uri.encode(query), PAGE_COUNT, "", ""))
    }

    private fun load(request: NetworkRequest) {
        val id = searchId
        loading = true
        NetworkClient().executeAsynchronously(request, object : NetworkListener<ByteArray> {
            override fun onResponse(response: ByteArray) {
                // A stale response returns before touching loading, because that flag now belongs
                // to the current search's request.
                if (id != searchId) return
                loading = false
                val parser = SearchResultProtoParser(response)
                try {
                    parser.parseData()
                } catch (e: Exception) {
                    // A parse failure takes the same path as a network failure, including the
                    // search-id check, so the user sees the network error message.
                    onFailure(ViaException("15", "005", "Failed to create search model from middleware for url: [" + request.url + "]", e))
                    return
                }
                show(parser.parsedData.items, parser.parsedData.nextPageUrl)
            }

            override fun onFailure(exception: ViaException) {
                if (id != searchId) return
                loading = false
                SnackyBarUtil.createSnackyBar(findViewById(R.id.item_list_root), Translations.getErrorMessageNetwork(), 0).show()
            }
        })
    }

    private fun show(found: List<Item>, next: String?) {
        items.addAll(found)
        nextPageUrl = next
        val list = findViewById<RecyclerView>(R.id.item_list)
        // The first visible position is read before the adapter is replaced and then restored, so
        // appending a page does not jump to the top. With no visible item, -1 becomes 0.
        val shown = (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        list.adapter = ListContainerAdapter(items)
        list.scrollToPosition(Math.max(shown, 0))
        with(findViewById<TextView>(R.id.item_list_message)) {
            text = Translations.getNoSearchResults()
            setTextColor(ColorScheme.getForegroundColor())
            // The no-results message shows only when the whole list is empty, not when a later
            // page adds nothing.
            visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    /**
     * The listener is told the result of the login or subscription that a tapped item asked for.
     */
    fun setOnLoginListener(listener: LoginResultListener) {
        loginResultListener = listener
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to the listener, whatever its request code.
        loginResultListener?.onLoginResult(resultCode, data)
    }
}
