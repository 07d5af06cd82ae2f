/*
 * Shows the user's offline videos from a Brightcove offline catalog as a list, where each row can
 * be deleted, paused, resumed or started, and shows the storage left on the data partition in a
 * snackbar. onCreate builds the catalog and collects the downloaded, downloading, queued and
 * paused videos. It turns them into Item rows loaded from shared preferences and hands those rows
 * to DownloadResultsAdapter, together with two static maps that hold progress and status per
 * video. These maps are the shared state: checkVideoDownloadStatus seeds them from the catalog,
 * and a broadcast receiver updates them from DownloadService, after which notifyAdapterChange asks
 * the adapter to redraw the matching rows. Row actions arrive through icon taps (dispatched on the
 * catalog's status code), a left swipe, or the delete-all menu entry.
 */
package tv.accedo.via.activity.download;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.mediarouter.app.MediaRouteActionProvider;
import androidx.mediarouter.app.MediaRouteChooserDialogFragment;
import androidx.mediarouter.app.MediaRouteControllerDialogFragment;
import androidx.mediarouter.app.MediaRouteDialogFactory;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brightcove.player.edge.OfflineCatalog;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.model.Video;
import com.google.android.gms.cast.framework.CastButtonFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.accedo.via.R;
import tv.accedo.via.activity.SettingsActivity;
import tv.accedo.via.chromecast.CustomMediaRouteChooserDialogFragment;
import tv.accedo.via.chromecast.CustomMediaRouteControllerDialogFragment;
import tv.accedo.via.configuration.ConfigManager;
import tv.accedo.via.configuration.color.ColorScheme;
import tv.accedo.via.configuration.font.Fonts;
import tv.accedo.via.configuration.translation.Translations;
import tv.accedo.via.decorator.ActivityDecorator;
import tv.accedo.via.model.Item;
import tv.accedo.via.model.search.SearchResult;
import tv.accedo.via.navigation.actionbar.ActionBarDecorator;
import tv.accedo.via.service.DownloadService;
import tv.accedo.via.snackyBar.SnackyBar;
import tv.accedo.via.util.AnalyticsManager;
import tv.accedo.via.util.DownloadUtil;
import tv.accedo.via.util.LoginResultListener;
import tv.accedo.via.util.PreviewUtil;
import tv.accedo.via.util.ServiceUtils;
import tv.accedo.via.util.SnackyBarUtil;
import tv.accedo.via.util.ToastHelper;
import tv.accedo.via.util.configuration.ConfigUtils;
import tv.accedo.via.util.orientation.OrientationLocker;

/**
 * The DownloadActivity handles the view which displays the videos that are
 * downloaded, downloading, queued or paused for offline viewing
 */
public class DownloadActivity extends AppCompatActivity implements DownloadResultsAdapter.downloadIconClicked {
    private CoordinatorLayout mDownloadedListParent;
    private RecyclerView mRecyclerView;
    /**
     * Root layout that the storage snackbar is attached to in showAvailableSpace.
     */
    private RelativeLayout mParentContainer;
    private RelativeLayout mDownloadEmptyContainer;
    /**
     * Stays null until showVideos runs with at least one video, which is why notifyAdapterChange,
     * onConfigurationChanged and deleteAllDownloadedVideos test it before use.
     */
    private DownloadResultsAdapter mDownloadResultsAdapter;
    private ProgressBar mProgressBar;
    /**
     * One Paint shared by every swipe frame drawn in onChildDraw; its color is set again on each
     * frame before the background is drawn.
     */
    private Paint mPaint = new Paint();


    // Download

    /**
     * Download progress and status per video id, kept across instances of
     * this activity
     */
    public static HashMap<String, Double> videoDownloadProgress = new HashMap<>();
    /**
     * Keys are the ids passed in by the catalog or the service broadcast. Values are written by
     * checkVideoDownloadStatus and the receiver. The adapter gets these same map objects in
     * showVideos, so later writes reach it without building a new adapter.
     */
    public static HashMap<String, DownloadUtil.VideoDownloadStatus> videoDownloadStatus = new HashMap<>();
    /**
     * Filled once by fetchVideos in catalog-query order. Its size chooses between the empty view
     * and the list, and rows removed later by delete or swipe are not taken out of it.
     */
    private List<Video> videos = new ArrayList<>();
    /**
     * Built once by initializeCatalog and used for every status query, cancel and delete made
     * here; it is also handed to the adapter.
     */
    private OfflineCatalog offlineCatalog;
    private EventEmitter eventEmitter;

