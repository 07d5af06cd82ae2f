/*
 * Registers SignupActivity with Dagger's injection map: the activity class is the key, and its
 * subcomponent factory is the value used to create an injector for a SignupActivity instance.
 */
package tv.accedo.via.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.accedo.via.activity.user.SignupActivity;

@dagger.Module(
  subcomponents = ActivityModule_ContributeSignupActivity$app_mobileRelease.SignupActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeSignupActivity$app_mobileRelease {
  private ActivityModule_ContributeSignupActivity$app_mobileRelease() {}

  @Binds
  @IntoMap
  @ClassKey(SignupActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SignupActivitySubcomponent.Factory builder);

  /**
   * Has no modules of its own, so bindings come only from the parent component.
   */
  @Subcomponent
  public interface SignupActivitySubcomponent extends AndroidInjector<SignupActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SignupActivity> {}
  }
}
