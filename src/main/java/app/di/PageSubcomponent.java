/*
 * Declares the member injector for PageFragment; its Builder creates one per fragment.
 */
package app.di;

import dagger.android.AndroidInjector;

import tv.accedo.one.app.page.PageFragment;

public interface PageSubcomponent extends AndroidInjector<PageFragment> {
    interface Builder extends AndroidInjector.Factory<PageFragment> {
    }
}
