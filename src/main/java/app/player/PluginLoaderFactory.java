/*
 * Dagger factory that builds a PluginLoader from injected providers. Each get() call reads the
 * application, the three repositories and the settings store from their providers and builds a new
 * PluginLoader through newInstance. The network-time provider is passed through as a Provider and
 * never resolved here, so the loader receives the provider itself rather than a value. The static
 * create and newInstance helpers let generated or manual wiring build either the factory or the
 * loader directly.
 */
package app.player;

import android.app.Application;

import dagger.internal.Factory;

import app.storage.SettingsStore;

import javax.inject.Provider;

import repositories.ConfigRepository;
import repositories.ContentRepository;
import repositories.PlaybackRepository;

/**
 * Holds one provider per PluginLoader constructor argument; the last one is forwarded as is rather
 * than read.
 */
public final class PluginLoaderFactory implements Factory<PluginLoader> {
  public final Provider<Application> applicationProvider;
  public final Provider<ConfigRepository> configRepositoryProvider;
  public final Provider<ContentRepository> contentRepositoryProvider;
  public final Provider<PlaybackRepository> playbackRepositoryProvider;
  public final Provider<SettingsStore> preferencesDataStoreProvider;
  public final Provider<Long> networkTimeProviderProvider;

  public PluginLoaderFactory(Provider<Application> applicationProvider, Provider<ConfigRepository> configRepositoryProvider, Provider<ContentRepository> contentRepositoryProvider, Provider<PlaybackRepository> playbackRepositoryProvider, Provider<SettingsStore> preferencesDataStoreProvider, Provider<Long> networkTimeProviderProvider) {
    this.applicationProvider = applicationProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
    this.playbackRepositoryProvider = playbackRepositoryProvider;
    this.preferencesDataStoreProvider = preferencesDataStoreProvider;
    this.networkTimeProviderProvider = networkTimeProviderProvider;
  }

  /**
   * Makes no caching in this method: every call resolves the providers again and returns a new
   * loader.
   */
  @Override
  public PluginLoader get() {
    Application application = this.applicationProvider.get();
    ConfigRepository configRepository = this.configRepositoryProvider.get();
    ContentRepository contentRepository = this.contentRepositoryProvider.get();
    PlaybackRepository playbackRepository = this.playbackRepositoryProvider.get();
    SettingsStore preferencesDataStore = this.preferencesDataStoreProvider.get();
    // The time provider goes in unresolved, matching the Provider<Long> type that PluginLoader's
    // constructor takes.
    return newInstance(application, configRepository, contentRepository, playbackRepository, preferencesDataStore, this.networkTimeProviderProvider);
  }

  /**
   * Static entry point that wraps the six providers in a new factory without resolving any of
   * them.
   */
  public static PluginLoaderFactory create(Provider<Application> applicationProvider, Provider<ConfigRepository> configRepositoryProvider, Provider<ContentRepository> contentRepositoryProvider, Provider<PlaybackRepository> playbackRepositoryProvider, Provider<SettingsStore> preferencesDataStoreProvider, Provider<Long> networkTimeProviderProvider) {
    return new PluginLoaderFactory(applicationProvider, configRepositoryProvider, contentRepositoryProvider, playbackRepositoryProvider, preferencesDataStoreProvider, networkTimeProviderProvider);
  }

  /**
   * Builds a loader from values already resolved, plus the unresolved time provider, bypassing the
   * providers.
   */
  public static PluginLoader newInstance(Application application, ConfigRepository configRepository, ContentRepository contentRepository, PlaybackRepository playbackRepository, SettingsStore preferencesDataStore, Provider<Long> networkTimeProvider) {
    return new PluginLoader(application, configRepository, contentRepository, playbackRepository, preferencesDataStore, networkTimeProvider);
  }
}
