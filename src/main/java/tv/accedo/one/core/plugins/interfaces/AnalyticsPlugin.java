/*
 * Defines what an analytics backend must offer: tracking of playback context and of named events
 * with renaming maps, flushing of stored data, crash reporting, and the list of events it
 * requires, alongside a consent state it holds. Plugins are built through a factory from the
 * application and an analytics config. DefaultImpls gives static fallback bodies that take the
 * plugin as their first argument.
 */
package tv.accedo.one.core.plugins.interfaces;

import android.app.Activity;
import android.app.Application;

import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.accedo.one.core.model.config.AnalyticsConfig;
import tv.accedo.one.core.model.config.S3Config;
import tv.accedo.one.core.model.content.ContentItem;

/**
 * Analytics plugin responsible for sending analytical data.
 */
public interface AnalyticsPlugin extends ConsentStateHolder {

  /**
   * Re-declared from ConsentStateHolder with the consent-management state type.
   */
  @Override
  ConsentManagementPlugin.ConsentState getConsentState();

  @Override
  void setConsentState(ConsentManagementPlugin.ConsentState consentState);

  /**
   * Tracks against the current playback context; every argument but the S3 config may be null.
   */
  void track(@Nullable Activity activity, @Nullable VideoPlayer player, @Nullable List<? extends VideoAds> ads, @Nullable ContentItem item, @NotNull S3Config s3Config);

  /**
   *  Tracks an analytics event.
   *
   *  @param event  The event name.
   *  @param properties Properties of the event
   *  @param propertiesOverrides Overrides for the property names
   *  @param eventNameOverrides Overrides for the event names
   */
  void track(@NotNull String event, @NotNull Map<String, String> properties, @NotNull Map<String, String> propertiesOverrides, @NotNull Map<String, String> eventNameOverrides);

  /**
   * Same parameters as the named-event track call, kept as a separate entry point for custom
   * events.
   */
  void trackCustomEvent(@NotNull String event, @NotNull Map<String, String> properties, @NotNull Map<String, String> propertiesOverrides, @NotNull Map<String, String> eventNameOverrides);

  /**
   *  Called to send all analytics data that the plugin has stored.
   */
  void flush();

  void crash(@NotNull Throwable throwable);

  @NotNull
  List<String> getMandatoryEvents();

  public interface AnalyticsFactory {
    @NotNull
    AnalyticsPlugin create(@NotNull Application application, @NotNull AnalyticsConfig config);
  }

  /**
   * Every fallback here does nothing except getMandatoryEvents, which returns an empty list, so a
   * plugin relying on them requires no events.
   */
  public static final class DefaultImpls {
    public static void crash(AnalyticsPlugin plugin, @NotNull Throwable throwable) {
    }

    @NotNull
    public static List<String> getMandatoryEvents(AnalyticsPlugin plugin) {
      return CollectionsKt.emptyList();
    }

    public static void track(AnalyticsPlugin plugin, @NotNull String event, @NotNull Map<String, String> properties, @NotNull Map<String, String> propertiesOverrides, @NotNull Map<String, String> eventNameOverrides) {
    }

    public static void track(AnalyticsPlugin plugin, @Nullable Activity activity, @Nullable VideoPlayer player, @Nullable List<? extends VideoAds> ads, @Nullable ContentItem item, @NotNull S3Config s3Config) {
    }

    public static void trackCustomEvent(AnalyticsPlugin plugin, @NotNull String event, @NotNull Map<String, String> properties, @NotNull Map<String, String> propertiesOverrides, @NotNull Map<String, String> eventNameOverrides) {
    }

    public static void flush(AnalyticsPlugin plugin) {
    }
  }
}
