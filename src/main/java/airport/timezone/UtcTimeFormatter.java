/*
 * Renders an instant as a UTC hour and minute ending in Z, and adds the UTC day of month when the
 * instant falls on a different UTC day from now.
 */
package airport.timezone;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class UtcTimeFormatter {
    private static ThreadLocal<DateFormat> utcTimeFormat = new ThreadLocal<DateFormat>() {
        protected DateFormat initialValue() {
            DateFormat format = new SimpleDateFormat("HH:mm'Z'");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format;
        }
    };

    private static ThreadLocal<DateFormat> utcDateFormat = new ThreadLocal<DateFormat>() {
        protected DateFormat initialValue() {
            DateFormat format = new SimpleDateFormat("yyyyMMdd");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format;
        }
    };

    public static String formatUtc(Date date) {
        String timeText = UtcTimeFormatter.utcTimeFormat.get().format(date);
        Date today = new Date();
        String todayText = UtcTimeFormatter.utcDateFormat.get().format(today);
        String utcDateText = UtcTimeFormatter.utcDateFormat.get().format(date);

        // The full year-month-day texts are compared, so a day in another month with the same day
        // number still differs. substring(6) of the eight-character text keeps only the two day
        // digits, giving day, slash, time.
        if (!todayText.equals(utcDateText)) {
            if (utcDateText.length() > 6) {
                utcDateText = utcDateText.substring(6);
            }
            timeText = utcDateText + "/" + timeText;
        }

        return timeText;
    }
}
