/*
 * Dagger factory that builds OneAnalytics from three injected providers: settings store, plugin
 * loader and config repository. create wraps the providers, and get pulls a fresh value from each
 * provider and hands them to newInstance in constructor order.
 */
package analytics;

import javax.inject.Provider;

import dagger.internal.Factory;

import app.player.PluginLoader;

import repositories.ConfigRepository;

import app.storage.SettingsStore;

import tv.accedo.one.core.analytics.OneAnalytics;

public final class OneAnalyticsFactory implements Factory<OneAnalytics> {
   public final Provider<SettingsStore> storeProvider;
   /**
    * Despite its name, this provider supplies the PluginLoader.
    */
   public final Provider<PluginLoader> settingsProvider;
   /**
    * Despite its name, this provider supplies the ConfigRepository.
    */
   public final Provider<ConfigRepository> sessionProvider;

   public OneAnalyticsFactory(Provider<SettingsStore> storeProvider, Provider<PluginLoader> settingsProvider, Provider<ConfigRepository> sessionProvider) {
      super();
      this.storeProvider = storeProvider;
      this.settingsProvider = settingsProvider;
      this.sessionProvider = sessionProvider;
   }

   @Override
   public OneAnalytics get() {
      // Builds a new OneAnalytics on each call, using whatever each provider returns at that
      // moment.
      return newInstance(this.storeProvider.get(), this.settingsProvider.get(), this.sessionProvider.get());
   }

   public static OneAnalyticsFactory create(Provider<SettingsStore> storeProvider, Provider<PluginLoader> settingsProvider, Provider<ConfigRepository> sessionProvider) {
      return new OneAnalyticsFactory(storeProvider, settingsProvider, sessionProvider);
   }

   public static OneAnalytics newInstance(SettingsStore store, PluginLoader settings, ConfigRepository session) {
      return new OneAnalytics(store, settings, session);
   }
}
