/*
 * Checks whether two epoch-millisecond timestamps fall on the same calendar day in the default
 * time zone, by comparing year, month and day of month from one reused Calendar; for example 23:59
 * and 00:01 the next local day give false.
 */
package app.device;

import java.util.Calendar;
import java.util.Date;

public final class DateUtilsKt {
    public static final boolean isSameDay(long timestamp, long otherTimestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timestamp));
        int year = calendar.get(1);
        int month = calendar.get(2);
        int day = calendar.get(5);
        calendar.setTime(new Date(otherTimestamp));
        return year == calendar.get(1) && month == calendar.get(2) && day == calendar.get(5);
    }
}
