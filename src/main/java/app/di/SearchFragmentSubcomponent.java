/*
 * Dagger-Android injector for SearchFragment, created by its nested Builder factory.
 */
package app.di;

import dagger.android.AndroidInjector;
import tv.accedo.one.app.search.SearchFragment;

public interface SearchFragmentSubcomponent extends AndroidInjector<SearchFragment> {
    interface Builder extends AndroidInjector.Factory<SearchFragment> {
    }
}
