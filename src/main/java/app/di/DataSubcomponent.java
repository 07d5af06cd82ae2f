/*
 * Declares the member injector for ErrorDialog; its Builder creates one per dialog instance.
 */
package app.di;

import dagger.android.AndroidInjector;

import app.dialog.ErrorDialog;

public interface DataSubcomponent extends AndroidInjector<ErrorDialog> {
  interface Builder extends AndroidInjector.Factory<ErrorDialog> {
  }
}
