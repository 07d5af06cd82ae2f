/*
 * Makes VideoDetailsActivity injectable by binding its subcomponent factory into Dagger's
 * class-keyed injector-factory map, from which an injector for a VideoDetailsActivity instance is
 * created when it asks for injection.
 */
package tv.accedo.via.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.accedo.via.activity.VideoDetailsActivity;

@dagger.Module(
  subcomponents = ActivityModule_ContributeVideoDetailsActivity$app_mobileRelease.VideoDetailsActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeVideoDetailsActivity$app_mobileRelease {
  private ActivityModule_ContributeVideoDetailsActivity$app_mobileRelease() {}

  @Binds
  @IntoMap
  @ClassKey(VideoDetailsActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      VideoDetailsActivitySubcomponent.Factory builder);

  /**
   * No modules are listed, so injection draws only on the parent component's bindings.
   */
  @Subcomponent
  public interface VideoDetailsActivitySubcomponent extends AndroidInjector<VideoDetailsActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<VideoDetailsActivity> {}
  }
}
