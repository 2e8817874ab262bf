/*
 * Turns a flight record into a FlightTimes holder and provides static helpers for compact UTC
 * timestamps and minute arithmetic. convert looks up the origin and destination zones through the
 * repository and copies the record's raw time strings. It also stores the session's local-or-UTC
 * choice, and leaves parsing and formatting to FlightTimes. The static formats are held per thread
 * because a SimpleDateFormat instance must not be shared between threads.
 */
package airport.timezone;

import app.cache.model.FlightRecord;
import app.cache.source.FlightDataView;
import app.core.BraviRexManager;
import app.core.UserSession;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class FlightTimeConverter {
    /**
     * The pattern is eight date digits, a literal T, then hour and minute, always read and written
     * as UTC; each thread lazily gets its own instance.
     */
    private static final ThreadLocal<DateFormat> compactUtcFormat = new ThreadLocal<DateFormat>() {
        protected DateFormat initialValue() {
            DateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmm");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format;
        }
    };

    private static final ThreadLocal<DateFormat> utcFormat = new ThreadLocal<DateFormat>() {
        protected DateFormat initialValue() {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format;
        }
    };

    /**
     * Must be a BraviRexManager at runtime, since convert casts it for zone lookups.
     */
    public TimeRepository provider = null;

    public FlightTimeConverter(TimeRepository provider) {
        this.provider = provider;
    }

    public boolean isAllowed() {
        return !UserSession.getInstance().displayUtcTime;
    }

    /**
     * The record must also be a FlightDataView, or the cast throws. A null origin or destination
     * code leaves that zone null, which FlightTimes.format replaces with the device default zone
     * in local mode.
     */
    public FlightTimes convert(FlightRecord flight) {
        FlightTimes times = new FlightTimes();
        FlightDataView record = (FlightDataView) flight;

        String code = record.getOrigin();
        if (code != null) times.zone = ((BraviRexManager) this.provider).getTimeZone(code);

        code = record.getDestination();
        if (code != null) times.timeZone = ((BraviRexManager) this.provider).getTimeZone(code);

        // The strings are copied unparsed; FlightTimes parses them only when text is requested.
        times.scheduledTime = record.getScheduleId();
        times.estimatedTime = record.getEstimatedTime();
        times.actualTime = record.getGateName();
        times.blockTime = record.getNote();
        times.scheduledArrivalTime = record.getRemark();
        times.estimatedArrivalTime = record.getArrivalCode();
        times.actualArrivalTime = record.getStatusDetail();

        // Read once here, so a later change to the session setting does not reach this
        // FlightTimes.
        times.useLocalTime = this.isAllowed();

        return times;
    }

    /**
     * Returns null both for null input and for any text the compact UTC pattern rejects, so
     * callers cannot tell the two apart.
     */
    public static Date parseCompact(String compactDate) {
        if (compactDate != null) {
            try {
                return FlightTimeConverter.compactUtcFormat.get().parse(compactDate);
            } catch (Exception ex) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Each time is truncated to whole seconds before subtracting, so 5999 ms against 1001 ms gives
     * 5 - 1 = 4. A negative result means later precedes earlier, and the long difference is
     * narrowed to int by the cast.
     */
    public static int secondsBetween(Date later, Date earlier) {
        return (int) ((later.getTime() / 1000) - (earlier.getTime() / 1000));
    }

    public static Date hoursFromNow(int hours) {
        return nowPlusMinutes(hours * 60);
    }

    public static String formatCompact(Date d) {
        return compactUtcFormat.get().format(d);
    }

    public static Date addMinutes(Date date, int minutes) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.MINUTE, minutes);
        return cal.getTime();
    }

    public static Date nowPlusMinutes(int minutes) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MINUTE, minutes);
        return cal.getTime();
    }
}
