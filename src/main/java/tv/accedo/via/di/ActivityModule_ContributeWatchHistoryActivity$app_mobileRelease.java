/*
 * Makes WatchHistoryActivity injectable: the subcomponent factory declared here is added to
 * Dagger's injector-factory map under the WatchHistoryActivity class, and is used to build that
 * activity's injector on request.
 */
package tv.accedo.via.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.accedo.via.activity.history.WatchHistoryActivity;

/**
 * Declaring the subcomponent here attaches it to the component that installs this module.
 */
@dagger.Module(
  subcomponents = ActivityModule_ContributeWatchHistoryActivity$app_mobileRelease.WatchHistoryActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeWatchHistoryActivity$app_mobileRelease {
  private ActivityModule_ContributeWatchHistoryActivity$app_mobileRelease() {}

  @Binds
  @IntoMap
  @ClassKey(WatchHistoryActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      WatchHistoryActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface WatchHistoryActivitySubcomponent extends AndroidInjector<WatchHistoryActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<WatchHistoryActivity> {}
  }
}
