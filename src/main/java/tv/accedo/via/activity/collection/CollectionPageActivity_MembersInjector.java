/*
 * Injects a CollectionPageActivity by drawing a dispatching Android injector, a
 * ViewModelProvider.Factory and a ConfigManager from the providers passed at construction.
 * injectMembers sets each value through the static setter of the superclass injector that owns the
 * field, so no field of the activity is written directly here.
 */
package tv.accedo.via.activity.collection;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

import tv.accedo.via.activity.BaseActivity_MembersInjector;
import tv.accedo.via.configuration.ConfigManager;

public final class CollectionPageActivity_MembersInjector
    implements MembersInjector<CollectionPageActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ConfigManager> configManagerProvider;

  public CollectionPageActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConfigManager> configManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.configManagerProvider = configManagerProvider;
  }

  /**
   * Static factory that matches the constructor and returns the injector as its MembersInjector
   * interface type.
   */
  public static MembersInjector<CollectionPageActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConfigManager> configManagerProvider) {
    return new CollectionPageActivity_MembersInjector(androidInjectorProvider,
        viewModelFactoryProvider, configManagerProvider);
  }

  @Override
  public void injectMembers(CollectionPageActivity instance) {
    // A value is requested from each provider once per injectMembers call, in the order android
    // injector, view-model factory, config manager, and is assigned straight to the instance.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectConfigManager(instance, configManagerProvider.get());
  }
}
