/*
 * Fills the injected fields of a BingeWatcherActivity from three Provider instances that are held
 * since construction. Each injectMembers call takes one value from every provider and passes it to
 * the static setters of the DaggerAppCompatActivity and BaseActivity injectors, so the inherited
 * fields are set by the injectors of the classes that declare them.
 */
package tv.accedo.via.activity.collection;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

import tv.accedo.via.activity.BaseActivity_MembersInjector;
import tv.accedo.via.configuration.ConfigManager;

public final class BingeWatcherActivity_MembersInjector
    implements MembersInjector<BingeWatcherActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ConfigManager> configManagerProvider;

  public BingeWatcherActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConfigManager> configManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.configManagerProvider = configManagerProvider;
  }

  /**
   * Static factory that does the same as the constructor and returns the result typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<BingeWatcherActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConfigManager> configManagerProvider) {
    return new BingeWatcherActivity_MembersInjector(androidInjectorProvider,
        viewModelFactoryProvider, configManagerProvider);
  }

  @Override
  public void injectMembers(BingeWatcherActivity instance) {
    // Every injectMembers call runs get() on each provider again, so the activity receives
    // whatever the provider yields at that moment. The fields are set in the order android
    // injector, view-model factory, config manager.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectConfigManager(instance, configManagerProvider.get());
  }
}
