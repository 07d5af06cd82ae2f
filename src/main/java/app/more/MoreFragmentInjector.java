/*
 * Writes dependencies straight into the fields of a MoreFragment, one static method per field.
 * Each method is a bare assignment with no null check, so a field holds whatever the caller
 * passes, and the methods can run in any order. The ConsentManagementFactory goes into
 * consentManagementFactory and the NavigationListener.Factory goes into navigationListenerFactory.
 */
package app.more;

import app.consent.ConsentManagementFactory;
import app.storage.SettingsStore;
import app.storage.UserDataStore;
import navigation.NavigationListener;
import repositories.ConfigRepository;
import tv.accedo.one.app.more.MoreFragment;
import tv.accedo.one.core.analytics.OneAnalytics;

public final class MoreFragmentInjector {
  public static void injectAnalytics(MoreFragment instance, OneAnalytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectConfigRepository(MoreFragment instance, ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectImageLoader(MoreFragment instance, ConsentManagementFactory imageLoader) {
    instance.consentManagementFactory = imageLoader;
  }

  public static void injectSessionState(MoreFragment instance, NavigationListener.Factory sessionState) {
    instance.navigationListenerFactory = sessionState;
  }

  public static void injectSettings(MoreFragment instance, SettingsStore settings) {
    instance.preferencesDataStore = settings;
  }

  public static void injectPreferences(MoreFragment instance, UserDataStore preferences) {
    instance.userDataStore = preferences;
  }
}
