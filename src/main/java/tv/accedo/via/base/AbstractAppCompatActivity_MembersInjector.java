/*
 * Injects AbstractAppCompatActivity's dependencies from two providers held since construction.
 * injectMembers first sets the Android injector through the DaggerAppCompatActivity injector, then
 * assigns a RepositoryHolder straight to the activity's field. That field must therefore be
 * visible in this package.
 */
package tv.accedo.via.base;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

import tv.accedo.via.repository.RepositoryHolder;

public final class AbstractAppCompatActivity_MembersInjector implements MembersInjector<AbstractAppCompatActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<RepositoryHolder> repositoryHolderProvider;

  public AbstractAppCompatActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<RepositoryHolder> repositoryHolderProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.repositoryHolderProvider = repositoryHolderProvider;
  }

  public static MembersInjector<AbstractAppCompatActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<RepositoryHolder> repositoryHolderProvider) {
    return new AbstractAppCompatActivity_MembersInjector(
        androidInjectorProvider, repositoryHolderProvider);
  }

  @Override
  public void injectMembers(AbstractAppCompatActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
        instance, androidInjectorProvider.get());
    // A provider get runs on each injection, so the provider's scope decides whether activities
    // share one holder.
    injectRepositoryHolder(instance, repositoryHolderProvider.get());
  }

  /**
   * Static so a single field can be set without an injector instance.
   */
  public static void injectRepositoryHolder(
      AbstractAppCompatActivity instance, RepositoryHolder repositoryHolder) {
    instance.repositoryHolder = repositoryHolder;
  }
}
