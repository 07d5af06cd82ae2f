/*
 * Shows one article passed in the launching intent and lets the user favourite and share it.
 * onCreate lays out the header from the Item, then setupFavorites and loadRelated attach LiveData
 * observers from ArticleViewModel that update the favourite icon and fill the related shelf when
 * their results arrive. The item and the isFavorite flag are the state those observers and the
 * menu handlers share. item is set in onCreate before either setup runs, and both setups read it.
 */
package tv.accedo.via.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import tv.accedo.via.R
import tv.accedo.via.activity.details.DetailsUI
import tv.accedo.via.activity.related.RelatedShelfAdapter
import tv.accedo.via.activity.related.RelatedShelfContainer
import tv.accedo.via.configuration.color.ColorScheme
import tv.accedo.via.configuration.font.Fonts
import tv.accedo.via.configuration.translation.Translations
import tv.accedo.via.decorator.ActivityDecorator
import tv.accedo.via.model.Container
import tv.accedo.via.model.Item
import tv.accedo.via.navigation.DefaultNavigationManager
import tv.accedo.via.navigation.actionbar.ActionBarDecorator
import tv.accedo.via.render.DefaultRendererLocator
import tv.accedo.via.render.item.ItemUtils
import tv.accedo.via.repository.Status
import tv.accedo.via.util.MarkdownUtil
import tv.accedo.via.viewmodel.ArticleViewModel

/**
 * The article screen, on ArticleViewModel: the article's image, title and text (its markdown
 * description, through MarkdownUtil), the favourite toggle, the shelf of the configured
 * recommendation container and sharing.
 */
class ArticleActivity : BaseActivity<ArticleViewModel>() {

    private val detailsUI = DetailsUI()
    private lateinit var item: Item
    private var isFavorite = false

    override fun viewModel(): Class<ArticleViewModel> = ArticleViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base class's onCreate has already finished the activity, no layout is inflated
        // and no observers are attached.
        if (isFinishing) {
            return
        }
        setContentView(R.layout.activity_article)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        ActionBarDecorator.decorateActionBar(supportActionBar, "", true, ColorScheme.getForegroundColor(),
                ColorScheme.getSecondaryBackgroundColor())
        // The item extra is required: a launch without it throws here, and the favourite,
        // related-shelf and share code all read this field.
        item = intent.getParcelableExtra(VideoDetailsActivity.EXTRA_ITEM)!!
        findViewById<View>(R.id.article_details_container).setBackgroundColor(ColorScheme.getSecondaryBackgroundColor())
        ItemUtils.setArticleDetailImage(findViewById(R.id.article_details_image), item)
        findViewById<TextView>(R.id.article_details_title).apply {
            text = item.title
            typeface = Fonts.getHeadlineTypeface()
            setTextColor(ColorScheme.getSecondaryForegroundColor())
        }
        // An article without a description attribute renders empty markdown text instead of
        // failing.
        MarkdownUtil.showMarkDownText(item.attributes["description"] ?: "", findViewById<WebView>(R.id.article_details_web_view))
        setupFavorites()
        loadRelated()
    }

    private fun setupFavorites() {
        // The favourites views are always initialised first. With favourites disabled they are
        // hidden, and no status query or click listener is set up.
        detailsUI.initFavoritesContainerArticleDetails(this)
        if (!configManager.shouldEnableFavorites()) {
            detailsUI.hideFavoritesUIArticleDetails()
            return
        }
        detailsUI.showFavoritesUIArticleDetails(this)
        // Only data equal to true marks the item as a favourite; null data counts as not
        // favourite.
        viewModel.checkFavoriteStatus(item).observe(this) { resource ->
            isFavorite = resource.data == true
            detailsUI.setAsFavoriteArticleDetails(this, isFavorite)
        }
        findViewById<View>(R.id.article_details_favorite_container).setOnClickListener {
            // The current flag picks the call: a favourite is removed, any other item is added.
            // Each tap starts a new request with its own observer.
            val change = if (isFavorite) viewModel.removeItemFromFavorites(item) else viewModel.addItemToFavorites(item)
            change.observe(this) { resource ->
                if (resource.status == Status.SUCCESS) {
                    // The flag is flipped only on success, so a failed request leaves both the
                    // state and the icon unchanged.
                    isFavorite = !isFavorite
                    detailsUI.setAsFavoriteArticleDetails(this, isFavorite)
                }
            }
        }
    }

    private fun loadRelated() {
        val containerId = configManager.recommendationContainer
        // Without a configured recommendation container, related content is never requested.
        if (containerId.isNullOrEmpty()) {
            return
        }
        viewModel.getRelatedContent(containerId).observe(this) { resource ->
            val items = resource.data
            // On failure or an empty result nothing is drawn, and the related area stays as laid
            // out.
            if (resource.status == Status.SUCCESS && !items.isNullOrEmpty()) {
                // The fetched items are wrapped in a container built here, with the landscape
                // shelf template and the related-content title, so the shelf renderer can draw
                // them from an empty view.
                val container = Container(true, containerId, Translations.getRelatedContentTitle(),
                        "go-container-shelf-landscape", "", "", items, emptyMap())
                RelatedShelfContainer(RelatedShelfAdapter(items, DefaultRendererLocator.getInstance(),
                        DefaultNavigationManager.getInstance(), null), true)
                        .renderFromEmptyView(container, findViewById<ViewGroup>(R.id.article_details_related_container))
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.article, menu)
        // The media route button is always hidden on this screen. Share shows only when the
        // configuration enables it.
        menu.findItem(R.id.media_route_menu_item).isVisible = false
        menu.findItem(R.id.share).isVisible = configManager.isShareEnabled
        ActivityDecorator.decorateSettingsTextColorForDetails(menu)
        return true
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.share -> {
                // The link joins the scheme and host string resources with /item/ and the item id.
                // The sent text is the share translation, the title and that link, separated by
                // spaces.
                val link = getString(R.string.scheme) + "://" + getString(R.string.host) + "/item/" + item.id
                startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, Translations.getShareText() + " " + item.title + " " + link),
                        Translations.getShare()))
            }
            // Up finishes the activity. Both handled cases return true; every other item goes to
            // the base class.
            android.R.id.home -> finish()
            else -> return super.onOptionsItemSelected(menuItem)
        }
        return true
    }
}
