/*
 * Lets UserPrivacyTermsActivity receive injected dependencies: Dagger's injector-factory map gets
 * an entry under that activity's class, pointing to the subcomponent factory declared here, which
 * builds the injector on request.
 */
package tv.accedo.via.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.accedo.via.activity.user.UserPrivacyTermsActivity;

@dagger.Module(
  subcomponents = ActivityModule_ContributeUserPrivacyTermsActivity$app_mobileRelease.UserPrivacyTermsActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeUserPrivacyTermsActivity$app_mobileRelease {
  private ActivityModule_ContributeUserPrivacyTermsActivity$app_mobileRelease() {}

  @Binds
  @IntoMap
  @ClassKey(UserPrivacyTermsActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      UserPrivacyTermsActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface UserPrivacyTermsActivitySubcomponent extends AndroidInjector<UserPrivacyTermsActivity> {
    /**
     * Dagger supplies the implementation; each created subcomponent injects the members of one
     * activity instance.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<UserPrivacyTermsActivity> {}
  }
}
