package airport.timezone;

import java.util.Date;
import java.util.TimeZone;

/**
 * Raw time strings of one flight and the zones to show them in; each getter parses its string
 * again.
 */
public class FlightTimes {
    public String scheduledTime = null;
    public String estimatedTime = null;
    public String actualTime = null;
    public String blockTime = null;

    public String checkInTime = null;
    public String boardingTime = null;
    public String gateTime = null;

    private DateConverter dateParser = new DateConverter();
    public TimeZone zone = null;
    public TimeZone utcZone = null;

    public boolean useLocalTime;

    /**
     * STD is always shown in the origin zone, as "STD: " plus the time when a label is wanted.
     */
    public String getStdText(boolean showLabel) {
        Date stdDate = this.dateParser.parse(this.scheduledTime);
        return this.formatTime(stdDate, this.zone, (showLabel) ? "STD: %1s" : null);
    }

    public String getDepartureText(boolean showLabel) {
        Date d = null;
        String f = null;
        String departureDate = null;

        // Actual time takes precedence over estimated. The result is null when neither is set or
        // parsing yields null.
        if (this.actualTime != null) {
            d = this.dateParser.parse(this.actualTime);
            f = (showLabel) ? "ATD: %1s" : null;
        } else if (this.estimatedTime != null) {
            d = this.dateParser.parse(this.estimatedTime);
            f = (showLabel) ? "ETD: %1s" : null;
        }

        if (d != null) {
            departureDate = this.formatTime(d, this.zone, f);
        }

        return departureDate;
    }

    /**
     * A null date gives null even with a label; a labelled result with no time text shows
     * "(--:--)".
     */
    private String formatTime(Date t, TimeZone tz, String fmt) {
        String timeText = null;

        if (t != null) {
            if (this.useLocalTime) {
                // Local display uses the given zone, or the device default when none is known.
                if (tz == null)
                    tz = TimeZone.getDefault();
                timeText = ZoneFormatter.forZone(tz).formatTimeOrDate(t);
            } else {
                timeText = UtcTimeFormatter.formatUtc(t);
            }

            if (fmt != null) {
                if (timeText == null) {
                    timeText = "(--:--)";
                }
                timeText = String.format(fmt, timeText);
            }
        }

        return timeText;
    }
}
