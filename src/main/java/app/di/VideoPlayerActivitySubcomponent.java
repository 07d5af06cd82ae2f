/*
 * Declares the member injector for VideoPlayerActivity; its Builder creates one per activity
 * instance.
 */
package app.di;

import dagger.android.AndroidInjector;

import tv.accedo.one.app.playback.VideoPlayerActivity;

public interface VideoPlayerActivitySubcomponent extends AndroidInjector<VideoPlayerActivity> {
    interface Builder extends AndroidInjector.Factory<VideoPlayerActivity> {
    }
}
