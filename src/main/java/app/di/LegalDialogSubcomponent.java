/*
 * Declares the member injector for OneLegalDialogFragment; its Builder creates one per dialog
 * instance.
 */
package app.di;

import dagger.android.AndroidInjector;

import tv.accedo.one.app.dialogs.OneLegalDialogFragment;

public interface LegalDialogSubcomponent extends AndroidInjector<OneLegalDialogFragment> {
    interface Builder extends AndroidInjector.Factory<OneLegalDialogFragment> {
    }
}
