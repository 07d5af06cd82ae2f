/*
 * Drives the binge-watch popup near the end of playback. Once observePlayback is called, each
 * progress update runs handleEnded, which checks the current session's end marker and then either
 * plays the next item directly, shows a card for the first play-next item with a countdown, or
 * removes the popup. The popup binding and the countdown timer live in fields that showUpNext,
 * hideUpNext and the lifecycle observer all share. Actual playback is handed to the onPlayNext
 * callback, so nothing plays until setOnPlayNext has been called.
 */
package tv.accedo.one.app.playback.features;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import app.ui.binding.BingeWatchingBinding;

import com.fexy.gousatv.R;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import app.device.DeviceUtils;
import app.device.FeatureConfigKt;

import app.storage.SettingsStore;
import app.ui.GradientDrawableFactory;
import app.ads.PlayerControls;
import app.playback.CountdownController;
import app.playback.PlaybackUtilsKt;
import app.playback.VideoPlaybackViewModel;
import repositories.ConfigRepository;
import repositories.ContentItemHolder;
import app.debugflags.DebugFlags;

import tv.accedo.one.app.playback.PlaybackProgress;
import tv.accedo.one.core.model.components.GradientDirection;
import tv.accedo.one.core.model.components.GradientProperty;
import tv.accedo.one.core.model.components.OneColor;
import tv.accedo.one.core.model.config.BingeWatch;
import tv.accedo.one.core.model.content.ContentItem;

/**
 * Feature controller that encapsulates all binge watching related functionality.
 * This feature manages the upnext popup, countdown timer, and related autoplay behavior.
 */
public final class BingeWatchFeature {
    public final ConfigRepository configRepository;
    public final SettingsStore preferencesDataStore;
    public final VideoPlaybackViewModel viewModel;
    /**
     * Parent that the popup root is added to and removed from; it also supplies the lifecycle
     * owner and the inflater context.
     */
    public final ViewGroup container;
    public final PlaybackProgress playbackProgress;

    /**
     * Holds the first enabled binge watch entry's properties, or null when none is enabled. With
     * null, hideEndScreen counts as off, the countdown is 0 and the item image is empty.
     */
    public final BingeWatch.Properties properties;
    /**
     * Countdown for the popup now shown, or null. showUpNext replaces it and hideUpNext cancels
     * and clears it.
     */
    public CountdownController countdownTimer;
    /**
     * Kept after the popup is removed so that a later showUpNext reuses the inflated views;
     * isShowing checks whether its root has a parent.
     */
    public BingeWatchingBinding upNextBinding;
    /**
     * playNext passes true for a manual choice (card click or the N key) and false for autoplay
     * (countdown end, hideEndScreen or the M key).
     */
    public Function2<? super ContentItem, ? super Boolean, Unit> onPlayNext;
    /**
     * Built once, so the same instance is the one registered with the lifecycle.
     */
    public final LifecycleEventObserver lifecycleObserver;

    public BingeWatchFeature(
            ConfigRepository configRepository,
            SettingsStore preferencesDataStore,
            VideoPlaybackViewModel viewModel,
            ViewGroup container,
            PlaybackProgress playbackProgress) {
        this.configRepository = configRepository;
        this.preferencesDataStore = preferencesDataStore;
        this.viewModel = viewModel;
        this.container = container;
        this.playbackProgress = playbackProgress;

        // Properties of the first enabled binge watch entry
        BingeWatch.Properties enabledProperties = null;
        // Stops at the first enabled entry, so later enabled entries are ignored; with no enabled
        // entry, properties stays null.
        for (BingeWatch bingeWatch :
                configRepository.getS3ConfigOrDefault().getFeatures().getBingeWatch()) {
            if (bingeWatch.getEnabled()) {
                enabledProperties = bingeWatch.getProperties();
                break;
            }
        }
        this.properties = enabledProperties;

        // Reads countdownTimer when the event fires rather than capturing a timer, so ON_START and
        // ON_STOP act on whichever timer is current at that moment.
        this.lifecycleObserver =
                (source, event) -> {
                    if (event == Lifecycle.Event.ON_START) {
                        if (countdownTimer != null) countdownTimer.resumeCountdown();
                    } else if (event == Lifecycle.Event.ON_STOP) {
                        if (countdownTimer != null) countdownTimer.cancelTick();
                    }
                };
    }

    /**
     * Set the callback to be invoked when the user wants to play the next item.
     *
     * @param callback Callback with ContentItem and autoPlay flag
     */
    public void setOnPlayNext(Function2<? super ContentItem, ? super Boolean, Unit> callback) {
        this.onPlayNext = callback;
    }

