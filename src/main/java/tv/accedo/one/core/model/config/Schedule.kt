package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so kotlinx serialization can decode input that omits any of them; an
 * empty object yields a disabled schedule with an empty key and default Properties.
 */
@Serializable
data class Schedule(
    val enabled: Boolean = false,
    val key: String = "",
    val properties: Properties = Properties()
) {
    companion object {
        const val KEY_PROGRAM_LIST = "programList"
    }

    /**
     * Title and description fields default to double-brace templates over item, while channelImage
     * is a bare path without braces; both Liquid format variants default to empty.
     */
    @Serializable
    data class Properties(
        // date tab bar
        val tabBarDays: Int = 7,
        val tabBarDateFormat: String = "E d",
        val tabBarDateFormatLiquid: String = "",

        // channel
        val channelCornerRadius: Int = 3,
        val channelTitle: String = "{{item.title}}",
        val channelImage: String = "item.images.thumbnail.landscape",
        val channelsRepeat: Boolean = true,

        // schedule
        val scheduleTimeFormat: String = "hh:mm aa",
        val scheduleTimeFormatLiquid: String = "",
        val scheduleTitle: String = "{{item.title}}",
        val scheduleSubTitle: String = "{{item.video.parentalRatings[0].advisoryCodes | join: ' + '}}",
        val scheduleDescription: String = "{{item.description}}"
    )
}
