/*
 * Shows a collection page taken from FragmentManager by the page id in the intent, and finishes
 * when none is found. Its non-null containers become the seasons: SeasonsAdapter lists them and
 * calls onSeasonSelected, which remembers the season and rebuilds EpisodesAdapter with the current
 * bookmarks. The first season is shown at once without bookmarks. onResume fetches the bookmarks
 * for signed-in users with watch history on and rebuilds the shown season with them. The favourite
 * toggle acts on the page itself, and login results go to a listener registered by a tapped item.
 */
package tv.accedo.via.activity.collection

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import tv.accedo.via.R
import tv.accedo.via.activity.BaseActivity
import tv.accedo.via.activity.details.DetailsUI
import tv.accedo.via.configuration.color.ColorScheme
import tv.accedo.via.configuration.font.Fonts
import tv.accedo.via.fragment.FragmentManager
import tv.accedo.via.model.Container
import tv.accedo.via.model.Item
import tv.accedo.via.model.Page
import tv.accedo.via.model.bookmarks.Bookmark
import tv.accedo.via.navigation.action.PageNavigationAction
import tv.accedo.via.navigation.actionbar.ActionBarDecorator
import tv.accedo.via.render.item.ItemUtils
import tv.accedo.via.repository.Status
import tv.accedo.via.util.LoginResultListener
import tv.accedo.via.util.UserUtils
import tv.accedo.via.viewmodel.CollectionPageViewModel

/**
 * The collection (seasons and episodes) screen, on CollectionPageViewModel: a page of the
 * collection template, whose containers are its seasons. The seasons are listed by
 * SeasonsAdapter; the episodes of the chosen one by EpisodesAdapter, with the user's bookmarks.
 * The page itself can be a favourite.
 */
class CollectionPageActivity : BaseActivity<CollectionPageViewModel>(), SeasonsAdapter.SeasonSelectListener {

    private var loginResultListener: LoginResultListener? = null
    private lateinit var page: Page
    /**
     * Non-null containers of the page; onSeasonSelected looks selections up here.
     */
    private lateinit var seasons: List<Container>
    private lateinit var episodes: RecyclerView
    /**
     * Season shown now; onResume rebuilds its episodes when bookmarks arrive.
     */
    private var season: Container? = null
    /**
     * Empty until the first bookmarks fetch, so the first render shows no progress.
     */
    private var bookmarks: List<Bookmark> = emptyList()
    private var isFavorite = false

    override fun viewModel(): Class<CollectionPageViewModel> = CollectionPageViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) {
            return
        }
        // When no collection page matches the id, the screen finishes before any layout is set.
        page = FragmentManager.getInstance().getCollectionPage(intent.getStringExtra(PageNavigationAction.PAGE_ID_INTENT_KEY))
                ?: return finish()
        setContentView(R.layout.activity_collection_page)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        ActionBarDecorator.decorateActionBar(supportActionBar, page.title, true, ColorScheme.getForegroundColor(),
                ColorScheme.getSecondaryBackgroundColor())
        findViewById<View>(R.id.collection_page_container).setBackgroundColor(ColorScheme.getSecondaryBackgroundColor())
        bind(findViewById(R.id.collection_page_title), page.title)
        bind(findViewById(R.id.collection_page_description), page.attributes["description"] ?: "")
        ItemUtils.setCollectionPageImage(findViewById(R.id.collection_page_image), page.attributes["image"])
        viewModel.getLoadingEvent().observe(this) { handleLoadingSpinnerVisibility(it) }

        seasons = page.containers.filterNotNull()
        val seasonsAdapter = SeasonsAdapter(seasons)
        seasonsAdapter.setSeasonSelectListener(this)
        findViewById<RecyclerView>(R.id.collection_page_seasons).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = seasonsAdapter
        }
        episodes = findViewById(R.id.collection_page_episodes)
        episodes.layoutManager = LinearLayoutManager(this)
        // A page with no seasons leaves the episode list empty.
        seasons.firstOrNull()?.let { onSeasonSelected(it.items) }
        setupFavorites()
    }

    override fun onResume() {
        super.onResume()
        // The bookmarks change while episodes are watched from here.
        if (::page.isInitialized && UserUtils.isLoggedIn() && configManager.shouldEnableWatchHistory()) {
            viewModel.getBookmarks().observe(this) { resource ->
                bookmarks = resource.data ?: emptyList()
                season?.let { onSeasonSelected(it.items) }
            }
        }
    }

    /**
     * The season is matched by the identity of its items list, so the caller must pass the very
     * list it got from a season; any other list makes first throw.
     */
    override fun onSeasonSelected(items: List<Item>) {
        season = seasons.first { it.items === items }
        // Each selection gets a new adapter with the page id, the season title and the current
        // bookmarks.
        episodes.adapter = EpisodesAdapter(page.id, season!!.title, items, bookmarks)
    }

    /**
     * With favourites off, the toggle stays as laid out and gets no listener. A failed add or
     * remove is ignored, and the icon stays as it was.
     */
    private fun setupFavorites() {
        if (!configManager.shouldEnableFavorites()) {
            return
        }
        val favorite = findViewById<View>(R.id.collection_page_favorite_container)
        favorite.visibility = View.VISIBLE
        val icon = findViewById<ImageView>(R.id.collection_page_favorite_icon)
        val label = findViewById<TextView>(R.id.collection_page_favorite_label)
        viewModel.checkFavoriteStatus(page).observe(this) { resource ->
            isFavorite = resource.data == true
            // A fresh DetailsUI is used only to paint the icon and label.
            DetailsUI().setAsFavorite(this, isFavorite, icon, label)
        }
        favorite.setOnClickListener {
            val change = if (isFavorite) viewModel.removeItemFromFavorites(page) else viewModel.addItemToFavorites(page)
            change.observe(this) { resource ->
                if (resource.status == Status.SUCCESS) {
                    isFavorite = !isFavorite
                    DetailsUI().setAsFavorite(this, isFavorite, icon, label)
                }
            }
        }
    }

    /**
     * Gives the title and description the paragraph font and the secondary foreground colour.
     */
    private fun bind(view: TextView, text: String) {
        view.text = text
        view.typeface = Fonts.getParagraphTypeface()
        view.setTextColor(ColorScheme.getSecondaryForegroundColor())
    }

    /**
     * The listener is told the result of the login or subscription that a tapped item asked for.
     */
    fun setOnLoginListener(listener: LoginResultListener) {
        loginResultListener = listener
    }

    /**
     * Results only go to the listener; no screen state is refreshed here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        loginResultListener?.onLoginResult(resultCode, data)
    }
}
