/*
 * Declares the member injector for UserAssetsFragment; its Builder creates one per fragment.
 */
package app.di;

import dagger.android.AndroidInjector;

import tv.accedo.one.app.user.UserAssetsFragment;

public interface UserAssetsSubcomponent extends AndroidInjector<UserAssetsFragment> {

    interface Builder extends AndroidInjector.Factory<UserAssetsFragment> {}

}
