/*
 * Holds feature configuration as one list per feature kind, with several kinds sharing
 * GenericFeatureConfig and the rest using their own entry types; the class carries data only and
 * has no behavior.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

/**
 * Every property defaults to emptyList(), so a serialized form that lacks a feature key decodes to
 * an empty list for that feature instead of failing, and an empty object yields a Features whose
 * lists are all empty.
 */
@Serializable
data class Features(
    val accounts: List<Account> = emptyList(),
    val analytics: List<AnalyticsConfig> = emptyList(),
    val forceUpdate: List<ForceUpdate> = emptyList(),
    val protection: List<GenericFeatureConfig> = emptyList(),
    val watchHistory: List<WatchHistory> = emptyList(),
    val favorites: List<GenericFeatureConfig> = emptyList(),
    val iap: List<GenericFeatureConfig> = emptyList(),
    val search: List<Search> = emptyList(),
    val schedule: List<Schedule> = emptyList(),
    val videoAds: List<VideoAdsConfig> = emptyList(),
    val videoAdsExtensions: List<GenericFeatureConfig> = emptyList(),
    val videoPlayer: List<VideoPlayerConfig> = emptyList(),
    val videoPlayerControlsView: List<GenericFeatureConfig> = emptyList(),
    val pushNotification: List<GenericFeatureConfig> = emptyList(),
    val consentManagement: List<GenericFeatureConfig> = emptyList(),
    val voiceCommand: List<GenericFeatureConfig> = emptyList(),
    val cast: List<Cast> = emptyList(),
    val watchNext: List<WatchNext> = emptyList(),
    val upNext: List<UpNext> = emptyList(),
    val bingeWatch: List<BingeWatch> = emptyList(),
    val offline: List<OfflineConfig> = emptyList(),
)
