/*
 * Declares the member injector for MoreFragment; its Builder creates one per fragment.
 */
package app.di;

import dagger.android.AndroidInjector;

import tv.accedo.one.app.more.MoreFragment;

public interface MoreSubcomponent extends AndroidInjector<MoreFragment> {

    interface Builder extends AndroidInjector.Factory<MoreFragment> {
    }
}
