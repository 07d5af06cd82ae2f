/*
 * Supplies the optional DownloadManager. Each get() resolves the plugin loader and the config
 * repository, and AppModule then picks the first enabled offline configuration.
 */
package app.di;

import app.player.PluginLoader;
import dagger.internal.Factory;
import javax.inject.Provider;
import repositories.ConfigRepository;
import tv.accedo.one.core.plugins.interfaces.DownloadManager;

public final class DownloadManagerFactory implements Factory<DownloadManager> {
  public final Provider<PluginLoader> pluginFactoryProvider;

  public final Provider<ConfigRepository> configRepositoryProvider;

  public DownloadManagerFactory(Provider<PluginLoader> pluginFactoryProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    this.pluginFactoryProvider = pluginFactoryProvider;
    this.configRepositoryProvider = configRepositoryProvider;
  }

  @Override
  public DownloadManager get() {
    return proxyProvideDownloadManager(pluginFactoryProvider.get(), configRepositoryProvider.get());
  }

  public static DownloadManagerFactory create(Provider<PluginLoader> pluginFactoryProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    return new DownloadManagerFactory(pluginFactoryProvider, configRepositoryProvider);
  }

  public static DownloadManager proxyProvideDownloadManager(PluginLoader pluginFactory,
      ConfigRepository configRepository) {
    // This factory has no Preconditions null check, unlike the others here. A missing enabled
    // offline config therefore reaches the caller as null instead of throwing.
    return AppModule.INSTANCE.provideDownloadManager(pluginFactory, configRepository);
  }
}
