/*
 * Holds a fixed table that maps field names to template expressions over a data model with app,
 * platform, user, screen, purchase, ad, item and player sections. The table is built once in the
 * static initializer and exposed through TEMPLATES and getTemplates. Most entries are a single {{
 * path }} lookup. A few use {% if %} blocks or | filters to derive a value from several inputs.
 */
package analytics;

import kotlin.TuplesKt;

import java.util.Map;

import kotlin.collections.MapsKt;
public final class FieldTemplates {
   /**
    * The single shared instance, in the style of a Kotlin object; getTemplates is reached through
    * it.
    */
   public static final FieldTemplates INSTANCE = new FieldTemplates();
   public static final Map<String, String> TEMPLATES;

   public final Map<String, String> getTemplates() {
      return TEMPLATES;
   }

   static {
      // Kotlin mapOf keeps the insertion order of these pairs and returns a read-only map. Most
      // templates are plain path lookups. fullEpisode and liveStream emit the text "true" or
      // "false" based on item.subtype, so with subtype VIDEO, fullEpisode gives "true" and
      // liveStream gives "false". genre joins item.genres with ", ". The templates for length,
      // program and publishDate chain default filters to fall back to other paths; for example,
      // program reads item.program, then item.tvShow.title, then item.title.
      Map<String, String> templates = MapsKt.mapOf(TuplesKt.to("appName", "{{app.name}}"), TuplesKt.to("appVersion", "{{app.version}}"), TuplesKt.to("platformMake", "{{platform.make}}"), TuplesKt.to("platformModel", "{{platform.model}}"), TuplesKt.to("platformOs", "{{platform.os}}"), TuplesKt.to("platformOsVersion", "{{platform.osVersion}}"), TuplesKt.to("platformOsVersionNumber", "{{platform.osVersionNumber}}"), TuplesKt.to("platformUUID", "{{platform.uuid}}"), TuplesKt.to("platformDeviceId", "{{platform.deviceId}}"), TuplesKt.to("platformDevice", "{{platform.device}}"), TuplesKt.to("platformType", "{{platform.type}}"), TuplesKt.to("connectionType", "{{platform.connectionType}}"), TuplesKt.to("screenResolution", "{{platform.resolution}}"), TuplesKt.to("userAgent", "{{platform.userAgent}}"), TuplesKt.to("userId", "{{user.id}}"), TuplesKt.to("sessionId", "{{user.sessionId}}"), TuplesKt.to("screenTitle", "{{screen.title}}"), TuplesKt.to("screenType", "{{screen.type}}"), TuplesKt.to("price", "{{purchase.price}}"), TuplesKt.to("currency", "{{purchase.currency}}"), TuplesKt.to("transactionId", "{{purchase.transactionId}}"), TuplesKt.to("subscriptionPlan", "{{purchase.subscriptionPlan}}"), TuplesKt.to("receiptStatus", "{{purchase.receiptStatus}}"), TuplesKt.to("store", "{{purchase.store}}"), TuplesKt.to("registrationDate", "{{registration.date}}"), TuplesKt.to("searchQuery", "{{searchResults.searchQuery.text}}"), TuplesKt.to("adId", "{{ad.id}}"), TuplesKt.to("adTitle", "{{ad.title}}"), TuplesKt.to("adPodId", "{{ad.pod.id}}"), TuplesKt.to("adType", "{{ad.type}}"), TuplesKt.to("adDuration", "{{ad.duration}}"), TuplesKt.to("adProvider", "{{ad.provider}}"), TuplesKt.to("adPosition", "{{ad.position}}"), TuplesKt.to("adSystem", "{{ad.system}}"), TuplesKt.to("adCreativeId", "{{ad.creative.id}}"), TuplesKt.to("airDate", "{{item.airDate}}"), TuplesKt.to("channelName", "{{item.channelName}}"), TuplesKt.to("contentId", "{{item.id}}"), TuplesKt.to("description", "{{item.description}}"), TuplesKt.to("episodeNumber", "{{item.episode.number}}"), TuplesKt.to("frameRate", "{{item.frameRate}}"), TuplesKt.to("fullEpisode", "{% if item.subtype == 'TV_SHOW_EPISODE' or item.subtype == 'VIDEO' %}true{% else %}false{% endif %}"), TuplesKt.to("genre", "{{ item.genres | join: ', '}}"), TuplesKt.to("keywords", "{{item.keywords}}"), TuplesKt.to("length", "{{item.video.duration | default: player.duration}}"), TuplesKt.to("liveStream", "{% if item.subtype == 'LIVE_CHANNEL' or item.subtype == 'LIVE_PROGRAM' %}true{% else %}false{% endif %}"), TuplesKt.to("program", "{{item.program | default: item.tvShow.title | default: item.title}}"), TuplesKt.to("publishDate", "{{item.publishDate | default: item.releaseDate}}"), TuplesKt.to("publisher", "{{item.publisher}}"), TuplesKt.to("seasonNumber", "{{item.tvShowSeason.season.number}}"), TuplesKt.to("title", "{{item.title}}"), TuplesKt.to("playbackUrl", "{{item.video.playback}}"), TuplesKt.to("streamUrl", "{{player.streamUrl}}"), TuplesKt.to("bitrate", "{{player.bitrate}}"), TuplesKt.to("averageBitrate", "{{player.averageBitrate}}"), TuplesKt.to("fullScreen", "{{player.fullscreen}}"), TuplesKt.to("position", "{{player.position}}"), TuplesKt.to("quality", "{{player.quality}}"), TuplesKt.to("playerFrameRate", "{{player.frameRate}}"), TuplesKt.to("videoPlayer", "{{player.vendorName}}"), TuplesKt.to("videoPlayerVersion", "{{player.vendorVersion}}"), TuplesKt.to("volume", "{{player.volume}}"), TuplesKt.to("seekDirection", "{{seek.direction}}"), TuplesKt.to("errorMessage", "{{player.errorMessage}}"), TuplesKt.to("hasAds", "{{player.hasAds}}"), TuplesKt.to("currentPercentage", "{{player.percentages.current}}"), TuplesKt.to("reportedPercentage", "{{player.percentages.reported}}"));
      // Assigned only here, after the whole map is built, so every reader sees the complete table.
      TEMPLATES = templates;
   }
}
