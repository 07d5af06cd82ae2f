/*
 * Fills ProfileActivity's injected members from providers. injectMembers first gives the activity
 * its Android injector through DaggerAppCompatActivity's injector, then sets repositoryHolder from
 * its own provider. Each provider is asked once per injection.
 */
package tv.accedo.via.activity.user;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

import tv.accedo.via.repository.RepositoryHolder;

/**
 * Dagger members injector for ProfileActivity: the Android injector, then repositoryHolder.
 */
public final class ProfileActivity_MembersInjector implements MembersInjector<ProfileActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<RepositoryHolder> repositoryHolderProvider;

  public ProfileActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<RepositoryHolder> repositoryHolderProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.repositoryHolderProvider = repositoryHolderProvider;
  }

  public static MembersInjector<ProfileActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<RepositoryHolder> repositoryHolderProvider) {
    return new ProfileActivity_MembersInjector(androidInjectorProvider, repositoryHolderProvider);
  }

  @Override
  public void injectMembers(ProfileActivity instance) {
    // The base class's member goes in before the subclass's, keeping supertype-first order.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
        instance, androidInjectorProvider.get());
    injectRepositoryHolder(instance, repositoryHolderProvider.get());
  }

  public static void injectRepositoryHolder(ProfileActivity instance,
      RepositoryHolder repositoryHolder) {
    // This writes the field directly, which the lateinit property allows because its backing field
    // shares the setter's public visibility.
    instance.repositoryHolder = repositoryHolder;
  }
}
