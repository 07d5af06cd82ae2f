package app.di;

import injector.Injector;
import tv.accedo.one.app.search.SearchFragment;

/**
 * Dagger injector for SearchFragment; Builder creates it per fragment instance.
 */
public interface SearchFragmentSubcomponent extends Injector<SearchFragment> {
    interface Builder extends Injector.Factory<SearchFragment> {
    }
}
