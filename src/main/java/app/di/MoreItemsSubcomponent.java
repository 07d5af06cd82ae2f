/*
 * Declares the member injector for MoreItemsFragment; its Builder creates one per fragment.
 */
package app.di;

import dagger.android.AndroidInjector;

import tv.accedo.one.app.more.MoreItemsFragment;

public interface MoreItemsSubcomponent extends AndroidInjector<MoreItemsFragment> {
    interface Builder extends AndroidInjector.Factory<MoreItemsFragment> {
    }
}
