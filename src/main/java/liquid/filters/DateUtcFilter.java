package liquid.filters;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import liqp.filters.Date;
import liqp.filters.Filter;

/**
 * Same as default liqp DateFilter, but synchronized and formatting in UTC
 */
public class DateUtcFilter extends Filter {

    /**
     * The time zone the output is given in, regardless of the device time zone.
     */
    public static final TimeZone utcZone = TimeZone.getTimeZone("UTC");

    private final Date date = new Date() { };

    public DateUtcFilter() {
        super("dateUTC");
    }

    /**
     * The served date filter formats in the device time zone, so the time is first moved by the
     * difference between the two zones.
     */
    @Override
    public synchronized Object apply(Object value, Object... params) {
        Long seconds = secondsOf(value);
        if (seconds == null) {
            return date.apply(value, params);
        }
        long millis = seconds * 1000L;
        long shifted = millis + utcZone.getOffset(millis) - TimeZone.getDefault().getOffset(millis);
        return date.apply(shifted / 1000L, params);
    }

    /**
     * Seconds since the epoch of a number, "now", or a text the served filter can parse; null
     * otherwise.
     */
    private Long secondsOf(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if ("now".equals(value) || "today".equals(value)) {
            return System.currentTimeMillis() / 1000L;
        }
        Object local = date.apply(value, "%Y-%m-%d %H:%M:%S");
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(String.valueOf(local)).getTime() / 1000L;
        } catch (ParseException e) {
            return null;
        }
    }

}
