/*
 * A single static setter that stores a UserDataStore in the application's injector field.
 */
package app.ui.attrs;

import app.storage.UserDataStore;


import tv.accedo.one.app.OneApplication;

public final class OneApplicationInjector {

    public static void injectDependency(final OneApplication instance, final UserDataStore injector) {
        instance.injector = injector;
    }
}
