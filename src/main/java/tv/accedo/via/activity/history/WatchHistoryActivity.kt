/*
 * Lists the signed-in user's watch history through WatchHistoryViewModel and lets the user clear
 * it. onCreate builds the list view and, only for a signed-in user, observes getWatchHistory. A
 * success replaces the adapter and a failure goes to the view model's userMessage; the view
 * model's loading event drives the base spinner. The delete-all menu entry asks for confirmation
 * first, then observes deleteWatchHistory and empties the list only when no error comes back.
 */
package tv.accedo.via.activity.history

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuItemCompat
import androidx.mediarouter.app.MediaRouteActionProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import tv.accedo.via.R
import com.google.android.gms.cast.framework.CastButtonFactory

import tv.accedo.via.activity.BaseActivity
import tv.accedo.via.activity.SettingsActivity
import tv.accedo.via.activity.user.CustomMediaRouteDialogFactory
import tv.accedo.via.configuration.color.ColorScheme
import tv.accedo.via.configuration.translation.Translations
import tv.accedo.via.model.Item
import tv.accedo.via.render.container.list.ListContainerAdapter
import tv.accedo.via.repository.PAGE_COUNT
import tv.accedo.via.repository.Status
import tv.accedo.via.util.UserUtils
import tv.accedo.via.viewmodel.WatchHistoryViewModel

/**
 * The watch history screen, on WatchHistoryViewModel: lists what the user watched, most recent
 * first, as a list container does; its menu clears the whole history once confirmed, opens the
 * settings and, where casting is on, the cast button.
 */
class WatchHistoryActivity : BaseActivity<WatchHistoryViewModel>() {

    override fun viewModel(): Class<WatchHistoryViewModel> = WatchHistoryViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base onCreate may already have finished the activity; then no view is built and
        // nothing is observed.
        if (isFinishing) {
            return
        }
        decorateActivity(true)
        setContentView(R.layout.activity_item_list)
        findViewById<View>(R.id.item_list_root).setBackgroundColor(ColorScheme.getBackgroundColor())
        createSnackBarReceiver(findViewById(R.id.item_list_root))
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        setToolbarTitle(Translations.getWatchHistoryTitle())
        findViewById<View>(R.id.toolbar_title).alpha = 1.0f
        findViewById<RecyclerView>(R.id.item_list).layoutManager = LinearLayoutManager(this)
        // This is observed before any request, so the spinner follows both the history load and a
        // later delete.
        viewModel.getLoadingEvent().observe(this) { handleLoadingSpinnerVisibility(it) }
        // The history is the signed-in user's.
        if (UserUtils.isLoggedIn()) {
            load()
        } else {
            showMessage(Translations.getWatchedNeedsLogin())
        }
    }

    private fun load() {
        // One request of PAGE_COUNT entries; unlike the favourites screen, nothing here asks for a
        // further page.
        viewModel.getWatchHistory(PAGE_COUNT).observe(this) { history ->
            if (history.status == Status.SUCCESS) {
                // Each status is taken to carry its payload, data on success and viaError
                // otherwise, and both are unwrapped with !!.
                show(history.data!!.items)
            } else {
                viewModel.userMessage(history.viaError!!.viaException, Translations.getErrorMessageNetwork())
            }
        }
    }

    private fun show(items: List<Item>) {
        // A new adapter replaces the old one. An empty list shows the two-line hint and a
        // non-empty one hides the message.
        findViewById<RecyclerView>(R.id.item_list).adapter = ListContainerAdapter(items)
        showMessage(if (items.isEmpty()) Translations.getNoVideosWatched() + "\n" + Translations.getHowToAddToWatched() else null)
    }

    private fun showMessage(message: String?) {
        with(findViewById<TextView>(R.id.item_list_message)) {
            text = message
            setTextColor(ColorScheme.getForegroundColor())
            // A null message hides the text view entirely rather than leaving an empty line.
            visibility = if (message == null) View.GONE else View.VISIBLE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.watch_history, menu)
        // The cast button is added only where casting is enabled, and its route dialogs come from
        // CustomMediaRouteDialogFactory instead of the provider's own.
        if (configManager.isCastEnabled(this)) {
            val routeItem = CastButtonFactory.setUpMediaRouteButton(applicationContext, menu, R.id.media_route_menu_item)
            (MenuItemCompat.getActionProvider(routeItem) as MediaRouteActionProvider).dialogFactory = CustomMediaRouteDialogFactory()
        }
        // Returning true makes the inflated menu show.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.settings -> {
                startActivity(Intent(this, SettingsActivity::class.java))
                return true
            }
            // The toolbar's home button closes the screen rather than navigating to a parent.
            android.R.id.home -> {
                finish()
                return true
            }
            R.id.watch_history_menu_delete_all -> {
                showDeleteAllDialog()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun showDeleteAllDialog() {
        AlertDialog.Builder(this)
                .setMessage(Translations.getRemoveAllWatchHistoryConfirmation())
                .setPositiveButton(Translations.getOkText()) { _, _ ->
                    viewModel.deleteWatchHistory().observe(this) { error ->
                        if (error == null) {
                            show(emptyList())
                        } else {
                            viewModel.userMessage(error, Translations.getWatchedRemoveFailure())
                        }
                    }
                }
                .setNegativeButton(Translations.getCancel(), null)
                .show()
    }
}
