/*
 * Converts between Date values and the UTC text forms the server uses, and between Date and epoch
 * milliseconds. Parsing trims the text and strips a trailing Z. Text without a dash goes to
 * FlightTimeConverter's compact parser, and other text to the seconds or minutes pattern, chosen
 * by length. Serializing always writes seconds plus Z. Both patterns live in per-thread
 * SimpleDateFormat copies fixed to UTC.
 */
package airport.timezone;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Reads and writes the server's UTC time strings ("yyyy-MM-dd'T'HH:mm[:ss]['Z']", and the compact
 * "yyyyMMdd'T'HHmm" of the flight times) and converts dates to and from the epoch milliseconds
 * that the database stores.
 */
public class DateConverter {

    public static final DateConverter instance = new DateConverter();

    /**
     * SimpleDateFormat keeps mutable parse state, so each thread gets its own copy from the
     * ThreadLocal, created the first time that thread asks for it.
     */
    private static final ThreadLocal<DateFormat> minutesFormat = utc("yyyy-MM-dd'T'HH:mm");
    private static final ThreadLocal<DateFormat> secondsFormat = utc("yyyy-MM-dd'T'HH:mm:ss");

    private static ThreadLocal<DateFormat> utc(final String pattern) {
        return new ThreadLocal<DateFormat>() {
            protected DateFormat initialValue() {
                DateFormat format = new SimpleDateFormat(pattern);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                return format;
            }
        };
    }

    /**
     * Returns null for null, blank or unparseable input instead of throwing.
     */
    public Date parse(String text) {
        if (text == null) return null;
        String value = text.trim();
        // The Z is removed before the length test, so the zone marker never pushes a minutes value
        // past 16 characters.
        if (value.endsWith("Z")) value = value.substring(0, value.length() - 1);
        if (value.indexOf('-') < 0) return FlightTimeConverter.parseCompact(value);
        try {
            // A minutes value in the yyyy-MM-dd'T'HH:mm form is 16 characters and one with seconds
            // is 19, so anything longer than 16 goes to the seconds pattern.
            return value.length() > 16 ? secondsFormat.get().parse(value) : minutesFormat.get().parse(value);
        } catch (Exception ex) {
            return null;
        }
    }

    public Date parseCompact(String compactDate) {
        return FlightTimeConverter.parseCompact(compactDate);
    }

    public String serialize(Date date) {
        return date == null ? null : secondsFormat.get().format(date) + "Z";
    }

    public static Date toDate(Long millis) {
        return millis == null ? null : new Date(millis);
    }

    public static Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
