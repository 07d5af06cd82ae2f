/*
 * Static setters that write injected dependencies straight onto a VideoPlayerFragment's fields:
 * analytics, a consent management factory, a PluginLoader, a settings store, a config repository
 * and a Provider of VideoPlaybackViewModel. Each assigns its field directly, with no checks. The
 * last setter stores the Provider itself, not a view model.
 */
package app.playback;

import javax.inject.Provider;
import dagger.MembersInjector;
import app.consent.ConsentManagementFactory;
import app.player.PluginLoader;
import app.storage.SettingsStore;
import repositories.ConfigRepository;
import tv.accedo.one.app.playback.VideoPlayerFragment;
import tv.accedo.one.core.analytics.OneAnalytics;

public final class VideoPlayerFragmentMembersInjector {
  public static void injectAnalytics(VideoPlayerFragment instance, OneAnalytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectConsentManagementFactory(VideoPlayerFragment instance,
      ConsentManagementFactory consentManagementFactory) {
    instance.consentManagementFactory = consentManagementFactory;
  }

  public static void injectPluginFactory(VideoPlayerFragment instance,
      PluginLoader pluginFactory) {
    instance.pluginFactory = pluginFactory;
  }

  public static void injectPreferencesDataStore(VideoPlayerFragment instance,
      SettingsStore preferencesDataStore) {
    instance.preferencesDataStore = preferencesDataStore;
  }

  public static void injectConfigRepository(VideoPlayerFragment instance,
      ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectProvider(VideoPlayerFragment instance,
      Provider<VideoPlaybackViewModel> provider) {
    instance.provider = provider;
  }
}
