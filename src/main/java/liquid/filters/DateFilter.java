package liquid.filters;

import tv.accedo.one.liquid.liqp7.filters.Date;

/**
 * Same as default liqp DateFilter, but synchronized
 */
public class DateFilter extends Date {

    public DateFilter() {
        name = "date";
    }

    @Override
    public synchronized Object apply(Object value, Object... params) {
        return super.apply(value, params);
    }

}
