/*
 * Dagger factory that asks AppModule.provideStorage for a PersistentStorage built from the
 * Application. get() resolves the Application on each call, and provideStorageService turns a null
 * result into a NullPointerException so that no null storage is injected.
 */
package app.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import securestorage.PersistentStorage;

public final class StorageServiceFactory implements Factory<PersistentStorage> {
  public final Provider<Application> applicationProvider;

  public StorageServiceFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PersistentStorage get() {
    return provideStorageService(applicationProvider.get());
  }

  public static StorageServiceFactory create(Provider<Application> applicationProvider) {
    return new StorageServiceFactory(applicationProvider);
  }

  public static PersistentStorage provideStorageService(Application application) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideStorage(application));
  }
}
