/*
 * Turns millisecond values held as strings into display text: a calendar date for parseDate and a
 * length of time for parseTime, each in a format taken from ConfigManager. Both read the value in
 * UTC. Both return an empty string for null, the text null, non-numbers, zero and negatives. Date
 * patterns are checked against a fixed allow-list before they reach Joda-Time, while time formats
 * are matched as exact strings in getFormattedTime.
 */
package tv.accedo.via.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

import tv.accedo.via.configuration.ConfigManager;

public class DateTimeHelper {
    /**
     * Patterns the configured date format may use; any other value falls back to
     * DEFAULT_DATE_FORMAT, so an unexpected config value never reaches DateTimeFormat.forPattern.
     */
    private static final List<String> AVAILABLE_DATE_FORMATS = new ArrayList<>();
    private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";
    private static final String DEFAULT_TIME_FORMAT = "nH nMMM";

    /*
     * initialise the available Date formats here
     */
    static {
        AVAILABLE_DATE_FORMATS.add("dd-MM-yyyy");
        AVAILABLE_DATE_FORMATS.add("dd/MM/yyyy");
        AVAILABLE_DATE_FORMATS.add("MM-dd-yyyy");
        AVAILABLE_DATE_FORMATS.add("MM/dd/yyyy");
        AVAILABLE_DATE_FORMATS.add("MMM dd, yyyy");
        AVAILABLE_DATE_FORMATS.add("yyyy");
        AVAILABLE_DATE_FORMATS.add("yyyy MMM dd");
        AVAILABLE_DATE_FORMATS.add("yyyy-MM-dd");
        AVAILABLE_DATE_FORMATS.add("yyyy/MM/dd");
    }

    public static String parseDate(String timeCode) {
        if (timeCode == null) {
            return "";
        }

        if (timeCode.equalsIgnoreCase("null")) {
            return "";
        }
        // Lowercase m means minute in Joda patterns; replacing every m with M turns a config value
        // such as dd-mm-yyyy into the listed dd-MM-yyyy.
        String dateFormat = ConfigManager.getInstance().getDateFormat().replace("m", "M");
        if (!AVAILABLE_DATE_FORMATS.contains(dateFormat)) {
            dateFormat = DEFAULT_DATE_FORMAT;
        }
        long epoch;
        try {
            epoch = Long.parseLong(timeCode);
        } catch (NumberFormatException nfe) {
            epoch = 0;
        }

        if (epoch <= 0) {
            return "";
        }
        // The value is milliseconds since the epoch in UTC, so 86400000 prints as 1970-01-02 with
        // the default pattern, whatever the device time zone.
        DateTime dateTime = new DateTime(epoch, DateTimeZone.UTC);

        String formattedDate = DateTimeFormat.forPattern(dateFormat).withLocale(Locale.getDefault()).print(dateTime);

        return formattedDate;
    }

    public static String parseTime(String duration) {

        if (duration == null) {
            return "";
        }

        if (duration.equalsIgnoreCase("null")) {
            return "";
        }

        long time;
        try {
            time = Long.parseLong(duration);
        } catch (NumberFormatException nfe) {
            time = 0;
        }

        if (time <= 0) {
            return "";
        }

        String timeFormat = ConfigManager.getInstance().getTimeFormat();
        return getFormattedTime(time, timeFormat);

    }

    /**
     * Reads the duration as a time of day in UTC, so hours range from 0 to 23. With 5400000 ms (1h
     * 30m 0s), nMMM gives 90min, h:mm:ss gives 1:30:00 and any other format gives 1h 30min.
     */
    private static String getFormattedTime(long time, String timeFormat) {
        DateTime dateTime = new DateTime(time, DateTimeZone.UTC);

        int hours = dateTime.getHourOfDay();
        int minutes = dateTime.getMinuteOfHour();
        int seconds = dateTime.getSecondOfMinute();

        switch (timeFormat) {
            case "nMMM":
                //Convert everything into minutes
                int totalMinutes = dateTime.getMinuteOfDay();
                // Leftover seconds round up to the next minute: 90500 ms is 1 minute 30 seconds
                // and prints 2min.
                if (seconds > 0) totalMinutes = totalMinutes + 1;
                return totalMinutes + "min";

            case "h:mm:ss":
                // Leading zero parts are dropped: 45000 ms prints 0:45 and 90000 ms prints 01:30.
                if (hours <= 0 && minutes <= 0) {
                    return "0:" + prependZeroIfRequired(seconds);
                } else if (hours <= 0) {
                    return prependZeroIfRequired(minutes) + ":" + prependZeroIfRequired(seconds);
                } else {
                    return hours + ":" + prependZeroIfRequired(minutes) + ":" + prependZeroIfRequired(seconds);
                }

            default:
                // Seconds round the minutes up here too, and the hours appear only when there is
                // at least one: 3661000 ms (1h 1m 1s) prints 1h 2min.
                if (seconds > 0) minutes = minutes + 1;
                if (hours <= 0) {
                    return minutes + "min";
                } else {
                    return hours + "h " + minutes + "min";
                }
        }
    }

    private static String prependZeroIfRequired(int value) {
        if (value < 10) {
            return "0" + String.valueOf(value);
        }
        return String.valueOf(value);
    }
}
