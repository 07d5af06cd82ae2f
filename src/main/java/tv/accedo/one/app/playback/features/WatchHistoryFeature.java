/*
 * Reports watch progress for non-live content on each progress update once observePlayback has
 * been called. saveProgress turns the player's position and duration from milliseconds into whole
 * content-time seconds. It pairs them with the session's progress event data and a binding context
 * built from the player and config, then hands everything to the view model. Nothing is sent while
 * history is disabled, the content is live, or playback has ended.
 */
package tv.accedo.one.app.playback.features;

import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import app.device.FeatureConfigKt;
import app.device.PlayerContextBuilder;

import app.playback.PlaybackUtilsKt;
import app.playback.VideoPlaybackViewModel;
import repositories.ConfigRepository;
import repositories.ContentItemHolder;

import tv.accedo.one.app.playback.PlaybackProgress;
import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.model.config.WatchHistory;

/**
 * Feature controller that handles saving watch progress to history.
 */
public final class WatchHistoryFeature {
    public final ConfigRepository configRepository;
    public final LifecycleOwner lifecycleOwner;
    public final VideoPlaybackViewModel viewModel;
    public final PlaybackProgress playbackProgress;

    /**
     * Holds the first enabled watch history entry's properties, or null when none is enabled.
     */
    public final WatchHistory.Properties properties;

    public WatchHistoryFeature(
            ConfigRepository configRepository,
            LifecycleOwner lifecycleOwner,
            VideoPlaybackViewModel viewModel,
            PlaybackProgress playbackProgress) {
        this.configRepository = configRepository;
        this.lifecycleOwner = lifecycleOwner;
        this.viewModel = viewModel;
        this.playbackProgress = playbackProgress;

        // Properties of the first enabled watch history entry
        WatchHistory.Properties enabledProperties = null;
        // Stops at the first enabled entry; with none enabled, properties stays null.
        for (WatchHistory watchHistory :
                configRepository.getS3ConfigOrDefault().getFeatures().getWatchHistory()) {
            if (watchHistory.getEnabled()) {
                enabledProperties = watchHistory.getProperties();
                break;
            }
        }
        this.properties = enabledProperties;
    }

    /**
     * Start observing playback progress to trigger history save at the right time
     */
    public void observePlayback() {
        // Config is checked once here; if history is off at this point, no observer is added.
        if (!isHistoryEnabled()) return;

        // Bound to the given owner, so updates stop once it is destroyed; the emitted value is
        // ignored.
        playbackProgress.getProgress().observe(lifecycleOwner, progressTime -> {
            saveProgress();
        });
    }

    /**
     * Save watch progress to history
     */
    public void saveProgress() {
        if (!canSave()) return;
        // Only a value equal to true skips the save; null or false both continue, so updates after
        // the end send nothing.
        if (!Intrinsics.areEqual(playbackProgress.getEnded().getValue(), true)) {
            var playerBundle = playbackProgress.getPlayer();
            // Integer division drops the milliseconds before conversion: for example, 125500 /
            // 1000 gives 125.
            int currentPositionSeconds =
                    PlaybackUtilsKt.toContentTimeSecond(
                            playerBundle, playerBundle.getVideoPlayer().getCurrentPosition() / 1000);
            int durationSeconds =
                    PlaybackUtilsKt.toContentTimeSecond(
                            playerBundle, playerBundle.getVideoPlayer().getDuration() / 1000);

            ContentItemHolder playbackSessionState = viewModel.getPlaybackSession().getValue();
            // Null when there is no session or it has no events; that null is passed on as is.
            Map<String, Object> watchHistoryState =
                    playbackSessionState != null && playbackSessionState.getEvents() != null
                            ? playbackSessionState.getEvents().getContentPlaybackProgress()
                            : null;
            BindingContext context =
                    PlayerContextBuilder.INSTANCE.buildPlayerContext(
                            playerBundle.getVideoPlayer(), configRepository.getS3ConfigOrDefault());

            // Each call sends one update, so reports are sent as often as progress is emitted.
            viewModel.sendPlaybackProgress(
                    currentPositionSeconds, durationSeconds, watchHistoryState, context);
        }
    }

    /** Check if conditions are met to save progress */
    public boolean canSave() {
        // Checked on each save, so a stream that becomes live stops sending.
        return isHistoryEnabled() && !playbackProgress.getPlayer().getVideoPlayer().isLive();
    }

    /** Check if watch history is enabled in config */
    public boolean isHistoryEnabled() {
        return FeatureConfigKt.hasEnabledWatchHistory(configRepository.getS3ConfigOrDefault());
    }
}
