/*
 * Makes SubscriptionsActivity injectable by contributing an entry to Dagger's map of injector
 * factories, keyed by the activity class and holding the subcomponent factory declared below.
 */
package tv.accedo.via.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.accedo.via.activity.user.SubscriptionsActivity;

/**
 * Naming the subcomponent here makes it join the component that installs this module.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeSubscriptionsActivity$app_mobileRelease.SubscriptionsActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeSubscriptionsActivity$app_mobileRelease {
  private ActivityModule_ContributeSubscriptionsActivity$app_mobileRelease() {}

  /**
   * Declaration only; Dagger binds the factory it implements and never runs this abstract method.
   */
  @Binds
  @IntoMap
  @ClassKey(SubscriptionsActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SubscriptionsActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface SubscriptionsActivitySubcomponent extends AndroidInjector<SubscriptionsActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SubscriptionsActivity> {}
  }
}
