/*
 * Registers VideoPlayerActivity with Dagger's map of injector factories, using the activity class
 * as key and the subcomponent factory below as value, so the activity can have its dependencies
 * injected.
 */
package tv.accedo.via.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.accedo.via.activity.VideoPlayerActivity;

@dagger.Module(
  subcomponents = ActivityModule_ContributeVideoPlayerActivity$app_mobileRelease.VideoPlayerActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeVideoPlayerActivity$app_mobileRelease {
  private ActivityModule_ContributeVideoPlayerActivity$app_mobileRelease() {}

  /**
   * A pure declaration: Dagger binds the factory itself and this method is never called.
   */
  @Binds
  @IntoMap
  @ClassKey(VideoPlayerActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      VideoPlayerActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface VideoPlayerActivitySubcomponent extends AndroidInjector<VideoPlayerActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<VideoPlayerActivity> {}
  }
}
