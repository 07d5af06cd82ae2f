package app.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

import kotlinx.serialization.json.JsonElement;

import tv.accedo.one.core.plugins.interfaces.VideoAds;
import tv.accedo.one.core.plugins.interfaces.VideoPlayer;

/**
 * Interface that should be implemented by plugins that can display player controls.
 *
 */
public interface PlayerControls {
    /**
     * Factory that builds a controls instance from a context; the result supplies its own view
     * through getView.
     */
    interface PlayerControlsFactory
    {
        /**
         * Each call is expected to return controls ready to be given a player and ads.
         */
        PlayerControls createControls(Context context);
    }
    /**
     * Interface to listen for controller visibility events.
     */
    interface ControllerVisibilityListener {
        /**
         * Called when the controller's visibility has changed.
         *
         * @param visibility The new visibility.
         */
        void onControllerVisibilityChanged(boolean visibility);
    }

    /**
     * Sets the {@link VideoPlayer} to control.
     *
     * @param videoPlayer the {@link VideoPlayer} to control.
     */
    void setVideoPlayer(VideoPlayer videoPlayer);

    /**
     * Sets wether trick play is enabled.
     *
     * @param enabled true if trick play is enabled.
     */
    void setTrickPlayEnabled(boolean enabled);

    /**
     * Controller auto hide timeout.
     *
     * @return timeout value.
     */
    long getHideTimeout();

    /**
     * Called to display controls UI.
     */
    void show();

    /**
     * Called to hide controls UI.
     */
    void hide();

    /**
     * Add listener for controller visibility changes.
     * @param listener {@link ControllerVisibilityListener} listener.
     */
    void addListener(ControllerVisibilityListener listener);

    /**
     * Remove a listener added with {@link #addListener(ControllerVisibilityListener)}.
     * @param listener {@link ControllerVisibilityListener} listener.
     */
    void removeListener(ControllerVisibilityListener listener);

    /**
     * Customize the player controls properties.
     * @param properties The properties.
     */
    void setControlsProperties(JsonElement properties);

    /**
     * View component used to display the controls UI.
     *
     * @return {@link View} component.
     */
    View getView();

    /**
     * Set the available video ads.
     *
     * @param videoAds A List of {@link VideoAds}.
     */
    void setVideoAds(List<? extends VideoAds> videoAds);
}
