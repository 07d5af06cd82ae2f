/*
 * Keeps the playing title's Watch Next entry current through WatchNextManager on TV-only devices,
 * for non-live playback. After launch, reports are triggered by each change of the published
 * playback position, each ON_START and ON_STOP of the lifecycle owner, and player state 4. A
 * progress report classifies playback as UNKNOWN, STARTED or COMPLETED. It updates the entry while
 * playback is started and removes the entry on the first report of completion, adding the next
 * episode when binge watching is enabled. playbackStatus carries the last classification between
 * reports, so completion is handled once per transition.
 */
package tv.accedo.one.app.playback.features;


import kotlin.text.StringsKt;
import android.annotation.SuppressLint;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import kotlin.Unit;

import app.binding.PrimaryElement;
import app.device.DeviceUtils;
import app.device.FeatureConfigKt;
import app.player.PluginLoader;
import app.playback.PlaybackUtilsKt;
import app.playback.VideoPlaybackViewModel;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.logging.Logger;

import repositories.ConfigRepository;
import repositories.ContentItemHolder;

import tv.accedo.one.app.playback.PlaybackProgress;
import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.model.config.S3Config;
import tv.accedo.one.core.model.content.ContentItem;
import tv.accedo.one.core.plugins.interfaces.VideoPlayer;

@SuppressLint({"RestrictedApi"})
public final class WatchNext implements VideoPlayer.PlayerListener {
    private final ConfigRepository configRepository;
    private final LifecycleOwner lifecycleOwner;
    private final PlaybackProgress playbackProgress;
    private final tv.accedo.one.core.model.config.WatchNext.Properties properties;
    private final LifecycleEventObserver lifecycleEventObserver;
    private Status playbackStatus;
    private final VideoPlaybackViewModel viewModel;

    // The switch in reportPlaybackProgress matches on ordinals 1 and 2, so reordering these
    // constants changes which branch runs.
    public enum Status {
        UNKNOWN,
        STARTED,
        COMPLETED;

        Status() {
        }
    }

    public WatchNext(ConfigRepository configRepository, LifecycleOwner lifecycleOwner, VideoPlaybackViewModel viewModel, PlaybackProgress playbackProgress) {
        this.configRepository = configRepository;
        this.lifecycleOwner = lifecycleOwner;
        this.viewModel = viewModel;
        this.playbackProgress = playbackProgress;
        // Uses the properties of the first enabled Watch Next configuration
        Iterator iterator = configRepository.getS3ConfigOrDefault().getFeatures().getWatchNext().iterator();
        tv.accedo.one.core.model.config.WatchNext enabledWatchNext;
        while (true) {
            if (!iterator.hasNext()) {
                enabledWatchNext = null;
                break;
            }
            enabledWatchNext = (tv.accedo.one.core.model.config.WatchNext) iterator.next();
            if (enabledWatchNext.getEnabled()) {
                break;
            }
        }
        // If nothing is enabled, properties stays null and both report methods return without
        // effect; e.g. configs [disabled, A, B] with A and B enabled give A's properties.
        this.properties = enabledWatchNext != null ? enabledWatchNext.getProperties() : null;
        this.playbackStatus = Status.UNKNOWN;
        this.lifecycleEventObserver = (source, event) -> lifecycleEventObserver$lambda$1(WatchNext.this, source, event);
    }

    private static final void lifecycleEventObserver$lambda$1(WatchNext this$0, LifecycleOwner source, Lifecycle.Event event) {
        // Reporting on start and stop refreshes the entry when the screen returns or leaves, even
        // if the position has not changed since the last poll.
        if (event == Lifecycle.Event.ON_START || event == Lifecycle.Event.ON_STOP) {
            this$0.reportPlaybackProgress();
        }
    }

    public final boolean isAvailable() {
        // Live playback is excluded at every report, while launch is gated by isEnabled alone.
        return isEnabled() && !this.playbackProgress.getPlayer().getVideoPlayer().isLive();
    }

    public final boolean isEnabled() {
        return FeatureConfigKt.hasEnabledWatchNext(this.configRepository.getS3ConfigOrDefault()) && DeviceUtils.isTvOnly(getContext());
    }

