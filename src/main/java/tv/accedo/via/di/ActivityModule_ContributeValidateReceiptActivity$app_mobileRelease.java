/*
 * Registers ValidateReceiptActivity for injection: its subcomponent factory is bound into Dagger's
 * map of injector factories under the activity's class key, and that entry is what the dispatching
 * injector looks up for this activity.
 */
package tv.accedo.via.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.accedo.via.activity.user.ValidateReceiptActivity;

@dagger.Module(
  subcomponents = ActivityModule_ContributeValidateReceiptActivity$app_mobileRelease.ValidateReceiptActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeValidateReceiptActivity$app_mobileRelease {
  /**
   * Private so this abstract holder of bindings is never instantiated.
   */
  private ActivityModule_ContributeValidateReceiptActivity$app_mobileRelease() {}

  @Binds
  @IntoMap
  @ClassKey(ValidateReceiptActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ValidateReceiptActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface ValidateReceiptActivitySubcomponent extends AndroidInjector<ValidateReceiptActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ValidateReceiptActivity> {}
  }
}
