/*
 * Registers InitializationActivity for injection: the subcomponent factory below is bound into
 * Dagger's injector-factory map under the activity's class, which is the key looked up when that
 * activity requests its dependencies.
 */
package tv.accedo.via.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.accedo.via.activity.InitializationActivity;

@dagger.Module(
  subcomponents = ActivityModule_ContributeInitializationActivity$app_mobileRelease.InitializationActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeInitializationActivity$app_mobileRelease {
  private ActivityModule_ContributeInitializationActivity$app_mobileRelease() {}

  @Binds
  @IntoMap
  @ClassKey(InitializationActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      InitializationActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface InitializationActivitySubcomponent extends AndroidInjector<InitializationActivity> {
    /**
     * Dagger implements this factory; it creates the subcomponent that injects one
     * InitializationActivity instance.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<InitializationActivity> {}
  }
}
