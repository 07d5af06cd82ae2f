/*
 * Dagger-Android injector for SearchProvider, created by its nested Builder factory.
 */
package app.di;

import dagger.android.AndroidInjector;
import tv.accedo.one.app.search.SearchProvider;

public interface SearchProviderSubcomponent extends AndroidInjector<SearchProvider> {
    interface Builder extends AndroidInjector.Factory<SearchProvider> {
    }
}
