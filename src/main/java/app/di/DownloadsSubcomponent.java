/*
 * Declares the member injector for DownloadsFragment; its Builder creates one per fragment
 * instance.
 */
package app.di;

import dagger.android.AndroidInjector;

import tv.accedo.one.app.downloads.DownloadsFragment;

public interface DownloadsSubcomponent extends AndroidInjector<DownloadsFragment> {

    interface Builder extends AndroidInjector.Factory<DownloadsFragment> {
    }
}
