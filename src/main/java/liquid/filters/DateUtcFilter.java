package liquid.filters;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import tv.accedo.one.liquid.liqp7.filters.Date;

/**
 * Same as default liqp DateFilter, but synchronized and formatting in UTC
 */
public class DateUtcFilter extends Date {

    /**
     * Applied to every formatter after init, so output is in UTC regardless of the device time
     * zone.
     */
    public static final TimeZone utcZone = TimeZone.getTimeZone("UTC");

    public DateUtcFilter() {
        name = "dateUTC";
    }

    @Override
    public synchronized Object apply(Object value, Object... params) {
        return super.apply(value, params);
    }

    @Override
    public void init() {
        // The parent must fill liquidToJavaFormat first, or there would be no formatters to set
        // the zone on.
        super.init();
        for (SimpleDateFormat formatter : liquidToJavaFormat.values()) {
            formatter.setTimeZone(utcZone);
        }
    }

}
