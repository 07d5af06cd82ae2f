/*
 * Writes each dependency into a field of a MoreItemsFragment through its own static method,
 * covering analytics, config repository, consent management factory (taken as imageLoader),
 * settings store and user data store. Each method is a bare assignment with no null check, so the
 * methods can run in any order.
 */
package app.more;

import app.consent.ConsentManagementFactory;
import app.storage.SettingsStore;
import app.storage.UserDataStore;
import repositories.ConfigRepository;
import tv.accedo.one.app.more.MoreItemsFragment;
import tv.accedo.one.core.analytics.OneAnalytics;

public final class MoreItemsFragmentInjector {
  public static void injectAnalytics(MoreItemsFragment instance, OneAnalytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectConfigRepository(MoreItemsFragment instance,
      ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectImageLoader(MoreItemsFragment instance,
      ConsentManagementFactory imageLoader) {
    instance.consentManagementFactory = imageLoader;
  }

  public static void injectSettings(MoreItemsFragment instance, SettingsStore settings) {
    instance.preferencesDataStore = settings;
  }

  public static void injectPreferences(MoreItemsFragment instance, UserDataStore preferences) {
    instance.userDataStore = preferences;
  }
}
