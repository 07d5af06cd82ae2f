/*
 * Declares the member injector for VideoPlayerFragment; its Builder creates one per fragment
 * instance.
 */
package app.di;

import dagger.android.AndroidInjector;

import tv.accedo.one.app.playback.VideoPlayerFragment;

public interface VideoPlayerFragmentSubcomponent extends AndroidInjector<VideoPlayerFragment> {
    interface Builder extends AndroidInjector.Factory<VideoPlayerFragment> {
    }
}
