/*
 * Liquid "date" filter that hands every call to one shared liqp Date, one caller at a time.
 */
package liquid.filters;

import liqp.filters.Date;
import liqp.filters.Filter;

/**
 * Same as default liqp DateFilter, but synchronized
 */
public class DateFilter extends Filter {

    private final Date date = new Date() { };

    public DateFilter() {
        super("date");
    }

    @Override
    public synchronized Object apply(Object value, Object... params) {
        return date.apply(value, params);
    }

}
