/*
 * Fills a BaseActivity's injected fields from three providers. injectMembers first sets the
 * inherited dispatching Android injector through the base activity's injector, then the
 * configuration manager, then the view-model factory. It takes a fresh get() from each provider on
 * every call. The static inject methods assign the fields directly, so they can also set a single
 * field on an instance without running the whole sequence.
 */
package tv.accedo.via.activity;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

import tv.accedo.via.configuration.ConfigManager;

/**
 * Dagger members injector for BaseActivity: the Android injector, then the config manager and the
 * view-model factory that BaseActivity declares.
 */
public final class BaseActivity_MembersInjector<VM extends AndroidViewModel>
    implements MembersInjector<BaseActivity<VM>> {
  /**
   * The providers are only stored here and queried inside injectMembers, so dependencies are
   * resolved when an activity is injected, not when this object is built.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ConfigManager> configManagerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public BaseActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConfigManager> configManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.configManagerProvider = configManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static <VM extends AndroidViewModel> MembersInjector<BaseActivity<VM>> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConfigManager> configManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    // create only wraps the constructor; the type parameter lets one injector class serve a
    // BaseActivity of any view model.
    return new BaseActivity_MembersInjector<VM>(
        androidInjectorProvider, configManagerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BaseActivity<VM> instance) {
    // The inherited field is set before this class's own two fields.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
        instance, androidInjectorProvider.get());
    injectConfigManager(instance, configManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static <VM extends AndroidViewModel> void injectConfigManager(
      BaseActivity<VM> instance, ConfigManager configManager) {
    instance.configManager = configManager;
  }

  public static <VM extends AndroidViewModel> void injectViewModelFactory(
      BaseActivity<VM> instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
