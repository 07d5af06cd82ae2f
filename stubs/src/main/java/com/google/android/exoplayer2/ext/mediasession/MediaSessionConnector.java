// Stand-in for ExoPlayer's media session extension 2.14 (the registry here serves that version of ExoPlayer
// but not of this extension): connects a MediaSessionCompat to a Player. The session's transport controls
// (play, pause, seek, custom actions) go to the player through the control dispatcher, and the session's
// playback state carries the player's state and the custom actions of the providers.
package com.google.android.exoplayer2.ext.mediasession;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.Player;

public final class MediaSessionConnector {
    public interface CustomActionProvider {
        PlaybackStateCompat.CustomAction getCustomAction(Player player);

        void onCustomAction(Player player, ControlDispatcher controlDispatcher, String action, Bundle extras);
    }

    public final MediaSessionCompat mediaSession;
    private ControlDispatcher controlDispatcher = new DefaultControlDispatcher();
    private CustomActionProvider[] customActionProviders = new CustomActionProvider[0];
    private Player player;

    private final Player.EventListener playerListener = new Player.EventListener() {
        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            invalidateMediaSessionPlaybackState();
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            invalidateMediaSessionPlaybackState();
        }
    };

    public MediaSessionConnector(MediaSessionCompat mediaSession) {
        this.mediaSession = mediaSession;
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            // This stub only sets play-when-ready, whereas ExoPlayer's connector first prepares an
            // idle player and seeks an ended one back to its default position.
            @Override
            public void onPlay() {
                if (player != null) {
                    controlDispatcher.dispatchSetPlayWhenReady(player, true);
                }
            }

            @Override
            public void onPause() {
                if (player != null) {
                    controlDispatcher.dispatchSetPlayWhenReady(player, false);
                }
            }

            @Override
            public void onSeekTo(long position) {
                if (player != null) {
                    controlDispatcher.dispatchSeekTo(player, player.getCurrentWindowIndex(), position);
                }
            }

            @Override
            public void onStop() {
                if (player != null) {
                    controlDispatcher.dispatchStop(player, false);
                }
            }

            @Override
            public void onCustomAction(String action, Bundle extras) {
                if (player == null) {
                    return;
                }
                for (CustomActionProvider provider : customActionProviders) {
                    PlaybackStateCompat.CustomAction customAction = provider.getCustomAction(player);
                    if (customAction != null && customAction.getAction().equals(action)) {
                        provider.onCustomAction(player, controlDispatcher, action, extras);
                        invalidateMediaSessionPlaybackState();
                        return;
                    }
                }
            }
        }, new android.os.Handler(Looper.getMainLooper()));
    }

    public void setControlDispatcher(ControlDispatcher controlDispatcher) {
        this.controlDispatcher = controlDispatcher != null ? controlDispatcher : new DefaultControlDispatcher();
    }

    public void setPlayer(Player player) {
        if (this.player != null) {
            this.player.removeListener(playerListener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(playerListener);
        }
        invalidateMediaSessionPlaybackState();
    }

    public void setCustomActionProviders(CustomActionProvider... providers) {
        this.customActionProviders = providers != null ? providers : new CustomActionProvider[0];
        invalidateMediaSessionPlaybackState();
    }

    public void invalidateMediaSessionPlaybackState() {
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SEEK_TO
                        | PlaybackStateCompat.ACTION_STOP);
        int state = PlaybackStateCompat.STATE_NONE;
        long position = 0;
        if (player != null) {
            position = player.getCurrentPosition();
            switch (player.getPlaybackState()) {
                // Buffering always maps to a buffering session here, whereas ExoPlayer's connector
                // reports a paused session when the player buffers without play-when-ready.
                case Player.STATE_BUFFERING:
                    state = PlaybackStateCompat.STATE_BUFFERING;
                    break;
                case Player.STATE_READY:
                    state = player.getPlayWhenReady() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
                    break;
                case Player.STATE_ENDED:
                    state = PlaybackStateCompat.STATE_STOPPED;
                    break;
                default:
                    state = PlaybackStateCompat.STATE_NONE;
            }
            for (CustomActionProvider provider : customActionProviders) {
                PlaybackStateCompat.CustomAction customAction = provider.getCustomAction(player);
                if (customAction != null) {
                    builder.addCustomAction(customAction);
                }
            }
        }
        // The speed is fixed at 1 or 0 here, whereas ExoPlayer's connector uses the player's
        // playback-parameter speed while it plays and also sets the update time and buffered
        // position.
        builder.setState(state, position, state == PlaybackStateCompat.STATE_PLAYING ? 1f : 0f);
        mediaSession.setPlaybackState(builder.build());
    }
}
