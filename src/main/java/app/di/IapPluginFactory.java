/*
 * Dagger factory for IapPlugin that forwards to AppModule.provideIapPlugin. get() resolves the
 * PluginLoader at once, but passes the ConfigRepository Provider through unresolved, so AppModule
 * decides if and when a repository is obtained.
 */
package app.di;

import dagger.internal.Factory;
import javax.inject.Provider;
import repositories.ConfigRepository;
import app.player.PluginLoader;
import tv.accedo.one.core.plugins.interfaces.IapPlugin;

public final class IapPluginFactory implements Factory<IapPlugin> {
  public final Provider<ConfigRepository> sessionProvider;

  public final Provider<PluginLoader> settingsProvider;

  public IapPluginFactory(Provider<ConfigRepository> sessionProvider,
      Provider<PluginLoader> settingsProvider) {
    this.sessionProvider = sessionProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public IapPlugin get() {
    return provideIapPlugin(sessionProvider, settingsProvider.get());
  }

  public static IapPluginFactory create(Provider<ConfigRepository> sessionProvider,
      Provider<PluginLoader> settingsProvider) {
    return new IapPluginFactory(sessionProvider, settingsProvider);
  }

  public static IapPlugin provideIapPlugin(Provider<ConfigRepository> sessionProvider,
      PluginLoader settings) {
    // The result is returned as is, without the not-null check that the other factories in this
    // package apply.
    return AppModule.INSTANCE.provideIapPlugin(sessionProvider, settings);
  }
}