    public static LoginResultListener sLoginResultListener;
    private final String TAG = "downloadActivity";
    /**
     * Cast menu item, assigned only when casting is enabled in onCreateOptionsMenu.
     */
    private MenuItem mMediaRouteMenuItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order of steps matters: the catalog has to exist before fetchVideos queries it, and
        // the views have to be looked up before showEmptyInfo or showVideos change their
        // visibility.
        super.onCreate(savedInstanceState);
        OrientationLocker.lockOrientation(this);
        ActivityDecorator.decorateBaseTheme(this, ColorScheme.getHighlightColor());
        ActivityDecorator.decorateRecentTaskList(this, ColorScheme.getHighlightColor());
        setContentView(R.layout.activity_download);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        mParentContainer = (RelativeLayout) findViewById(R.id.download_parent);
        mDownloadedListParent = (CoordinatorLayout) findViewById(R.id.main_content);
        mRecyclerView = (RecyclerView) findViewById(R.id.download_list);
        mRecyclerView.setBackgroundColor(ColorScheme.getSecondaryBackgroundColor());
        mDownloadEmptyContainer = (RelativeLayout) findViewById(R.id.download_empty_container);
        mProgressBar = (ProgressBar) findViewById(R.id.via_progress_bar);
        setupActionBar(Translations.getDownloadTitle());
        setPageBackground(findViewById(R.id.download_parent));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(DownloadActivity.this));
        // DOWNLOAD STUFF
        initializeCatalog();
        // Example: with two downloaded videos and one paused video, the list holds three entries,
        // downloaded first, so the else branch builds three rows and calls showVideos.
        fetchVideos();
        if (videos.size() == 0) {
            showEmptyInfo();
        }  else {
            showVideos(videosToSearchResultAdapter(videos));
        }
    }

    private void setupActionBar(String title) {
        // Title comes from translations and colors from the secondary scheme. Home is shown as an
        // up arrow with no app icon and is tinted with the highlight color; tapping it finishes
        // the activity in onOptionsItemSelected.
        ActionBarDecorator.decorateActionBar(getSupportActionBar(),
                                             title,
                                             true,
                                             ColorScheme.getSecondaryForegroundColor(),
                                             ColorScheme.getSecondaryBackgroundColor());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        ActionBarDecorator.decorateBackButton(this, getSupportActionBar(), ColorScheme.getHighlightColor());
    }

    private void setPageBackground(View view) {
        // Paints the given view with the page background color and then styles the status bar for
        // this activity.
        view.setBackgroundColor(ColorScheme.getBackgroundColor());
        ActivityDecorator.decorateStatusBar(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds every row after a configuration change, but only once both the list and its
        // adapter exist.
        if (mRecyclerView != null && mDownloadResultsAdapter != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the remote configuration each time the screen becomes visible; onResume then
        // invalidates the menu so that the cast entry follows the fresh values.
        ConfigUtils.refetchConfig();
    }

    @Override
    protected void onResume() {
        // Each resume redraws the menu, applies preview handling to the page root, shows free
        // storage, and registers the receiver for "notification" broadcasts. onPause unregisters
        // the receiver, so service updates reach this screen only while it is in the foreground,
        // while the static maps keep what was last received.
        super.onResume();
        // make sure menuItems are hidden or shown with respect to the
        // Tenant Configuration
        invalidateOptionsMenu();
        PreviewUtil.handlePreviewMode(findViewById(R.id.download_parent));
        // Free space is measured again and the snackbar is shown on every resume, not only on
        // first launch.
        showAvailableSpace();

        /**
         * register to get notifications about update
         */
        registerReceiver(DownloadServiceBroadcastReceiver, new IntentFilter("notification"));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Save the user's current state
        super.onSaveInstanceState(savedInstanceState);

        // Writes false under a key read from a string resource each time the state is saved.
        savedInstanceState.putBoolean(getResources().getString(R.string.transition_after_rotation),
                                      false);
    }


    /**
     * method for initializing offlineCatalog and eventEmitter
     */
    private void initializeCatalog() {
        // Returns early so the catalog and emitter are built only once per activity instance.
        if (offlineCatalog != null) return;
        // Every method of this emitter does nothing, and on and once return 0. Nothing the catalog
        // emits reaches a listener here; status comes instead from DownloadUtil queries and the
        // service's broadcasts.
        eventEmitter = new EventEmitter() {
            @Override
            public void emit(String s) {

            }

            @Override
            public void emit(String s, Map<String, Object> map) {

            }

            @Override
            public int once(String s, EventListener eventListener) {
                return 0;
            }

            @Override
            public int on(String s, EventListener eventListener) {
                return 0;
            }

            @Override
            public void off() {

            }

            @Override
            public void off(String s, int i) {

            }

            @Override
            public void request(String s, Map<String, Object> map, EventListener eventListener) {

            }

            @Override
            public void request(String s, EventListener eventListener) {

            }

            @Override
            public void respond(Event event) {

            }

            @Override
            public void respond(Map<String, Object> map) {

            }

            @Override
            public void enable() {

            }

            @Override
            public void disable() {

            }
        };
        // The catalog is bound to the account id and policy key held by ConfigManager.
        offlineCatalog = new OfflineCatalog(this,
                                            eventEmitter,
                                            ConfigManager.getInstance().getAccountId(),
                                            ConfigManager.getInstance().getPolicyKey());
    }

    /**
     * fetch the videos from offlineCatalog
     */
    private void fetchVideos() {
        // Appends four groups in a fixed order (downloaded, downloading, queued, paused), and that
        // order becomes the row order. Each finder is called twice, once to test for null and once
        // to take the list. A group that comes back null is skipped.
        if (DownloadUtil.findDownloadedVideos(offlineCatalog) != null) {
            videos.addAll(DownloadUtil.findDownloadedVideos(offlineCatalog));
        }
        if (DownloadUtil.findDownloadingVideos(offlineCatalog) != null) {
            videos.addAll(DownloadUtil.findDownloadingVideos(offlineCatalog));
        }
        if (DownloadUtil.findQueuedVideos(offlineCatalog) != null) {
            videos.addAll(DownloadUtil.findQueuedVideos(offlineCatalog));
        }

        if (DownloadUtil.findPausedVideos(offlineCatalog) != null) {
            videos.addAll(DownloadUtil.findPausedVideos(offlineCatalog));
        }

    }

    /**
     * Converts the Video into the object to fit the adapter.
     */
    private SearchResult videosToSearchResultAdapter(List<Video> videos) {
        // Builds one Item per video, in the same order, by loading it from shared preferences with
        // the video id.
        List<Item> items = new ArrayList<>();

        for (int i = 0; i < videos.size(); i++) {
            items.add(DownloadUtil.getItemFromSharedPreferences(this, videos.get(i).getId()));
        }
        // Wraps the items in a SearchResult whose count argument is items.size() and whose string
        // arguments are all blank.
        SearchResult result = new SearchResult(items, 1, 5, items.size(), "", "", "", "");
        return result;

    }

    /**
     * Method to show the empty download layout. This will be shown if there is
     * no item found in the downloadQueue.
     */
    private void showEmptyInfo() {
        // Hides the list and shows the empty container. Each call sets the icon tint, text colors,
        // fonts and translated texts again from the current configuration.
        mRecyclerView.setVisibility(View.GONE);
        mDownloadEmptyContainer.setVisibility(View.VISIBLE);
        ImageView icon = (ImageView) mDownloadEmptyContainer.findViewById(R.id.download_empty_icon);
        TextView title = (TextView) mDownloadEmptyContainer.findViewById(R.id.download_empty_title);
        TextView description = (TextView) mDownloadEmptyContainer.findViewById(R.id.download_empty_description);

        icon.setColorFilter(ColorScheme.getHighlightColor());
        title.setTextColor(ColorScheme.getForegroundColor());
        title.setTypeface(Fonts.getParagraphTypeface());
        title.setText(Translations.getNothingDownloadedMessage());
        description.setTextColor(ColorScheme.getForegroundColor());
        description.setTypeface(Fonts.getParagraphTypeface());
        description.setText(Translations.getDownloadedEmptyMessage());
    }

    /**
     * Method which show the items available to the user.
     *
     * @param searchResult see
     * {@link tv.accedo.via.model.search.SearchResult }
     */
    private void showVideos(SearchResult searchResult) {
        // Tests the activity's videos field rather than the items in searchResult, so an empty
        // fetch shows the empty view even if a result was passed in.
        if (videos.size() == 0) {
            showEmptyInfo();
            return;
        }
        List<Item> items = searchResult.getItems();
        mDownloadEmptyContainer.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // The adapter receives the catalog and the same static progress and status maps, so later
        // writes to those maps show up through notifyAdapterChange.
        mDownloadResultsAdapter = new DownloadResultsAdapter(items,
                                                             mRecyclerView,
                                                             offlineCatalog,
                                                             videoDownloadProgress,
                                                             videoDownloadStatus);
        // Icon taps from rows come back to onDownloadIconClicked in this activity.
        mDownloadResultsAdapter.setDownloadIconClickListener(this);
        mRecyclerView.setAdapter(mDownloadResultsAdapter);
        // Add swipe .
        initSwipe();

        // Must run after the adapter is set, because notifyAdapterChange returns without doing
        // anything while mDownloadResultsAdapter is null.
        checkVideoDownloadStatus(items); // update notify change -
    }

    // Download Related implementation
    @Override
    public void onDownloadIconClicked(Item item) {
        // Reads the catalog's status code for the row's assetId attribute; the branches below
        // compare it with the codes listed in the comment.
        int itemDownloadStatus = DownloadUtil.getItemDownloadStatus(offlineCatalog,
                                                                    (String) item.getAttributes()
                                                                            .get("assetId"));

        AlertDialog.Builder builder = new AlertDialog.Builder(DownloadActivity.this);
        // 8: downloaded, 2: downloading, -4: paused
        if (itemDownloadStatus == 8) {
            // The offline copy is deleted only after the user confirms with OK.
            builder.setMessage("Do you want to delete offline copy of video?")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (DownloadUtil.deleteOfflineCopy(DownloadActivity.this,
                                                               offlineCatalog,
                                                               (String) item.getAttributes()
                                                                       .get("assetId"))) {
                                // Finds the tapped row by comparing assetId values without regard
                                // to case, removes it, and switches to the empty view once the
                                // adapter holds no rows.
                                for (int j = 0; j < mDownloadResultsAdapter.getItemCount(); j++) {
                                    if (((String) mDownloadResultsAdapter.getItems()
                                            .get(j)
                                            .getAttributes()
                                            .get("assetId")).equalsIgnoreCase(
                                            (String) item.getAttributes().get("assetId"))) {
                                        mDownloadResultsAdapter.removeItem(j);
                                        if (mDownloadResultsAdapter.getItemCount() == 0) {
                                            showEmptyInfo();
                                        }
                                    }
                                }
                            } else {
                                // Reuses the same builder, so this second dialog shows the new
                                // message and still has the OK handler attached.
                                builder.setMessage("Unable to remove the delete the video. try again")
                                        .setCancelable(true)
                                        .create()
                                        .show();
                            }
                        }
                    })
                    .setCancelable(true)
                    .create()
                    .show();
        } else if (itemDownloadStatus == 2) {
            // A download in progress is paused; a paused one is resumed in the next branch.
            pauseDownload(item);
        } else if (itemDownloadStatus == -4) {
            resumeDownload(item);
        } else {
            // Any code other than the three checked above starts the download service for this
            // row.
            startDownloadService(item);
        }

    }

    /**
     * method for checking download status, inject hash map with item and status
     * for queued, downloaded, downloading and paused videos, also get the last
     * progress of paused videos from Offline Catalog and update adapter
     */
    private void checkVideoDownloadStatus(List<Item> items) {
        // The four groups are queried once per call, not once per row.
        List<Video> cachedVideos = DownloadUtil.findDownloadedVideos(offlineCatalog);
        List<Video> downloadingVideos = DownloadUtil.findDownloadingVideos(offlineCatalog);
        List<Video> pausedVideos = DownloadUtil.findPausedVideos(offlineCatalog);
        List<Video> queuedVideos = DownloadUtil.findQueuedVideos(offlineCatalog);
        // For each row, every group is searched by id without regard to case, in the order queued,
        // downloaded, downloading, paused. A video found in more than one group ends with the
        // status of the last group that matched. Queued videos are recorded as IS_DOWNLOADING.
        // Example: a row whose assetId appears only in the paused group gets IS_PAUSED, has its
        // last progress stored, and triggers one redraw.
        for (int j = 0; j < items.size(); j++) {
            // queued videos
            for (int i = 0; i < queuedVideos.size(); i++) {
                if (queuedVideos.get(i)
                        .getId()
                        .equalsIgnoreCase((String) items.get(j).getAttributes().get("assetId"))) {
                    // update Status
                    if (videoDownloadStatus.containsKey(queuedVideos.get(i).getId())) {
                        videoDownloadStatus.remove(queuedVideos.get(i).getId());
                    }
                    videoDownloadStatus.put(queuedVideos.get(i).getId(),
                                            DownloadUtil.VideoDownloadStatus.IS_DOWNLOADING);
                    notifyAdapterChange(queuedVideos.get(i).getId());
                }
            }
            // downloaded videos
            for (int i = 0; i < cachedVideos.size(); i++) {
                if (cachedVideos.get(i)
                        .getId()
                        .equalsIgnoreCase((String) items.get(j).getAttributes().get("assetId"))) {
                    // update Status
                    if (videoDownloadStatus.containsKey(cachedVideos.get(i).getId())) {
                        videoDownloadStatus.remove(cachedVideos.get(i).getId());
                    }
                    videoDownloadStatus.put(cachedVideos.get(i).getId(),
                                            DownloadUtil.VideoDownloadStatus.IS_DOWNLOADED);
                    notifyAdapterChange(cachedVideos.get(i).getId());
                }
            }
            // downloading videos
            for (int i = 0; i < downloadingVideos.size(); i++) {
                if (downloadingVideos.get(i)
                        .getId()
                        .equalsIgnoreCase((String) items.get(j).getAttributes().get("assetId"))) {
                    // update Status
                    if (videoDownloadStatus.containsKey(downloadingVideos.get(i).getId())) {
                        videoDownloadStatus.remove(downloadingVideos.get(i).getId());
                    }
                    videoDownloadStatus.put(downloadingVideos.get(i).getId(),
                                            DownloadUtil.VideoDownloadStatus.IS_DOWNLOADING);

                    notifyAdapterChange(downloadingVideos.get(i).getId());
                }
            }
            // paused videos
            for (int i = 0; i < pausedVideos.size(); i++) {
                if (pausedVideos.get(i)
                        .getId()
                        .equalsIgnoreCase((String) items.get(j).getAttributes().get("assetId"))) {
                    // update Status
                    if (videoDownloadStatus.containsKey(pausedVideos.get(i).getId())) {
                        videoDownloadStatus.remove(pausedVideos.get(i).getId());
                    }
                    videoDownloadStatus.put(pausedVideos.get(i).getId(),
                                            DownloadUtil.VideoDownloadStatus.IS_PAUSED);
                    // Only paused videos get their progress seeded from the catalog; progress for
                    // active downloads arrives through the broadcast receiver.
                    videoDownloadProgress.put(pausedVideos.get(i).getId(),
                                              DownloadUtil.getLastProgress(offlineCatalog,
                                                                           pausedVideos.get(i)
                                                                                   .getId()));
                    notifyAdapterChange(pausedVideos.get(i).getId());
                }
            }

        }
    }


    /**
     * method to show the storage available on the data partition to the user.
     */
    private void showAvailableSpace() {
        // Measures the file system that holds the app data directory.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // The block size is widened to long before multiplying so the byte count cannot overflow
        // int, and integer division truncates to whole MB. Example: 4096-byte blocks times 262,144
        // free blocks gives 1,073,741,824 bytes, and dividing by 1,048,576 gives 1024 MB.
        long freeMemory = ((long) stat.getBlockSize() * (long) stat.getAvailableBlocks()) / 1048576;
        String msg = "Avaiable Storage: " + freeMemory + "MB";
        // Created without a click listener; the dismiss action is attached next because its
        // listener needs the snackyBar variable.
        final SnackyBar snackyBar = SnackyBarUtil.createSnackyBarWithAction(mParentContainer,
                                                                            msg,
                                                                            Translations.getDissmissMessage(),
                                                                            ColorScheme.getSecondaryHighlightColor(),
                                                                            ColorScheme.getHighlightSecondaryForegroundColor(),
                                                                            null);
        snackyBar.setAction(Translations.getDissmissMessage(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackyBar.dismiss();
            }
        });
        snackyBar.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Menu entries come from the watch_history menu resource.
        getMenuInflater().inflate(R.menu.watch_history, menu);

        // The cast button and its dialogs are set up only when configuration enables casting for
        // this context.
        if (ConfigManager.getInstance().isCastEnabled(this)) {
            mMediaRouteMenuItem = CastButtonFactory.setUpMediaRouteButton(getApplicationContext(),
                                                                          menu,
                                                                          R.id.media_route_menu_item);
            // Records an analytics event on each tap and returns false, so the tap goes on to the
            // default route handling.
            mMediaRouteMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    AnalyticsManager.INSTANCE.trackSelectContentEvent(getResources().getString(R.string.ga_cast_connect),
                                                                      null);
                    return false;
                }
            });

            MediaRouteActionProvider mediaRouteActionProvider = (MediaRouteActionProvider) MenuItemCompat.getActionProvider(
                    mMediaRouteMenuItem);
            // Swaps the chooser and controller dialogs for the app's custom fragments.
            mediaRouteActionProvider.setDialogFactory(new MediaRouteDialogFactory() {
                @Override
                public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
                    return new CustomMediaRouteChooserDialogFragment();
                }

                @Override
                public MediaRouteControllerDialogFragment onCreateControllerDialogFragment() {
                    return new CustomMediaRouteControllerDialogFragment();
                }
            });
        }

        // Takes the icon of the second menu item (index 1), gives it 24 by 24 bounds and tints it
        // with the highlight color. SRC_ATOP keeps the icon's shape and replaces its color.
        Drawable deleteAll = menu.getItem(1).getIcon();
        deleteAll.setBounds(0, 0, 24, 24);
        deleteAll.setColorFilter(ColorScheme.getHighlightColor(), PorterDuff.Mode.SRC_ATOP);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Delete-all opens a confirmation dialog, settings opens SettingsActivity, home finishes
        // this screen, and any other item goes to the superclass.
        switch (item.getItemId()) {
            case R.id.watch_history_menu_delete_all:
                showDeleteAllDialog();
                return true;
            case R.id.settings:
                Intent intent = new Intent(DownloadActivity.this, SettingsActivity.class);
                startActivity(intent);
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; the receiver is registered only while the
        // screen is resumed.
        unregisterReceiver(DownloadServiceBroadcastReceiver);
    }

    /**
     * Display the dialog box asking user if he wants to delete all the downloads
     */
    private void showDeleteAllDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DownloadActivity.this);
        // Deletion runs only from the positive button; the negative button and back or outside
        // taps just close the dialog.
        builder.setMessage(Translations.getDeleteAllDownloadedMessage())
                .setPositiveButton(Translations.getOkText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteAllDownloadedVideos();
                    }
                })
                .setNegativeButton(Translations.getCancel(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setCancelable(true);
        builder.show();
    }

    /**
     * method for deleting all the downloaded videos
     */
    private void deleteAllDownloadedVideos() {
        // Queries all four groups again at the time of deletion instead of using the list fetched
        // in onCreate.
        List<Video> cachedVideos = DownloadUtil.findDownloadedVideos(offlineCatalog);
        List<Video> downloadingVideos = DownloadUtil.findDownloadingVideos(offlineCatalog);
        List<Video> pausedVideos = DownloadUtil.findPausedVideos(offlineCatalog);
        List<Video> queuedVideos = DownloadUtil.findQueuedVideos(offlineCatalog);
        // This handles the case where the user asks to delete everything when nothing is stored.
        if (cachedVideos.size() == 0 && downloadingVideos.size() == 0 && pausedVideos.size() == 0
                && queuedVideos.size() == 0) {
            // When nothing is stored, any leftover rows are cleared and the empty view is shown
            // without touching the catalog.
            if (mDownloadResultsAdapter != null) mDownloadResultsAdapter.clear();
            showEmptyInfo();
            return;
        }

        // Finished downloads are only deleted, while downloading, paused and queued videos are
        // canceled first and then deleted.
        for (int i = 0; i < cachedVideos.size(); i++) {
            offlineCatalog.deleteVideo(cachedVideos.get(i));


        }
        for (int i = 0; i < downloadingVideos.size(); i++) {
            offlineCatalog.cancelVideoDownload(downloadingVideos.get(i));
            offlineCatalog.deleteVideo(downloadingVideos.get(i));

        }
        for (int i = 0; i < pausedVideos.size(); i++) {
            offlineCatalog.cancelVideoDownload(pausedVideos.get(i));
            offlineCatalog.deleteVideo(pausedVideos.get(i));

        }
        for (int i = 0; i < queuedVideos.size(); i++) {
            offlineCatalog.cancelVideoDownload(queuedVideos.get(i));
            offlineCatalog.deleteVideo(queuedVideos.get(i));
        }
        // remove the rows whose videos are no longer found in the catalog
        if (mDownloadResultsAdapter != null) {
            // Walks from the last index down, so the shift caused by removeItem never skips a row
            // still to be checked. Example: with three rows where rows 0 and 2 were deleted, j=2
            // is removed, j=1 stays and j=0 is removed, leaving one row.
            for (int j = mDownloadResultsAdapter.getItemCount() - 1; j >= 0; j--) {
                Item row = mDownloadResultsAdapter.getItems().get(j);
                // Null rows and rows whose assetId the catalog no longer finds are both removed.
                if (row == null || offlineCatalog.findOfflineVideoById((String) row.getAttributes().get("assetId")) == null) {
                    mDownloadResultsAdapter.removeItem(j);
                }
            }
        }
        // The empty view is shown when no adapter was ever created or when every row has been
        // removed.
        if (mDownloadResultsAdapter == null || mDownloadResultsAdapter.getItemCount() == 0) {
            showEmptyInfo();
        }

    }

    /**
     * method for removing item from the offline catalog
     * returns true if item is removed false otherwise
     */
    private boolean removeItemFromDownloaded(Item item) {
        // Deletes by the Item's id and reports success by checking whether the catalog still finds
        // a video with that same id.
        offlineCatalog.deleteVideo(item.getId());
        return !(offlineCatalog.findOfflineVideoById(item.getId()) != null);
    }

    /**
     * @param videoId about which we need to notify adapter of data change
     */
    private void notifyAdapterChange(String videoId) {
        // Does nothing before showVideos has created the adapter, for example when the list was
        // empty at start.
        if (mDownloadResultsAdapter == null) return;
        List<Item> tempItems = mDownloadResultsAdapter.getItems();
        // Every row whose assetId matches without regard to case is redrawn, and null rows are
        // skipped.
        for (int i = 0; i < tempItems.size(); i++) {
            if (tempItems.get(i) != null && ((String) tempItems.get(i).getAttributes().get("assetId"))
                    .equalsIgnoreCase(videoId)) {
                mDownloadResultsAdapter.notifyAdapterChange(tempItems.get(i));
            }
        }
    }

    /**
     * Drag flags of 0 turn off reordering, and ItemTouchHelper.LEFT allows only a leftward swipe,
     * which deletes the row's offline copy.
     */
    private void initSwipe() {
        // Set up item touch helper to capture finger swipes
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback =
                new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

                    @Override
                    public boolean onMove(RecyclerView recyclerView,
                                          RecyclerView.ViewHolder viewHolder,
                                          RecyclerView.ViewHolder target) {
                        return false;
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {

                        // The position is read before the row is removed, so it can be used to put
                        // the row back if deletion fails.
                        final int adapterPosition = viewHolder.getAdapterPosition();
                        if (swipeDir == ItemTouchHelper.LEFT) {
                            // User swiped left
                            final Item item = mDownloadResultsAdapter.getItems().get(adapterPosition);
                            // The row is removed before the catalog delete. On failure a toast is
                            // shown and the same Item is inserted again at its old position, so a
                            // failed delete leaves the list as it was.
                            mDownloadResultsAdapter.removeItem(adapterPosition);
                            // also remove from the downloaded list
                            if (removeItemFromDownloaded(item)) {
                                ToastHelper.showToast(getApplicationContext(),
                                                      Translations.getOfflineCopyRemovedMessage(),
                                                      2);
                            } else {
                                ToastHelper.showToast(getApplicationContext(),
                                                      "Video did not remove",
                                                      1);
                                mDownloadResultsAdapter.addItem(adapterPosition,item);
                            }
                            if (mDownloadResultsAdapter.getItemCount() == 0) {
                                showEmptyInfo();
                            }
                        }
                    }

                    @Override
                    public void onChildDraw(Canvas c,
                                            RecyclerView recyclerView,
                                            RecyclerView.ViewHolder viewHolder,
                                            float dX,
                                            float dY,
                                            int actionState,
                                            boolean isCurrentlyActive) {

                        // Custom drawing happens only during a swipe and only when the row moves
                        // left, that is when dX is negative.
                        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                            View itemView = viewHolder.itemView;
                            float height = (float) itemView.getBottom() - itemView.getTop();
                            // The icon size is one third of the row height. Example: a 150 px row
                            // gives width 50, so the icon spans from right-100 to right-50 across
                            // and from top+50 to top+100 down, a 50 px square inset 50 px from the
                            // right edge.
                            float width = height / 3;

                            if (dX < 0) {
                                mPaint.setColor(Color.parseColor("#ef0505"));
                                // The background runs from the right edge to right+dX, so it
                                // widens as the row slides further left.
                                RectF background = new RectF((float) itemView.getRight() + dX,
                                                             (float) itemView.getTop(),
                                                             (float) itemView.getRight(),
                                                             (float) itemView.getBottom());
                                c.drawRect(background, mPaint);

                                // The delete icon is turned into a bitmap again on every frame of
                                // the swipe.
                                Bitmap img = DownloadActivity.getBitmap(DownloadActivity.this,
                                                                        R.drawable.delete);

                                RectF iconDest = new RectF((float) itemView.getRight() - 2 * width,
                                                           (float) itemView.getTop() + width,
                                                           (float) itemView.getRight() - width,
                                                           (float) itemView.getBottom() - width);

                                c.drawBitmap(img, null, iconDest, mPaint);
                            }
                        }
                        // The superclass call comes after the custom drawing, so the row itself is
                        // drawn shifted over the background.
                        super.onChildDraw(c,
                                          recyclerView,
                                          viewHolder,
                                          dX,
                                          dY,
                                          actionState,
                                          isCurrentlyActive);
                    }
                };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    private static Bitmap getBitmap(VectorDrawable vectorDrawable) {
        // Draws the vector into a new ARGB_8888 bitmap at its intrinsic size, with its bounds set
        // to the whole canvas.
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                                            vectorDrawable.getIntrinsicHeight(),
                                            Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }

    private static Bitmap getBitmap(Context context, int drawableId) {
        // Bitmap resources are decoded directly and vector drawables are rasterized. Any other
        // drawable type throws IllegalArgumentException, which from onChildDraw would escape the
        // drawing pass.
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable instanceof BitmapDrawable) {
            return BitmapFactory.decodeResource(context.getResources(), drawableId);
        } else if (drawable instanceof VectorDrawable) {
            return getBitmap((VectorDrawable) drawable);
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }
    }

    /**
     * method for starting download service when user press download of any item
     */
    private void startDownloadService(Item item) {
        // If the service is already running, it is stopped and started again with this video id,
        // so each tap restarts the service for the tapped video.
        String videoId = (String) item.getAttributes().get("assetId");
        ServiceUtils serviceUtils = new ServiceUtils();
        if (!(serviceUtils.isServiceRunning(this, DownloadService.class))) {
            serviceUtils.startService(this, DownloadService.class, videoId);
        } else {
            serviceUtils.stopService(this, DownloadService.class);
            serviceUtils.startService(this, DownloadService.class, videoId);
        }
    }

    /**
     * method for pausing downloading of an item
     */
    private void pauseDownload(Item item) {
        String videoId = (String) item.getAttributes().get("assetId");

        ServiceUtils serviceUtils = new ServiceUtils();
        // The last argument is true only when the service is not running; the log line marks that
        // case.
        if (serviceUtils.isServiceRunning(this, DownloadService.class)) {
            serviceUtils.pauseDownloadService(this, DownloadService.class, videoId, false);
        } else {
            serviceUtils.pauseDownloadService(this, DownloadService.class, videoId, true);
            Log.d(TAG, "Service is not running");
        }
    }

    /**
     * method for resume downloading of an item
     */
    private void resumeDownload(Item item) {
        String videoId = (String) item.getAttributes().get("assetId");
        ServiceUtils serviceUtils = new ServiceUtils();

        // As in pauseDownload, the last argument is true only when the service is not running.
        if (serviceUtils.isServiceRunning(this, DownloadService.class)) {
            serviceUtils.resumeDownloadService(this, DownloadService.class, videoId, false);
            Log.d(TAG, "SERVICE IS RUNNING");
        } else {
            serviceUtils.resumeDownloadService(this, DownloadService.class, videoId, true);
        }
    }

    /**
     * BroadCastReceiver which receive broadcast from downloadService if service
     * is running
     */
    private BroadcastReceiver DownloadServiceBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without extras are ignored. The progress and result extras are handled
            // separately, so one intent can update both maps.
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Log.d("DownloadService", "Progress Received In DownloadActivity");
                // check if progress is added to the intent
                if (intent.hasExtra("DOWNLOAD_PROGRESS_BROADCAST")) {
                    // The previous progress value for this video is replaced and the matching row
                    // is redrawn.
                    Double progressValue = bundle.getDouble("DOWNLOAD_PROGRESS_BROADCAST");
                    String videoId = bundle.getString("DOWNLOAD_VIDEO_ID");
                    if (videoDownloadProgress.containsKey(videoId)) {
                        videoDownloadProgress.remove(videoId);
                    }
                    videoDownloadProgress.put(videoId, progressValue);
                    notifyAdapterChange(videoId);
                }
                if (intent.hasExtra("DOWNLOAD_RESULT")) {
                    DownloadUtil.DownloadResult downloadResult = (DownloadUtil.DownloadResult) bundle.getSerializable(
                            "DOWNLOAD_RESULT");
                    String videoId = bundle.getString("DOWNLOAD_VIDEO_ID");
                    // The old status is removed before mapping, so any result other than the four
                    // handled below leaves the video with no status entry.
                    if (videoDownloadStatus.containsKey(videoId)) {
                        videoDownloadStatus.remove(videoId);
                    }
                    // Completed maps to IS_DOWNLOADED, paused maps to IS_PAUSED, and both resumed
                    // and started map to IS_DOWNLOADING; the row is redrawn afterwards in every
                    // case.
                    if (downloadResult == DownloadUtil.DownloadResult.RESULT_DOWNLOAD_COMPLETED
                            ) {
                        videoDownloadStatus.put(videoId, DownloadUtil.VideoDownloadStatus.IS_DOWNLOADED);

                    } else if (downloadResult == DownloadUtil.DownloadResult.RESULT_DOWNLOAD_PAUSED) {
                        videoDownloadStatus.put(videoId, DownloadUtil.VideoDownloadStatus.IS_PAUSED);

                    } else if (downloadResult == DownloadUtil.DownloadResult.RESULT_DOWNLOAD_RESUMED) {
                        videoDownloadStatus.put(videoId, DownloadUtil.VideoDownloadStatus.IS_DOWNLOADING);
                    } else if (downloadResult == DownloadUtil.DownloadResult.RESULT_DOWNLOAD_STARTED)  {
                        videoDownloadStatus.put(videoId, DownloadUtil.VideoDownloadStatus.IS_DOWNLOADING);
                    }
                    notifyAdapterChange(videoId);
                }
            }
        }
    };

}