    private final void reportPlaybackEnded() {
        if (isAvailable()) {
            tv.accedo.one.core.model.config.WatchNext.Properties properties = this.properties;
            if (properties == null) {
                return;
            }
            BindingContext bindingContext = PrimaryElement.INSTANCE;
            // A missing playback session binds null instead of returning early, as
            // reportPlaybackProgress does; playbackStatus is not updated here.
            ContentItemHolder holder = this.viewModel.getPlaybackSession().getValue();
            WatchNextManager.INSTANCE.removeFromWatchNext(getContext(), BindingContext.evaluate$default(bindingContext.withBinding(holder != null ? PlaybackUtilsKt.resolveContentItem(holder) : null), properties.getItemId(), null, 2, null));
        }
    }

    private final void reportPlaybackProgress() {
        List<ContentItem> playNextItems;
        if (isAvailable()) {
            tv.accedo.one.core.model.config.WatchNext.Properties properties = this.properties;
            if (properties == null) {
                return;
            }
            ContentItemHolder contentItemHolder = this.viewModel.getPlaybackSession().getValue();
            if (contentItemHolder == null) {
                return;
            }
            PluginLoader.PlayerBundle player = this.playbackProgress.getPlayer();
            // Content time in whole seconds, converted back to milliseconds
            int contentTimeSecond = PlaybackUtilsKt.toContentTimeSecond(player, player.getVideoPlayer().getCurrentPosition() / 1000) * 1000;
            // The duration goes through the same seconds conversion; the integer division drops
            // the sub-second part, e.g. 125678 becomes 125 before conversion.
            int contentTimeSecond2 = PlaybackUtilsKt.toContentTimeSecond(player, player.getVideoPlayer().getDuration() / 1000) * 1000;
            BindingContext bindingContext = PrimaryElement.INSTANCE;
            BindingContext withBinding = bindingContext.withBinding(PlaybackUtilsKt.resolveContentItem(contentItemHolder));
            S3Config s3Config = this.configRepository.getS3ConfigOrDefault();
            boolean hasEnabledBingeWatch = FeatureConfigKt.hasEnabledBingeWatch(s3Config);
            // The end marker decides first: once it is reached the status is COMPLETED even if
            // isWatchedEnough would say STARTED, and if neither holds the status is UNKNOWN.
            Status status = PlaybackUtilsKt.isEndMarkerReached(player, contentItemHolder.getMarkers()) ? Status.COMPLETED : WatchNextManager.INSTANCE.isWatchedEnough(contentTimeSecond, contentTimeSecond2) ? Status.STARTED : Status.UNKNOWN;
            // Compared before overwriting, so the completion steps run only on the report where
            // COMPLETED first appears.
            boolean statusChanged = this.playbackStatus != status;
            this.playbackStatus = status;
            switch (status.ordinal()) {
                case 1:
                    // STARTED upserts on every report, not only on change, so the entry follows
                    // each new position; the duration is passed before the position.
                    WatchNextManager.upsertWatchNext$default(WatchNextManager.INSTANCE, getContext(), withBinding, s3Config, contentTimeSecond2, contentTimeSecond, 0, 32, null);
                    return;
                case 2:
                    // Repeated COMPLETED reports do nothing after the first.
                    if (statusChanged) {
                        Logger.log("Based on configuration, playback is considered as completed.");
                        WatchNextManager watchNextManager = WatchNextManager.INSTANCE;
                        watchNextManager.removeFromWatchNext(getContext(), BindingContext.evaluate$default(withBinding, properties.getItemId(), null, 2, null));
                        // The next episode is considered only when binge watching is enabled, the
                        // play-next list is non-null and isSingleItem holds; otherwise only the
                        // removal happens.
                        if (hasEnabledBingeWatch && (playNextItems = this.viewModel.getPlayNextItems().getValue()) != null && PlaybackUtilsKt.isSingleItem(playNextItems)) {
                            Logger.log("Binge Watching feature is enabled. Finding the next episode to add to the Watch Next.");
                            ContentItem contentItem = CollectionsKt.firstOrNull(playNextItems);
                            if (contentItem == null) {
                                Logger.log("There is no proper candidate episode due the empty play next item list.");
                                return;
                            }
                            BindingContext withBinding2 = bindingContext.withBinding(contentItem);
                            String str = BindingContext.evaluate$default(withBinding, properties.getSeriesId(), null, 2, null);
                            String str2 = BindingContext.evaluate$default(withBinding2, properties.getSeriesId(), null, 2, null);
                            // The same seriesId binding is evaluated once for the current item and
                            // once for the candidate, and a mismatch skips the candidate.
                            if (!Intrinsics.areEqual(str2, str)) {
                                Logger.log("The candidate episode has different seriesId, skip it. (" + str + " != " + str2 + ")");
                                return;
                            }
                            Integer parsedDuration = StringsKt.toIntOrNull(BindingContext.evaluate$default(withBinding2, properties.getDuration(), null, 2, null));
                            // A duration that does not parse as an int, e.g. "abc", falls back to
                            // Integer.MAX_VALUE; "1800" gives 1800.
                            int intValue = parsedDuration != null ? parsedDuration.intValue() : Integer.MAX_VALUE;
                            // Added with the parsed duration and a position of 0, in the same
                            // argument order as the STARTED upsert.
                            watchNextManager.upsertWatchNext(getContext(), withBinding2, s3Config, intValue, 0, 1);
                            Integer tvShowSeasonSeasonNumber = contentItem.getTvShowSeasonSeasonNumber();
                            Integer episodeNumber = contentItem.getEpisodeNumber();
                            String title = contentItem.getTitle();
                            Logger.log("Next episode (S" + tvShowSeasonSeasonNumber + " E" + episodeNumber + ", title=" + title + ", duration = " + intValue + ") has been added to Watch Next.");
                            return;
                        }
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    // Adapts the progress LiveData observer; the observed value is ignored, and
    // reportPlaybackProgress reads the position from the player again.
    public final class ReportProgressCallback extends Lambda<Unit> implements Function1<Long, Unit> {
        ReportProgressCallback() {
            super(1);
        }

        @Override
        public Unit invoke(Long progress) {
            onProgress(progress);
            return Unit.INSTANCE;
        }

        public final void onProgress(Long progress) {
            WatchNext.this.reportPlaybackProgress();
        }
    }

    public final ConfigRepository getConfigRepository() {
        return this.configRepository;
    }

    public final Context getContext() {
        // Uses the view model's application context, so reports do not depend on the lifecycle
        // owner's context.
        return this.viewModel.getAppContext();
    }

    public final LifecycleOwner getLifecycleOwner() {
        return this.lifecycleOwner;
    }

    public final PlaybackProgress getPlaybackProgress() {
        return this.playbackProgress;
    }

    public final tv.accedo.one.core.model.config.WatchNext.Properties getProperties() {
        return this.properties;
    }

    public final VideoPlaybackViewModel getViewModel() {
        return this.viewModel;
    }

    public final void launch() {
        // Nothing is registered if the feature is disabled at launch, so enabling it later needs
        // another call to launch.
        if (isEnabled()) {
            this.playbackProgress.getPlayer().getVideoPlayer().addListener(this);
            LiveData<Long> progress = this.playbackProgress.getProgress();
            LifecycleOwner lifecycleOwner = this.lifecycleOwner;
            final Function1 callback = new ReportProgressCallback();
            // The observation is bound to lifecycleOwner, so LiveData delivers values only while
            // the owner is at least started and drops the observer when the owner is destroyed.
            progress.observe(lifecycleOwner, value -> launch$lambda$2(callback, value));
            this.lifecycleOwner.getLifecycle().addObserver(this.lifecycleEventObserver);
        }
    }

    private static final void launch$lambda$2(Function1 tmp0, Object value) {
        tmp0.invoke(value);
    }

    public void onDrmSessionExpired(ContentItem contentItem, int code) {
        VideoPlayer.PlayerListener.super.onDrmSessionExpired(contentItem, code);
    }

    public void onId3DataReceived(String data) {
        VideoPlayer.PlayerListener.super.onId3DataReceived(data);
    }

    @Override
    public void onPlayerError(Exception error) {
        VideoPlayer.PlayerListener.super.onPlayerError(error);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // State 4 is the only player state this listener acts on; all others are ignored.
        if (playbackState == 4) {
            reportPlaybackEnded();
        }
    }
}
