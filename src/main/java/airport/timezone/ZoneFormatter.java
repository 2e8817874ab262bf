/*
 * Formats instants as hour and minute in one fixed time zone, prefixing the day of month when the
 * instant is not on today's date in that zone. Instances are shared per zone through a static
 * cache. Each instance keeps its own per-thread time and date formats, created on first use,
 * because one shared formatter may be called from several threads.
 */
package airport.timezone;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class ZoneFormatter {
    private static final Map<TimeZone, ZoneFormatter> zoneFormatters = new HashMap<>(10);

    private TimeZone zone = null;
    private ThreadLocal<DateFormat> timeFormat = new ThreadLocal<>();
    private ThreadLocal<DateFormat> dateFormat = new ThreadLocal<>();

    private ZoneFormatter(TimeZone zone) {
        this.zone = zone;
    }

    /**
     * The lookup runs without the lock; on a miss a new formatter is built and stored under the
     * class lock.
     */
    public static ZoneFormatter forZone(TimeZone zone) {
        ZoneFormatter formatter = zoneFormatters.get(zone);

        if (formatter != null) {
            return formatter;
        } else {
            synchronized (ZoneFormatter.class) {
                formatter = new ZoneFormatter(zone);
                zoneFormatters.put(zone, formatter);
            }

            return formatter;
        }
    }

    public String formatTimeOrDate(Date date) {
        DateFormat formatter = this.timeFormat.get();

        if (formatter == null) {
            formatter = new SimpleDateFormat("HH:mm");
            formatter.setTimeZone(this.zone);
            this.timeFormat.set(formatter);
        }

        String timeText = formatter.format(date);
        Date today = new Date();
        // Today is judged in this formatter's zone, not the device zone, so near midnight the
        // prefix follows the local date of that zone.
        String todayText = this.getDateFormat().format(today);
        String dateText = this.getDateFormat().format(date);

        /**
         * Prefix the day of month when the date is not today, e.g. "22/14:44"
         */
        if (!todayText.equals(dateText)) {
            if (dateText.length() > 6) {
                dateText = dateText.substring(6);
            }
            timeText = dateText + "/" + timeText;
        }

        return timeText;
    }

    public String formatDate(Date date) {
        return this.getDateFormat().format(date);
    }

    /**
     * Shared by formatTimeOrDate and formatDate, so both produce yyyyMMdd text in the same zone.
     */
    private DateFormat getDateFormat() {
        DateFormat formatter = this.dateFormat.get();

        if (formatter == null) {
            formatter = new SimpleDateFormat("yyyyMMdd");
            formatter.setTimeZone(this.zone);
            this.dateFormat.set(formatter);
        }
        return formatter;
    }
}
