/*
 * Fills BaseApplication's three injected fields from providers held since construction: the
 * service dispatching injector, the activity dispatching injector and the repository holder.
 * injectMembers asks each provider for a value and assigns it straight to the field, so the fields
 * must stay non-private and in this package. The static inject methods each set a single field
 * without needing an injector instance. Until injection has run, activityInjector and
 * serviceInjector return null.
 */
package tv.accedo.via.base;

import android.app.Activity;
import android.app.Service;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import tv.accedo.via.repository.RepositoryHolder;

public final class BaseApplication_MembersInjector implements MembersInjector<BaseApplication> {
  private final Provider<DispatchingAndroidInjector<Service>> dispatchingServiceInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Activity>>
      activityDispatchingAndroidInjectorProvider;

  private final Provider<RepositoryHolder> repositoryHolderProvider;

  public BaseApplication_MembersInjector(
      Provider<DispatchingAndroidInjector<Service>> dispatchingServiceInjectorProvider,
      Provider<DispatchingAndroidInjector<Activity>> activityDispatchingAndroidInjectorProvider,
      Provider<RepositoryHolder> repositoryHolderProvider) {
    this.dispatchingServiceInjectorProvider = dispatchingServiceInjectorProvider;
    this.activityDispatchingAndroidInjectorProvider = activityDispatchingAndroidInjectorProvider;
    this.repositoryHolderProvider = repositoryHolderProvider;
  }

  public static MembersInjector<BaseApplication> create(
      Provider<DispatchingAndroidInjector<Service>> dispatchingServiceInjectorProvider,
      Provider<DispatchingAndroidInjector<Activity>> activityDispatchingAndroidInjectorProvider,
      Provider<RepositoryHolder> repositoryHolderProvider) {
    return new BaseApplication_MembersInjector(
        dispatchingServiceInjectorProvider,
        activityDispatchingAndroidInjectorProvider,
        repositoryHolderProvider);
  }

  @Override
  public void injectMembers(BaseApplication instance) {
    // The fields are set in this order, with one get per provider; whether a get makes a new
    // object or returns a shared one depends on the provider's scope.
    injectDispatchingServiceInjector(instance, dispatchingServiceInjectorProvider.get());
    injectActivityDispatchingAndroidInjector(
        instance, activityDispatchingAndroidInjectorProvider.get());
    injectRepositoryHolder(instance, repositoryHolderProvider.get());
  }

  public static void injectDispatchingServiceInjector(
      BaseApplication instance, DispatchingAndroidInjector<Service> dispatchingServiceInjector) {
    instance.dispatchingServiceInjector = dispatchingServiceInjector;
  }

  public static void injectActivityDispatchingAndroidInjector(
      BaseApplication instance, DispatchingAndroidInjector<Activity> activityDispatchingAndroidInjector) {
    instance.activityDispatchingAndroidInjector = activityDispatchingAndroidInjector;
  }

  public static void injectRepositoryHolder(
      BaseApplication instance, RepositoryHolder repositoryHolder) {
    // Plain field assignment with no null check, so a provider that returns null leaves the field
    // null.
    instance.repositoryHolder = repositoryHolder;
  }
}
