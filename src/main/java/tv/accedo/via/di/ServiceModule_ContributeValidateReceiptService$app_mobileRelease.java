/*
 * Makes ValidateReceiptService injectable, as the activity modules do for activities: its
 * subcomponent factory is bound into Dagger's class-keyed map of injector factories and builds the
 * service's injector on request.
 */
package tv.accedo.via.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.accedo.via.activity.user.ValidateReceiptService;

@dagger.Module(
  subcomponents = ServiceModule_ContributeValidateReceiptService$app_mobileRelease.ValidateReceiptServiceSubcomponent.class
)
public abstract class ServiceModule_ContributeValidateReceiptService$app_mobileRelease {
  private ServiceModule_ContributeValidateReceiptService$app_mobileRelease() {}

  @Binds
  @IntoMap
  @ClassKey(ValidateReceiptService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ValidateReceiptServiceSubcomponent.Factory builder);

  /**
   * Lists no modules, so the service receives only bindings from the parent component.
   */
  @Subcomponent
  public interface ValidateReceiptServiceSubcomponent extends AndroidInjector<ValidateReceiptService> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ValidateReceiptService> {}
  }
}
