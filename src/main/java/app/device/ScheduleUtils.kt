package app.device

import tv.accedo.one.core.model.content.ContentItem
import java.time.OffsetDateTime

object ScheduleUtils {
    /**
     * The items of a channel's schedule that air on the day [dayNumber] days from today (in the
     * device's time zone): those starting or ending that day, in their given order.
     */
    fun createSchedule(items: List<ContentItem>, dayNumber: Int): List<ContentItem> {
        val day = System.currentTimeMillis() + dayNumber * 86400000L
        return items.filter { item ->
            val start = parseTime(item.scheduleStartsAt) ?: return@filter false
            DateUtilsKt.isSameDay(start, day) || DateUtilsKt.isSameDay(parseTime(item.scheduleEndsAt) ?: start, day)
        }
    }

    private fun parseTime(time: String?): Long? = try {
        time?.let { OffsetDateTime.parse(it).toInstant().toEpochMilli() }
    } catch (e: Exception) {
        null
    }
}
