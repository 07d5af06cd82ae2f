/*
 * Dagger factory that builds a BeaconRepository from a UserDataStore and a PersistentStorage. get
 * resolves both providers when called and passes them to newInstance, so every call yields a new
 * BeaconRepository.
 */
package repositories;

import app.storage.UserDataStore;
import securestorage.PersistentStorage;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SessionFactory implements Factory<BeaconRepository> {
  public final Provider<UserDataStore> preferencesProvider;

  public final Provider<PersistentStorage> clientProvider;

  public SessionFactory(Provider<UserDataStore> preferences, Provider<PersistentStorage> client) {
    this.preferencesProvider = preferences;
    this.clientProvider = client;
  }

  public static SessionFactory create(Provider<UserDataStore> preferences,
      Provider<PersistentStorage> client) {
    return new SessionFactory(preferences, client);
  }

  /**
   * Both arguments arrive already resolved; this static path builds a repository without going
   * through any provider.
   */
  public static BeaconRepository newInstance(UserDataStore preferences, PersistentStorage client) {
    return new BeaconRepository(preferences, client);
  }

  @Override
  public BeaconRepository get() {
    return newInstance(preferencesProvider.get(), clientProvider.get());
  }
}
