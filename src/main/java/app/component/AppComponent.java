/*
 * Injector interface for OneApplication, built from the application instance by its nested
 * Factory.
 */
package app.component;

import tv.accedo.one.app.OneApplication;

public interface AppComponent extends dagger.android.AndroidInjector<OneApplication> {

    interface Factory {

        AppComponent create(OneApplication app);
    }
}
