/*
 * Checks that isSameDay counts two instants as one day exactly when year, month and day match in
 * the default time zone, across midnight and across a one-year gap.
 */
package app.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

public class DateUtilsKtTest {

    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds that getInstance() takes from the current
        // time, so equal arguments always give equal instants.
        calendar.clear();
        calendar.set(year, month, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void sameDayComparesYearMonthAndDayInTheDeviceZone() {
        // Set before any at() call, since each Calendar.getInstance() picks up the default zone
        // when it is created.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Stockholm"));
        assertTrue(DateUtilsKt.isSameDay(at(2026, Calendar.MARCH, 3, 0, 5), at(2026, Calendar.MARCH, 3, 23, 55)));
        assertFalse(DateUtilsKt.isSameDay(at(2026, Calendar.MARCH, 3, 23, 55), at(2026, Calendar.MARCH, 4, 0, 5)));
        assertFalse(DateUtilsKt.isSameDay(at(2025, Calendar.MARCH, 3, 12, 0), at(2026, Calendar.MARCH, 3, 12, 0)));
    }
}
