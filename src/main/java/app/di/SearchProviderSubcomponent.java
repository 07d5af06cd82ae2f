package app.di;

import injector.Injector;
import tv.accedo.one.app.search.SearchProvider;

/**
 * Dagger injector for SearchProvider; Builder creates it per provider instance.
 */
public interface SearchProviderSubcomponent extends Injector<SearchProvider> {
    interface Builder extends Injector.Factory<SearchProvider> {
    }
}
