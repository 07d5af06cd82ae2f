/*
 * Makes ProfileActivity injectable: its subcomponent factory goes into Dagger's class-keyed
 * injector-factory map, so requesting injection for a ProfileActivity resolves to a subcomponent
 * made for it.
 */
package tv.accedo.via.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.accedo.via.activity.user.ProfileActivity;

@dagger.Module(
  subcomponents = ActivityModule_ContributeProfileActivity$app_mobileRelease.ProfileActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeProfileActivity$app_mobileRelease {
  private ActivityModule_ContributeProfileActivity$app_mobileRelease() {}

  /**
   * Binds the factory into the map without any code of its own; Dagger never calls this method.
   */
  @Binds
  @IntoMap
  @ClassKey(ProfileActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ProfileActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface ProfileActivitySubcomponent extends AndroidInjector<ProfileActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ProfileActivity> {}
  }
}
