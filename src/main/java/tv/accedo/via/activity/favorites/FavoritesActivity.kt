/*
 * Shows the user's favourites a page at a time. onResume clears the list and asks
 * FavoritesRepository for the first page. onSuccess appends each page and keeps its next-page URL,
 * and the scroll listener asks for that URL once the last row is in view. The loading flag is set
 * in load and cleared in both callbacks, so a second request can't start while one is pending.
 * With remote favourites and no signed-in user, nothing is fetched and a login message shows
 * instead.
 */
package tv.accedo.via.activity.favorites

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import tv.accedo.via.R
import tv.accedo.via.configuration.ConfigManager
import tv.accedo.via.configuration.color.ColorScheme
import tv.accedo.via.configuration.translation.Translations
import tv.accedo.via.decorator.ActivityDecorator
import tv.accedo.via.exceptions.ViaException
import tv.accedo.via.model.Item
import tv.accedo.via.model.search.SearchResult
import tv.accedo.via.render.container.list.ListContainerAdapter
import tv.accedo.via.repository.FavoritesRepository
import tv.accedo.via.util.SnackyBarUtil
import tv.accedo.via.util.UserUtils
import tv.accedo.via.util.initialization.InitializationHelper

/**
 * The user's favourites screen: the favourites of FavoritesRepository (kept on the middleware or
 * on the device, as the configuration says), shown as a list container does, a page at a time
 * as the list is scrolled to its end.
 */
class FavoritesActivity : AppCompatActivity(), FavoritesRepository.GetFavoritesCallback {

    /**
     * Every page received since the last onResume, in arrival order; a new adapter is built over
     * this list after each page.
     */
    private val items = ArrayList<Item>()
    /**
     * Null or empty means there is no further page, which also keeps the scroll listener from
     * loading.
     */
    private var nextPageUrl: String? = null
    private var loading = false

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
        with(findViewById<TextView>(R.id.toolbar_title)) {
            text = Translations.getFavorites()
            setTextColor(ColorScheme.getForegroundColor())
        }
        val list = findViewById<RecyclerView>(R.id.item_list)
        list.layoutManager = LinearLayoutManager(this)
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // This runs on every scroll step and asks for the next page once the last visible
                // row is the last item. Example: with 20 items, last position 19 meets 19 >= 19
                // and loads nextPageUrl, unless a request is pending or there is no next page.
                if (!loading && !nextPageUrl.isNullOrEmpty() && last >= items.size - 1) {
                    load(nextPageUrl)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Favourites kept on the middleware are the signed-in user's.
        if (ConfigManager.getInstance().isRemoteFavoritesEnabled && !UserUtils.isLoggedIn()) {
            showMessage(Translations.getFavoritesNeedLogin())
            return
        }
        // Favourites change on other screens, so the list starts again each time it shows.
        items.clear()
        load(null)
    }

    private fun load(pageUrl: String?) {
        loading = true
        FavoritesRepository(application).getFavorites(this, pageUrl)
    }

    override fun onSuccess(items: SearchResult) {
        loading = false
        // The parameter shadows the field, so this.items is the screen's list and items.items is
        // the page just received.
        this.items.addAll(items.items)
        nextPageUrl = items.nextPageUrl
        val list = findViewById<RecyclerView>(R.id.item_list)
        // The first visible row is read before the adapter is replaced and scrolled back to
        // afterwards, so an appended page doesn't jump the list to the top. RecyclerView's
        // NO_POSITION (-1), returned when nothing is shown, becomes 0.
        val shown = (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        list.adapter = ListContainerAdapter(this.items)
        list.scrollToPosition(Math.max(shown, 0))
        showMessage(if (this.items.isEmpty()) Translations.getNoFavoritesAdded() + "\n" + Translations.getHowToAddFavorites() else null)
    }

    private fun showMessage(message: String?) {
        with(findViewById<TextView>(R.id.item_list_message)) {
            text = message
            setTextColor(ColorScheme.getForegroundColor())
            visibility = if (message == null) View.GONE else View.VISIBLE
        }
    }

    override fun onError(exception: ViaException) {
        // nextPageUrl is left as it was, so the next scroll to the end asks for the same page
        // again.
        loading = false
        SnackyBarUtil.createSnackyBar(findViewById(R.id.item_list_root), Translations.getErrorMessageNetwork(), 0).show()
    }
}
