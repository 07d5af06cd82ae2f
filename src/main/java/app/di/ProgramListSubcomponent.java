/*
 * Declares the member injector for ProgramListFragment; its Builder creates one per fragment
 * instance.
 */
package app.di;

import dagger.android.AndroidInjector;

import tv.accedo.one.app.programlist.ProgramListFragment;

public interface ProgramListSubcomponent extends AndroidInjector<ProgramListFragment> {

    interface Builder extends AndroidInjector.Factory<ProgramListFragment> {
    }
}
