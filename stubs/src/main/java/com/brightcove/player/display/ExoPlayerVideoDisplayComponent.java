// Stand-in for the Brightcove player SDK (not served by any registry here). The stand-in player decodes
// nothing, so there is no video format; its "ExoPlayer" is a view of the stand-in video view's state
// (play/pause, seek, position, duration, playback state) that a media session can drive. A video is
// live when its "live" property says so.
package com.brightcove.player.display;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.model.Video;
import com.brightcove.player.view.BaseVideoView;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExoPlayerVideoDisplayComponent extends VideoDisplayComponent {
    private final BaseVideoView videoView;
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private ExoPlayer exoPlayer;
    private Video video;

    public ExoPlayerVideoDisplayComponent(EventEmitter eventEmitter, BaseVideoView videoView) {
        super(eventEmitter);
        this.videoView = videoView;
        eventEmitter.on("*", event -> {
            switch (event.getType()) {
                case "didPlay":
                case "didPause":
                    for (Player.EventListener listener : listeners) {
                        listener.onIsPlayingChanged(videoView.isPlaying());
                    }
                    break;
                case "completed":
                case "didStop":
                case "didSeekTo":
                    for (Player.EventListener listener : listeners) {
                        listener.onPlaybackStateChanged(playbackState());
                    }
                    break;
                default:
            }
        });
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    /**
     * The first call builds a proxy, so this never returns null. The proxy forwards play, pause,
     * seek, position, duration and listener calls to the video view and answers every other method
     * with false, zero or null. The SDK instead hands back the ExoPlayer it actually plays with.
     */
    public synchronized ExoPlayer getExoPlayer() {
        if (exoPlayer == null) {
            exoPlayer = (ExoPlayer) Proxy.newProxyInstance(ExoPlayer.class.getClassLoader(), new Class<?>[]{ExoPlayer.class},
                    (proxy, method, args) -> {
                        switch (method.getName()) {
                            case "setPlayWhenReady":
                                if ((Boolean) args[0]) {
                                    videoView.start();
                                } else {
                                    videoView.pause();
                                }
                                return null;
                            case "play":
                                videoView.start();
                                return null;
                            case "pause":
                                videoView.pause();
                                return null;
                            case "getPlayWhenReady":
                            case "isPlaying":
                                return videoView.isPlaying();
                            case "getPlaybackState":
                                return playbackState();
                            case "seekTo":
                                videoView.seekTo((int) (long) (Long) args[args.length - 1]);
                                return null;
                            case "getCurrentPosition":
                            case "getContentPosition":
                                return (long) videoView.getCurrentPosition();
                            case "getDuration":
                            case "getContentDuration":
                                return (long) videoView.getDuration();
                            case "addListener":
                                if (args[0] instanceof Player.EventListener) {
                                    listeners.add((Player.EventListener) args[0]);
                                }
                                return null;
                            case "removeListener":
                                listeners.remove(args[0]);
                                return null;
                            case "equals":
                                return proxy == args[0];
                            case "hashCode":
                                return System.identityHashCode(proxy);
                            case "toString":
                                return "StandInExoPlayer";
                            default:
                                Class<?> type = method.getReturnType();
                                if (type == boolean.class) return false;
                                if (type == int.class) return 0;
                                if (type == long.class) return 0L;
                                if (type == float.class) return 0f;
                                if (type == double.class) return 0d;
                                return null;
                        }
                    });
        }
        return exoPlayer;
    }

    /**
     * This always returns null, whereas the SDK returns the Format of the video track that
     * ExoPlayer is playing.
     */
    public Format getVideoFormat() {
        return null;
    }

    public boolean isLive() {
        return video != null && Boolean.TRUE.equals(video.getProperties().get("live"));
    }

    /**
     * Only IDLE, READY or ENDED come back, never ExoPlayer's STATE_BUFFERING. ENDED needs a known
     * duration reached while paused: for example, a duration of 60000 at position 60000, not
     * playing, gives ENDED, and a duration of 0 always gives READY.
     */
    private int playbackState() {
        if (videoView.getCurrentVideo() == null) {
            return Player.STATE_IDLE;
        }
        int duration = videoView.getDuration();
        return duration > 0 && videoView.getCurrentPosition() >= duration && !videoView.isPlaying() ? Player.STATE_ENDED : Player.STATE_READY;
    }
}
