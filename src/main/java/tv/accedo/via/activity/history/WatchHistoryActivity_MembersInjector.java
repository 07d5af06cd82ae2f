/*
 * Fills a WatchHistoryActivity's dependencies from three providers under Dagger's MembersInjector
 * contract. Nothing is fetched at construction; each injectMembers call asks every provider for a
 * value and hands it to the injector helpers of the activity's superclasses.
 */
package tv.accedo.via.activity.history;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

import tv.accedo.via.activity.BaseActivity_MembersInjector;
import tv.accedo.via.configuration.ConfigManager;

public final class WatchHistoryActivity_MembersInjector
    implements MembersInjector<WatchHistoryActivity> {

  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;
  private final Provider<ConfigManager> configManagerProvider;

  public WatchHistoryActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConfigManager> configManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.configManagerProvider = configManagerProvider;
  }

  /**
   * Static factory matching the constructor; one injector can be held and reused for many
   * activities.
   */
  public static MembersInjector<WatchHistoryActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConfigManager> configManagerProvider) {
    return new WatchHistoryActivity_MembersInjector(
        androidInjectorProvider, viewModelFactoryProvider, configManagerProvider);
  }

  @Override
  public void injectMembers(WatchHistoryActivity instance) {
    // The Android injector goes in first, then the view-model factory and config manager, each
    // taken from its provider at this moment.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
        instance, androidInjectorProvider.get());
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectConfigManager(instance, configManagerProvider.get());
  }
}
