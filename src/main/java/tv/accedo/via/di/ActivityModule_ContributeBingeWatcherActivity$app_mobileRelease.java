/*
 * Makes BingeWatcherActivity injectable by adding its subcomponent factory to Dagger's map of
 * injector factories, keyed by the activity class, so an injector for that activity can be created
 * on request.
 */
package tv.accedo.via.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.accedo.via.activity.collection.BingeWatcherActivity;

@dagger.Module(
  subcomponents = ActivityModule_ContributeBingeWatcherActivity$app_mobileRelease.BingeWatcherActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeBingeWatcherActivity$app_mobileRelease {
  private ActivityModule_ContributeBingeWatcherActivity$app_mobileRelease() {}

  /**
   * A binding declaration only; Dagger wires in the factory itself and never runs this method.
   */
  @Binds
  @IntoMap
  @ClassKey(BingeWatcherActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      BingeWatcherActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface BingeWatcherActivitySubcomponent extends AndroidInjector<BingeWatcherActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BingeWatcherActivity> {}
  }
}
