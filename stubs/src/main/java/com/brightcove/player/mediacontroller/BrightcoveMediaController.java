// Stand-in for the Brightcove player SDK (not served by any registry here): inflates the given controller
// layout over the video view, shows and hides it (hiding again after the show/hide timeout) and emits
// didShowMediaControls / didHideMediaControls; its seek bar follows the position and seeks the view.
package com.brightcove.player.mediacontroller;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.brightcove.player.event.EventListener;
import com.brightcove.player.view.BaseVideoView;

public class BrightcoveMediaController {
    private final BaseVideoView videoView;
    private final View root;
    private final Runnable autoHide = this::hide;
    private int showHideTimeout = 3000;
    private boolean showing;

    public BrightcoveMediaController(BaseVideoView videoView, int layoutId) {
        this(videoView, LayoutInflater.from(videoView.getContext()).inflate(layoutId, videoView, false));
    }

    /** A controller with the SDK's default control bar. */
    public BrightcoveMediaController(BaseVideoView videoView) {
        this(videoView, new BrightcoveControlBar(videoView.getContext()));
    }

    private BrightcoveMediaController(BaseVideoView videoView, View root) {
        this.videoView = videoView;
        this.root = root;
        root.setVisibility(View.GONE);
        videoView.addView(root);
        BrightcoveSeekBar seekBar = getBrightcoveSeekBar();
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    if (fromUser) {
                        videoView.getEventEmitter().emit("seekbarDraggingProgress");
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                    videoView.seekTo(bar.getProgress());
                    videoView.getEventEmitter().emit("seekbarDraggingStop");
                }
            });
        }
    }

    public void show() {
        BrightcoveSeekBar seekBar = getBrightcoveSeekBar();
        if (seekBar != null) {
            // The bar's length and position are read only here, when the controls are shown, so
            // the thumb stays still while they remain visible; the SDK's controller instead moves
            // the seek bar as playback progresses.
            seekBar.setMax(Math.max(0, videoView.getDuration()));
            seekBar.setProgress(videoView.getCurrentPosition());
        }
        root.setVisibility(View.VISIBLE);
        root.removeCallbacks(autoHide);
        if (showHideTimeout > 0) {
            root.postDelayed(autoHide, showHideTimeout);
        }
        if (!showing) {
            showing = true;
            videoView.getEventEmitter().emit("didShowMediaControls");
        }
    }

    public void hide() {
        root.removeCallbacks(autoHide);
        root.setVisibility(View.GONE);
        if (showing) {
            showing = false;
            videoView.getEventEmitter().emit("didHideMediaControls");
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public int getShowHideTimeout() {
        return showHideTimeout;
    }

    public void setShowHideTimeout(int timeout) {
        this.showHideTimeout = timeout;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) root.findViewById(id);
    }

    /** Registers a listener on the video view's event emitter. */
    public int addListener(String type, EventListener listener) {
        return videoView.getEventEmitter().on(type, listener);
    }

    /** The default control bar, or null when the controller shows a layout of its own. */
    public BrightcoveControlBar getBrightcoveControlBar() {
        return root instanceof BrightcoveControlBar ? (BrightcoveControlBar) root : null;
    }

    public BrightcoveSeekBar getBrightcoveSeekBar() {
        return find(root);
    }

    /** Removes the controller's views from the video view. */
    public void detach() {
        hide();
        videoView.removeView(root);
    }

    private static BrightcoveSeekBar find(View view) {
        if (view instanceof BrightcoveSeekBar) {
            return (BrightcoveSeekBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                BrightcoveSeekBar found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