    /**
     * Start observing playback progress to trigger upnext at the right time
     */
    public void observePlayback() {
        // With binge watching or the autoplay preference off, no observers are registered, so
        // progress updates won't drive the popup for this instance.
        if (!isAutoplayEnabled()) return;

        // Returns null when the container's view tree has no lifecycle owner set; observation is
        // then skipped entirely.
        LifecycleOwner lifecycleOwner = ViewTreeLifecycleOwner.get(container);
        if (lifecycleOwner == null) return;
        // The emitted value is ignored, because handleEnded reads the player position itself on
        // each emission.
        playbackProgress.getProgress().observe(lifecycleOwner, progressTime -> {
            handleEnded();
        });

        // Pauses the countdown while the host is stopped and resumes it when the host starts
        // again.
        lifecycleOwner.getLifecycle().addObserver(lifecycleObserver);
    }

    /**
     * Handle key events for upnext navigation
     *
     * @param event The KeyEvent to handle
     */
    public void handleKey(KeyEvent event) {
        // Debug shortcuts behind a debug flag; only key-down events act, so one press triggers
        // once.
        if (!DebugFlags.INSTANCE.isBingeShortcutsEnabled()) return;
        if (event.getAction() != KeyEvent.ACTION_DOWN) return;

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_B:
                // Seek to 15 seconds before the end
                int duration = playbackProgress.getPlayer().getVideoPlayer().getDuration();
                // Example: with a 600000 ms duration this seeks to 585000 ms, which lets the
                // end-marker path be tried without watching to the end.
                playbackProgress.getPlayer().getVideoPlayer().seekTo(duration - 15000);
                break;
            case KeyEvent.KEYCODE_M:
                // Auto-play the next item
                playNext(false);
                break;
            case KeyEvent.KEYCODE_N:
                // Play the next item as a manual selection
                playNext(true);
                break;
        }
    }

    /**
     * Handle end state: shows, auto-plays or hides upnext depending on the end marker
     */
    public void handleEnded() {
        // For live content or disabled autoplay it returns before anything else, so an open popup
        // is left as it is.
        if (!canShow()) {
            return;
        }
        // Without a session there are no markers to check, so nothing changes.
        ContentItemHolder session = viewModel.getPlaybackSession().getValue();
        if (session == null) return;

        // Three outcomes follow: play directly, show the popup, or hide it.
        boolean isEndReached =
                PlaybackUtilsKt.isEndMarkerReached(
                        playbackProgress.getPlayer(), session.getMarkers());
        if (isEndReached) {
            // Missing properties lead to the popup path rather than direct play.
            boolean shouldHideEndScreen =
                    properties != null && properties.getHideEndScreen() == true;
            if (shouldHideEndScreen) {
                // Auto-play directly when hideEndScreen is enabled
                playNext(false);
            } else {
                showUpNext();
            }
        } else {
            // Before the end marker, for example after seeking back, an open popup and its
            // countdown are removed.
            hideUpNext();
        }
    }

    /** Cleanup resources */
    public void hideUpNext() {
        // Clearing the field after cancelTick means later lifecycle events no longer resume this
        // timer; the binding is kept for reuse.
        if (countdownTimer != null) {
            countdownTimer.cancelTick();
            countdownTimer = null;
        }
        if (upNextBinding == null) return;
        var viewRoot = upNextBinding.getRoot();
        if (viewRoot == null) return;
        // removeView does nothing when the root is not a child, so this is harmless when no popup
        // is showing.
        container.removeView(viewRoot);
    }

    /** Check if upnext can be shown: autoplay is enabled and the content is not live */
    public boolean canShow() {
        // Config, preference and live state are read on every call, so a change takes effect on
        // the next progress update.
        return isAutoplayEnabled() && !playbackProgress.getPlayer().getVideoPlayer().isLive();
    }

    /**
     * Needs an enabled binge watch entry in config and the stored "autoplay" preference, which
     * defaults to true when never set.
     */
    public boolean isAutoplayEnabled() {
        boolean isUpNextEnabled =
                FeatureConfigKt.hasEnabledBingeWatch(configRepository.getS3ConfigOrDefault());
        boolean isAutoplayEnabled =
                preferencesDataStore.getBoolean("autoplay", true);
        return isUpNextEnabled && isAutoplayEnabled;
    }

    /**
     * True only if a binding exists and its root has a parent, meaning it was added and not
     * removed since.
     */
    public boolean isShowing() {
        boolean isPopupShowing =
                upNextBinding != null && upNextBinding.getRoot() != null
                        ? upNextBinding.getRoot().getParent() != null
                        : false;
        return isPopupShowing;
    }

    public void showUpNext() {
        // Guards against adding the same root again on every progress update; addView throws for a
        // view that already has a parent.
        if (isShowing()) return;
        boolean shouldHideEndScreen = properties != null && properties.getHideEndScreen() == true;
        boolean isAutoPlay = shouldHideEndScreen;
        // With hideEndScreen on, no popup is built here, because handleEnded plays directly
        // instead.
        if (isAutoPlay) return;
        ContentItem contentItem = getFirstItem();
        // Without a play-next item there is nothing to offer, so no popup and no timer.
        if (contentItem == null) return;
        // Inflating with attachToRoot false leaves the attaching to the addView call further down.
        BingeWatchingBinding view = this.upNextBinding;
        if (view == null) {
            view =
                    BingeWatchingBinding.inflate(
                            DeviceUtils.getLayoutInflater(container.getContext()),
                            container,
                            false);
        }
        // The background is rebuilt on each show as an upward gradient from the overlay colour to
        // the same colour at alpha 0.1.
        view.container
                .setBackground(
                        GradientDrawableFactory.INSTANCE.createGradientDrawable(
                                new GradientProperty(
                                        GradientDirection.UP,
                                        new OneColor(
                                                DeviceUtils.getViewModelColor(
                                                        viewModel,
                                                        R.color.imageOverlayBackground))),
                                DeviceUtils.getViewModelColorWithAlpha(
                                        viewModel, R.color.imageOverlayBackground, 0.1f)));

        TextView textViewTitle = view.upNextItem.textTitle;
        AppCompatImageView imageViewContent = view.upNextItem.imageContent;
        // A missing image key is passed on as an empty string.
        String itemImage = properties != null ? properties.getItemImage() : null;
        TextView textViewMetadata = view.upNextItem.textMetadata;
        PlaybackUtilsKt.bindItemCard(
                contentItem,
                textViewTitle,
                imageViewContent,
                itemImage != null ? itemImage : "",
                textViewMetadata);

        view.upNextItem.imageContentFocusable
                .setOnClickListener(
                        v -> {
                            playNext(true);
                        });
        view.upNextItem.imageContentFocusable.requestFocus();
        // Stored before the root is attached, so that isShowing becomes true once the addView call
        // below runs.
        this.upNextBinding = view;
        ConstraintLayout root = view.getRoot();
        if (root == null) return;

        var playerBundle = playbackProgress.getPlayer();
        PlayerControls controls = playerBundle.getControls();
        if (controls != null) {
            // The bundle may have no controls, in which case nothing is hidden.
            controls.hide();
        }

        // Attach the popup to the container
        container.addView(root);

        // Defaults to 0 when no enabled properties exist; the value goes to the timer as given.
        int timeCountdown = 0;
        if (properties != null) {
            timeCountdown = properties.getCountdownTime();
        }
        TextView textViewCountdown = upNextBinding.upNextItem.textCountdown;
        if (textViewCountdown == null) return;
        // Episodes (subtype "TV_SHOW_EPISODE") get the next-episode label; any other value,
        // including a missing subtype, gets the next-video label.
        final String countdownLabel =
                Intrinsics.areEqual(contentItem.getDictionary().get("subtype"), "TV_SHOW_EPISODE")
                        ? "bingeWatching.nextEpisodeCountdown"
                        : "bingeWatching.nextVideoCountdown";
        // The old timer's tick is cancelled before its reference is replaced, so it cannot be
        // reached afterwards to stop it.
        if (countdownTimer != null) {
            countdownTimer.cancelTick();
        }
        CountdownController timer = new CountdownController(textViewCountdown, countdownLabel);
        // The item passed in is ignored; playNext reads the list again and plays its current first
        // item as autoplay.
        timer.setOnCountdownFinished(
                (ContentItem it) -> {
                    playNext(false);
                    return Unit.INSTANCE;
                });
        timer.start(timeCountdown, contentItem);
        countdownTimer = timer;
    }

    public ContentItem getFirstItem() {
        // Null when the list is unset or empty.
        List<ContentItem> items = viewModel.getPlayNextItems().getValue();
        return items != null ? CollectionsKt.firstOrNull(items) : null;
    }

    /**
     * Returns Unit when the callback ran, and null when there was no item or no callback.
     */
    public Unit playNext(boolean isManual) {
        ContentItem item = getFirstItem();
        if (item == null) return null;
        if (onPlayNext != null) {
            onPlayNext.invoke(item, isManual);
            return Unit.INSTANCE;
        }
        return null;
    }
}
