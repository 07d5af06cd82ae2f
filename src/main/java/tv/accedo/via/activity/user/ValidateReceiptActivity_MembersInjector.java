/*
 * Fills the injected fields of a ValidateReceiptActivity from four providers kept since
 * construction. Values are only pulled when injectMembers runs, one get() per provider per call,
 * so a fresh or a scoped instance follows from the component's bindings rather than from this
 * class. The order matches the class hierarchy: the Android injector through the
 * DaggerAppCompatActivity injector, then ConfigManager and the view model factory through
 * BaseActivity's injector, and finally the activity's own receiptUtils.
 */
package tv.accedo.via.activity.user;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

import tv.accedo.via.activity.BaseActivity_MembersInjector;
import tv.accedo.via.configuration.ConfigManager;
import tv.accedo.via.util.ReceiptUtils;

/**
 * Dagger members injector for ValidateReceiptActivity: what BaseActivity declares, then the shared
 * ReceiptUtils.
 */
public final class ValidateReceiptActivity_MembersInjector
    implements MembersInjector<ValidateReceiptActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ConfigManager> configManagerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ReceiptUtils> receiptUtilsProvider;

  public ValidateReceiptActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConfigManager> configManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ReceiptUtils> receiptUtilsProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.configManagerProvider = configManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.receiptUtilsProvider = receiptUtilsProvider;
  }

  /**
   * Stores the providers without calling any of them, so building the injector never creates a
   * dependency.
   */
  public static MembersInjector<ValidateReceiptActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConfigManager> configManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ReceiptUtils> receiptUtilsProvider) {
    return new ValidateReceiptActivity_MembersInjector(
        androidInjectorProvider, configManagerProvider, viewModelFactoryProvider, receiptUtilsProvider);
  }

  @Override
  public void injectMembers(ValidateReceiptActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
        instance, androidInjectorProvider.get());
    BaseActivity_MembersInjector.injectConfigManager(instance, configManagerProvider.get());
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectReceiptUtils(instance, receiptUtilsProvider.get());
  }

  /**
   * Assigns the field directly, so receiptUtils has to remain non-private and reachable from this
   * package; any value, null included, is stored as it comes.
   */
  public static void injectReceiptUtils(ValidateReceiptActivity instance, ReceiptUtils receiptUtils) {
    instance.receiptUtils = receiptUtils;
  }
}
