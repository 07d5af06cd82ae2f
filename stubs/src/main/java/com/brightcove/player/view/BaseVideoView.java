// Stand-in for the Brightcove player SDK (not served by any registry here). The view decodes and shows
// nothing: it reads its source's duration from the HLS playlist and keeps a playlist, the play/pause state, the position (advancing with the clock while
// playing) and the duration (the video's "duration" property, in ms), and emits the events of the real
// player on its event emitter, on the main thread: didSetSource/didSetVideo, play/didPlay, didPause,
// seekTo/didSeekTo, completed, didStop. Its analytics report under the app's name until told otherwise.
package com.brightcove.player.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.brightcove.player.analytics.Analytics;
import com.brightcove.player.controller.BrightcoveClosedCaptioningController;
import com.brightcove.player.display.ExoPlayerVideoDisplayComponent;
import com.brightcove.player.display.VideoDisplayComponent;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventEmitterImpl;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.mediacontroller.BrightcoveMediaController;
import com.brightcove.player.model.Video;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseVideoView extends FrameLayout implements MediaController.MediaPlayerControl {
    protected final EventEmitter eventEmitter = new EventEmitterImpl();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExoPlayerVideoDisplayComponent videoDisplay = new ExoPlayerVideoDisplayComponent(eventEmitter, this);
    private final Analytics analytics = new Analytics();
    private final List<Video> playlist = new ArrayList<>();
    private final Runnable completion = this::complete;
    private BrightcoveClosedCaptioningController closedCaptioningController;
    private BrightcoveMediaController mediaController;
    private int currentIndex = -1;
    private boolean playing;
    private long basePosition;
    private long playingSince;

    public BaseVideoView(Context context) {
        this(context, null, 0);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        analytics.setDestination(String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())));
    }

    /** Completes the set-up; called once the view is inflated from a layout, or by subclasses. */
    public void finishInitialization() {
        getClosedCaptioningController();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        finishInitialization();
    }

    public EventEmitter getEventEmitter() {
        return eventEmitter;
    }

    public int addListener(String type, EventListener listener) {
        return eventEmitter.on(type, listener);
    }

    public VideoDisplayComponent getVideoDisplay() {
        return videoDisplay;
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    public synchronized BrightcoveClosedCaptioningController getClosedCaptioningController() {
        if (closedCaptioningController == null) {
            closedCaptioningController = new BrightcoveClosedCaptioningController(this, getContext());
        }
        return closedCaptioningController;
    }

    public BrightcoveClosedCaptioningController getBrightcoveClosedCaptioningController() {
        return getClosedCaptioningController();
    }

    public void setMediaController(BrightcoveMediaController controller) {
        if (mediaController != null && mediaController != controller) {
            mediaController.detach();
        }
        mediaController = controller;
    }

    public BrightcoveMediaController getMediaController() {
        return mediaController;
    }

    public BrightcoveMediaController getBrightcoveMediaController() {
        return mediaController;
    }

    /** Adds a video to the playlist; the first one becomes the current video. */
    public void add(Video video) {
        boolean first;
        synchronized (this) {
            playlist.add(video);
            first = currentIndex < 0;
            if (first) {
                currentIndex = playlist.size() - 1;
                basePosition = 0;
            }
        }
        if (first) {
            setSource(video);
        }
    }

    public synchronized List<Video> getList() {
        return Collections.unmodifiableList(new ArrayList<>(playlist));
    }

    public synchronized Video getCurrentVideo() {
        return currentIndex >= 0 && currentIndex < playlist.size() ? playlist.get(currentIndex) : null;
    }

    public synchronized int getCurrentIndex() {
        return currentIndex;
    }

    /** Makes the playlist's video at the index the current one, from its start, as the player does. */
    public void setCurrentIndex(int index) {
        Video video;
        synchronized (this) {
            if (index < 0 || index >= playlist.size()) {
                return;
            }
            currentIndex = index;
            playing = false;
            basePosition = 0;
            video = playlist.get(index);
        }
        mainHandler.removeCallbacks(completion);
        setSource(video);
    }

    public void clear() {
        boolean hadVideo;
        synchronized (this) {
            hadVideo = currentIndex >= 0;
            playlist.clear();
            currentIndex = -1;
            playing = false;
            basePosition = 0;
        }
        mainHandler.removeCallbacks(completion);
        if (hadVideo) {
            post("didStop", null);
        }
    }

    private void setSource(Video video) {
        videoDisplay.setVideo(video);
        Map<String, Object> properties = new HashMap<>();
        properties.put("video", video);
        properties.put("source", video.getSourceUrl());
        // Like the real player, the source is loaded asynchronously (listeners added right after add()
        // hear it): a video without a duration gets its playlist's, the sum of its #EXTINF seconds.
        new Thread(() -> {
            if (video.getDuration() <= 0 && video.getSourceUrl() != null) {
                try (java.io.InputStream in = new java.net.URL(video.getSourceUrl()).openStream()) {
                    double seconds = 0;
                    for (String line : new String(in.readAllBytes()).split("\n")) {
                        if (line.startsWith("#EXTINF:")) {
                            seconds += Double.parseDouble(line.substring(8).split(",")[0].trim());
                        }
                    }
                    video.getProperties().put(Video.DURATION, (int) (seconds * 1000));
                } catch (java.io.IOException | NumberFormatException e) {
                    // a source that can't be read plays with an unknown duration
                }
            }
            mainHandler.post(() -> {
                scheduleCompletion();
                eventEmitter.emit("didSetSource", properties);
                eventEmitter.emit("didSetVideo", properties);
            });
        }).start();
    }

    @Override
    public void start() {
        synchronized (this) {
            if (getCurrentVideo() == null || playing) {
                return;
            }
            if (getDuration() > 0 && basePosition >= getDuration()) {
                basePosition = 0;
            }
            playing = true;
            playingSince = SystemClock.uptimeMillis();
        }
        post("play", null);
        post("didPlay", null);
        scheduleCompletion();
    }

    @Override
    public void pause() {
        synchronized (this) {
            if (!playing) {
                return;
            }
            basePosition = getCurrentPosition();
            playing = false;
        }
        mainHandler.removeCallbacks(completion);
        post("pause", null);
        post("didPause", null);
    }

    public void stopPlayback() {
        pause();
        synchronized (this) {
            basePosition = 0;
        }
        post("didStop", null);
    }

    @Override
    public void seekTo(int position) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("seekPosition", position);
        post("seekTo", properties);
        synchronized (this) {
            int duration = getDuration();
            basePosition = Math.max(0, duration > 0 ? Math.min(position, duration) : position);
            playingSince = SystemClock.uptimeMillis();
        }
        post("didSeekTo", properties);
        scheduleCompletion();
    }

    @Override
    public synchronized int getDuration() {
        Video video = getCurrentVideo();
        return video != null ? video.getDuration() : -1;
    }

    @Override
    public synchronized int getCurrentPosition() {
        long position = basePosition + (playing ? SystemClock.uptimeMillis() - playingSince : 0);
        int duration = getDuration();
        return (int) (duration > 0 ? Math.min(position, duration) : position);
    }

    @Override
    public synchronized boolean isPlaying() {
        return playing;
    }

    @Override
    public int getBufferPercentage() {
        // Reports 100 whenever the video's duration is known and 0 otherwise, because this stub
        // holds no media to buffer; a real player's view reports how much of the media it has
        // actually buffered so far.
        return getDuration() > 0 ? 100 : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    private void scheduleCompletion() {
        mainHandler.removeCallbacks(completion);
        long remaining;
        synchronized (this) {
            if (!playing || getDuration() <= 0) {
                return;
            }
            remaining = getDuration() - getCurrentPosition();
        }
        mainHandler.postDelayed(completion, Math.max(0, remaining));
    }

    private void complete() {
        synchronized (this) {
            if (!playing) {
                return;
            }
            basePosition = getDuration();
            playing = false;
        }
        eventEmitter.emit("completed");
    }

    private void post(String type, Map<String, Object> properties) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            eventEmitter.emit(type, properties);
        } else {
            mainHandler.post(() -> eventEmitter.emit(type, properties));
        }
    }
}
