/*
 * Gives CollectionPageActivity access to dependency injection: its subcomponent factory is placed
 * in Dagger's class-keyed map of injector factories, from which an injector is built whenever such
 * an activity asks to be injected.
 */
package tv.accedo.via.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.accedo.via.activity.collection.CollectionPageActivity;

@dagger.Module(
  subcomponents = ActivityModule_ContributeCollectionPageActivity$app_mobileRelease.CollectionPageActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeCollectionPageActivity$app_mobileRelease {
  private ActivityModule_ContributeCollectionPageActivity$app_mobileRelease() {}

  @Binds
  @IntoMap
  @ClassKey(CollectionPageActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      CollectionPageActivitySubcomponent.Factory builder);

  /**
   * Declares no modules, so the activity is injected only with bindings its parent component
   * offers.
   */
  @Subcomponent
  public interface CollectionPageActivitySubcomponent extends AndroidInjector<CollectionPageActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CollectionPageActivity> {}
  }
}
