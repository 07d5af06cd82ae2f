package analytics;

import df.TuplesKt;

import java.util.Map;

import kotlin.collections.i0_2;

/**
 * Default template for each analytics field, keyed by field name, built once when the class loads.
 */
public final class FieldTemplates {
   public static final FieldTemplates INSTANCE = new FieldTemplates();
   public static final Map<String, String> TEMPLATES;

   public final Map<String, String> getTemplates() {
      return TEMPLATES;
   }

   static {
      // Templates use Liquid-style syntax. Chained default filters fall back in order: program
      // takes item.program, then the show title, then the item title; length uses the video
      // duration, then the player duration. fullEpisode and liveStream render the literal text
      // true or false depending on item.subtype. genre joins the list with a comma and space. Some
      // keys, such as userAgent and platformOsVersion, exist here but not in the standard field
      // list.
      Map<String, String> templates = i0_2.h(TuplesKt.a("appName", "{{app.name}}"), TuplesKt.a("appVersion", "{{app.version}}"), TuplesKt.a("platformMake", "{{platform.make}}"), TuplesKt.a("platformModel", "{{platform.model}}"), TuplesKt.a("platformOs", "{{platform.os}}"), TuplesKt.a("platformOsVersion", "{{platform.osVersion}}"), TuplesKt.a("platformOsVersionNumber", "{{platform.osVersionNumber}}"), TuplesKt.a("platformUUID", "{{platform.uuid}}"), TuplesKt.a("platformDeviceId", "{{platform.deviceId}}"), TuplesKt.a("platformDevice", "{{platform.device}}"), TuplesKt.a("platformType", "{{platform.type}}"), TuplesKt.a("connectionType", "{{platform.connectionType}}"), TuplesKt.a("screenResolution", "{{platform.resolution}}"), TuplesKt.a("userAgent", "{{platform.userAgent}}"), TuplesKt.a("userId", "{{user.id}}"), TuplesKt.a("sessionId", "{{user.sessionId}}"), TuplesKt.a("screenTitle", "{{screen.title}}"), TuplesKt.a("screenType", "{{screen.type}}"), TuplesKt.a("price", "{{purchase.price}}"), TuplesKt.a("currency", "{{purchase.currency}}"), TuplesKt.a("transactionId", "{{purchase.transactionId}}"), TuplesKt.a("subscriptionPlan", "{{purchase.subscriptionPlan}}"), TuplesKt.a("receiptStatus", "{{purchase.receiptStatus}}"), TuplesKt.a("store", "{{purchase.store}}"), TuplesKt.a("registrationDate", "{{registration.date}}"), TuplesKt.a("searchQuery", "{{searchResults.searchQuery.text}}"), TuplesKt.a("adId", "{{ad.id}}"), TuplesKt.a("adTitle", "{{ad.title}}"), TuplesKt.a("adPodId", "{{ad.pod.id}}"), TuplesKt.a("adType", "{{ad.type}}"), TuplesKt.a("adDuration", "{{ad.duration}}"), TuplesKt.a("adProvider", "{{ad.provider}}"), TuplesKt.a("adPosition", "{{ad.position}}"), TuplesKt.a("adSystem", "{{ad.system}}"), TuplesKt.a("adCreativeId", "{{ad.creative.id}}"), TuplesKt.a("airDate", "{{item.airDate}}"), TuplesKt.a("channelName", "{{item.channelName}}"), TuplesKt.a("contentId", "{{item.id}}"), TuplesKt.a("description", "{{item.description}}"), TuplesKt.a("episodeNumber", "{{item.episode.number}}"), TuplesKt.a("frameRate", "{{item.frameRate}}"), TuplesKt.a("fullEpisode", "{% if item.subtype == 'TV_SHOW_EPISODE' or item.subtype == 'VIDEO' %}true{% else %}false{% endif %}"), TuplesKt.a("genre", "{{ item.genres | join: ', '}}"), TuplesKt.a("keywords", "{{item.keywords}}"), TuplesKt.a("length", "{{item.video.duration | default: player.duration}}"), TuplesKt.a("liveStream", "{% if item.subtype == 'LIVE_CHANNEL' or item.subtype == 'LIVE_PROGRAM' %}true{% else %}false{% endif %}"), TuplesKt.a("program", "{{item.program | default: item.tvShow.title | default: item.title}}"), TuplesKt.a("publishDate", "{{item.publishDate | default: item.releaseDate}}"), TuplesKt.a("publisher", "{{item.publisher}}"), TuplesKt.a("seasonNumber", "{{item.tvShowSeason.season.number}}"), TuplesKt.a("title", "{{item.title}}"), TuplesKt.a("playbackUrl", "{{item.video.playback}}"), TuplesKt.a("streamUrl", "{{player.streamUrl}}"), TuplesKt.a("bitrate", "{{player.bitrate}}"), TuplesKt.a("averageBitrate", "{{player.averageBitrate}}"), TuplesKt.a("fullScreen", "{{player.fullscreen}}"), TuplesKt.a("position", "{{player.position}}"), TuplesKt.a("quality", "{{player.quality}}"), TuplesKt.a("playerFrameRate", "{{player.frameRate}}"), TuplesKt.a("videoPlayer", "{{player.vendorName}}"), TuplesKt.a("videoPlayerVersion", "{{player.vendorVersion}}"), TuplesKt.a("volume", "{{player.volume}}"), TuplesKt.a("seekDirection", "{{seek.direction}}"), TuplesKt.a("errorMessage", "{{player.errorMessage}}"), TuplesKt.a("hasAds", "{{player.hasAds}}"), TuplesKt.a("currentPercentage", "{{player.percentages.current}}"), TuplesKt.a("reportedPercentage", "{{player.percentages.reported}}"));
      TEMPLATES = templates;
   }
}
