/*
 * Injects AbstractDaggerActivity's only dependency: create wraps a RepositoryHolder provider, and
 * injectMembers gets a holder from it and assigns it to the activity's repositoryHolder field. No
 * Android injector is set here.
 */
package tv.accedo.via.base;

import dagger.MembersInjector;

import javax.inject.Provider;

import tv.accedo.via.repository.RepositoryHolder;

public final class AbstractDaggerActivity_MembersInjector
    implements MembersInjector<AbstractDaggerActivity> {
  private final Provider<RepositoryHolder> repositoryHolderProvider;

  public AbstractDaggerActivity_MembersInjector(
      Provider<RepositoryHolder> repositoryHolderProvider) {
    this.repositoryHolderProvider = repositoryHolderProvider;
  }

  public static MembersInjector<AbstractDaggerActivity> create(
      Provider<RepositoryHolder> repositoryHolderProvider) {
    return new AbstractDaggerActivity_MembersInjector(repositoryHolderProvider);
  }

  @Override
  public void injectMembers(AbstractDaggerActivity instance) {
    // The holder comes from a provider get on every injection, so each activity gets whatever the
    // provider's scope yields.
    injectRepositoryHolder(instance, repositoryHolderProvider.get());
  }

  public static void injectRepositoryHolder(
      AbstractDaggerActivity instance, RepositoryHolder repositoryHolder) {
    instance.repositoryHolder = repositoryHolder;
  }
}
