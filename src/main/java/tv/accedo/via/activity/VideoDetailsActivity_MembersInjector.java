/*
 * Fills the injected fields of a VideoDetailsActivity from three providers: the Android injector,
 * the ViewModel factory and the ConfigManager. The constructor and create only store the
 * providers; nothing is fetched until injectMembers runs.
 */
package tv.accedo.via.activity;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

import tv.accedo.via.configuration.ConfigManager;

public final class VideoDetailsActivity_MembersInjector implements MembersInjector<VideoDetailsActivity> {
  /**
   * Each provider is held for the injector's lifetime and read only in injectMembers.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ConfigManager> configManagerProvider;

  public VideoDetailsActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConfigManager> configManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.configManagerProvider = configManagerProvider;
  }

  public static MembersInjector<VideoDetailsActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConfigManager> configManagerProvider) {
    return new VideoDetailsActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, configManagerProvider);
  }

  /**
   * Calls get on each provider at every injection, so whether instances are shared depends on the
   * provider. The Android injector is set through the DaggerAppCompatActivity injector first, then
   * the view model factory and config manager through the BaseActivity injector, in that order.
   */
  @Override
  public void injectMembers(VideoDetailsActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectConfigManager(instance, configManagerProvider.get());
  }
}
