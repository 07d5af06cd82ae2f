/*
 * Polls the player's current position on the main thread at a fixed interval while playback runs
 * and publishes it through progress, and sets ended when the player reports state 4. Player state
 * callbacks drive the polling: start begins a runnable chain that reposts itself on the handler,
 * and stop cancels that chain after publishing one final position. Both public LiveData fields are
 * read-only views of the mutable ones, so only this class writes them.
 */
package tv.accedo.one.app.playback;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.player.PluginLoader;

import tv.accedo.one.core.model.content.ContentItem;
import tv.accedo.one.core.plugins.interfaces.VideoPlayer;

/**
 * Publishes the player position as LiveData while playback runs and flags when playback has ended.
 * Registers itself as a listener on the player at construction, until release().
 */
public final class PlaybackProgress implements VideoPlayer.PlayerListener {
    private MutableLiveData<Boolean> _ended;
    private MutableLiveData<Long> _progress;
    private final Handler handler;
    private final long intervalMillis;
    private final PluginLoader.PlayerBundle player;
    private final LiveData<Boolean> ended;
    private final LiveData<Long> progress;
    private final Runnable progressRunnable;

    public PlaybackProgress(PluginLoader.PlayerBundle player, long intervalMillis) {
        this.player = player;
        this.intervalMillis = intervalMillis;
        MutableLiveData<Long> mutableLiveData = new MutableLiveData<>();
        this._progress = mutableLiveData;
        this.progress = mutableLiveData;
        // ended starts as false, and this class only ever sets it to true, so it is not cleared if
        // playback starts again.
        MutableLiveData<Boolean> mutableLiveData2 = new MutableLiveData<>(Boolean.FALSE);
        this._ended = mutableLiveData2;
        this.ended = mutableLiveData2;
        // A main-looper handler, so each poll and its player read run on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.progressRunnable = new Runnable() {
            @Override
            public void run() {
                PlaybackProgress.this.reportProgress();
                // Each run reports and then schedules itself again, so polling goes on every
                // intervalMillis until removeCallbacks cancels the pending post.
                PlaybackProgress.this.handler.postDelayed(this, PlaybackProgress.this.getIntervalMillis());
            }
        };
        player.getVideoPlayer().addListener(this);
    }

    public PlaybackProgress(PluginLoader.PlayerBundle playerBundle, long intervalMillis, int mask, DefaultConstructorMarker marker) {
        // When bit 2 of mask is set, the 1000 ms default replaces the passed interval: mask 2 with
        // 500 gives 1000, while mask 0 with 500 keeps 500.
        this(playerBundle, (mask & 2) != 0 ? 1000L : intervalMillis);
    }

    private final void reportProgress() {
        long currentPosition = this.player.getVideoPlayer().getCurrentPosition();
        Long lastPosition = this._progress.getValue();
        // Publishes only on change: the first poll always posts because no value exists yet, while
        // a paused position of 5000 read again as 5000 posts nothing.
        boolean changed = lastPosition == null || lastPosition.longValue() != currentPosition;
        if (changed) {
            this._progress.postValue(Long.valueOf(currentPosition));
        }
    }

    private final void start() {
        // Cancelling first keeps a single polling chain; calling start twice without it would run
        // two chains and poll twice as often.
        this.handler.removeCallbacks(this.progressRunnable);
        this.progressRunnable.run();
    }

    private final void stop() {
        this.handler.removeCallbacks(this.progressRunnable);
        // One last read after cancelling, so observers see the position where playback halted.
        reportProgress();
    }

    /**
     * Stops polling and leaves the player, for an owner that is done with this progress while the
     * player may still run.
     */
    public final void release() {
        this.handler.removeCallbacks(this.progressRunnable);
        this.player.getVideoPlayer().removeListener(this);
    }

    public final LiveData<Boolean> getEnded() {
        return this.ended;
    }

    public final long getIntervalMillis() {
        return this.intervalMillis;
    }

    public final PluginLoader.PlayerBundle getPlayer() {
        return this.player;
    }

    public final LiveData<Long> getProgress() {
        return this.progress;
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

    // Polls while ready and playing (or in state 6); stops on pause, buffering or end, flagging the end in state 4.
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Any state not handled below, such as 1, leaves polling as it is; state 6 starts polling
        // whatever playWhenReady is, e.g. (false, 6) starts it.
        if (playbackState != 3 || !playWhenReady) {
            if (playbackState == 3 && !playWhenReady) {
                stop();
                return;
            }
            if (playbackState != 6) {
                if (playbackState != 2) {
                    if (playbackState != 4) {
                        return;
                    }
                    this._ended.postValue(Boolean.TRUE);
                }
                stop();
                return;
            }
        }
        start();
    }
}
