/*
 * Registers LoginActivity for injection by binding its subcomponent factory into Dagger's map of
 * injector factories under the LoginActivity class key.
 */
package tv.accedo.via.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.accedo.via.activity.user.LoginActivity;

/**
 * Listing the subcomponent here attaches it to whichever component installs this module.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeLoginActivity$app_mobileRelease.LoginActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeLoginActivity$app_mobileRelease {
  /**
   * Blocks instantiation; the module has only abstract bindings.
   */
  private ActivityModule_ContributeLoginActivity$app_mobileRelease() {}

  @Binds
  @IntoMap
  @ClassKey(LoginActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      LoginActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface LoginActivitySubcomponent extends AndroidInjector<LoginActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LoginActivity> {}
  }
}
