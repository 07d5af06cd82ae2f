/*
 * Declares the member injector for LinkDialog; its Builder creates one per dialog.
 */
package app.di;

import dagger.android.AndroidInjector;

import app.dialog.LinkDialog;

public interface NavigationSubcomponent extends AndroidInjector<LinkDialog> {
    interface Builder extends AndroidInjector.Factory<LinkDialog> {
    }
}
