/*
 * Groups an analytics tracker with its integration configuration and a map from string keys to
 * lists of event definitions. equals, hashCode and toString cover all three fields, so two setups
 * with equal parts compare equal and hash alike.
 */
package analytics;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import app.ads.AnalyticsTracker;

import tv.accedo.one.core.model.config.EventDefinition;
import tv.accedo.one.core.model.config.Integration;

public final class PluginSetup {
   public final AnalyticsTracker plugin;
   public final Integration integration;
   public final Map<String, List<EventDefinition>> eventMapping;

   public PluginSetup(AnalyticsTracker plugin, Integration integration, Map<String, ? extends List<EventDefinition>> eventMapping) {
      Intrinsics.checkNotNullParameter(plugin, "plugin");
      Intrinsics.checkNotNullParameter(integration, "integration");
      Intrinsics.checkNotNullParameter(eventMapping, "eventMapping");
      this.plugin = plugin;
      this.integration = integration;
      // The cast drops the wildcard from the list type so the field can be typed invariantly; the
      // caller's map itself is stored, so later changes to it show through getEventMapping.
      this.eventMapping = (Map<String, List<EventDefinition>>) (Map) eventMapping;
   }

   public final AnalyticsTracker getPlugin() {
      return this.plugin;
   }

   public final Integration getIntegration() {
      return this.integration;
   }

   public final Map<String, List<EventDefinition>> getEventMapping() {
      return this.eventMapping;
   }

   public String toString() {
      AnalyticsTracker plugin = this.plugin;
      Integration integration = this.integration;
      Map<String, List<EventDefinition>> eventMapping = this.eventMapping;
      // The text begins with "PluginV2Setup" rather than the class name, which matters when
      // searching logs for these values.
      return "PluginV2Setup(plugin=" + plugin + ", integration=" + integration + ", eventMapping=" + eventMapping + ")";
   }

   public int hashCode() {
      // Combines the three field hashes with the usual 31 multiplier, over the same fields equals
      // compares, so equal setups give equal hashes.
      return (this.plugin.hashCode() * 31 + this.integration.hashCode()) * 31 + this.eventMapping.hashCode();
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PluginSetup)) {
         return false;
      } else {
         PluginSetup that = (PluginSetup)other;
         // Fields are compared in declaration order, and the first mismatch returns false.
         if (!Intrinsics.areEqual(this.plugin, that.plugin)) {
            return false;
         } else if (!Intrinsics.areEqual(this.integration, that.integration)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.eventMapping, that.eventMapping);
         }
      }
   }
}
