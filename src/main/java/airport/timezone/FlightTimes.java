/*
 * Holds one flight's raw time strings and its origin and destination zones, and renders them as
 * display text on demand. Each getter parses a string with dateParser and picks the matching zone
 * and an optional label. It then passes them to format, which chooses between zone-local and UTC
 * rendering through useLocalTime.
 */
package airport.timezone;

import java.util.Date;
import java.util.TimeZone;

public class FlightTimes {
    public String scheduledTime = null;
    public String estimatedTime = null;
    public String actualTime = null;
    public String blockTime = null;
    public String scheduledArrivalTime = null;
    public String estimatedArrivalTime = null;
    public String actualArrivalTime = null;

    public String checkInTime = null;
    public String boardingTime = null;
    public String gateTime = null;

    public DateConverter dateParser = new DateConverter();
    /**
     * Origin zone, used for departure times; timeZone below is the destination zone, used for
     * arrivals.
     */
    public TimeZone zone = null;
    public TimeZone timeZone = null;

    public boolean useLocalTime;

    public String getStdText(boolean showLabel) {
        Date stdDate = this.dateParser.parse(this.scheduledTime);
        return this.format(stdDate, this.zone, (showLabel) ? "STD: %1s" : null);
    }

    public String getDepartureText(boolean showLabel) {
        Date d = null;
        String f = null;
        String departureDate = null;

        // An actual time wins over an estimate; if neither is set, or parsing yields null, the
        // result is null.
        if (this.actualTime != null) {
            d = this.dateParser.parse(this.actualTime);
            f = (showLabel) ? "ATD: %1s" : null;
        } else if (this.estimatedTime != null) {
            d = this.dateParser.parse(this.estimatedTime);
            f = (showLabel) ? "ETD: %1s" : null;
        }

        if (d != null) {
            departureDate = this.format(d, this.zone, f);
        }

        return departureDate;
    }

    /**
     * The arrival counterpart of getDepartureText, in the destination zone.
     */
    public String getArrivalText(boolean showLabel) {
        Date d = null;
        String f = null;

        if (this.actualArrivalTime != null) {
            d = this.dateParser.parse(this.actualArrivalTime);
            f = (showLabel) ? "ATA: %1s" : null;
        } else if (this.estimatedArrivalTime != null) {
            d = this.dateParser.parse(this.estimatedArrivalTime);
            f = (showLabel) ? "ETA: %1s" : null;
        }

        return d != null ? this.format(d, this.timeZone, f) : null;
    }

    /**
     * A null date gives null even when a label is requested. The label pattern receives the time
     * text, so "ETD: %1s" with "14:05" gives "ETD: 14:05", and a null text becomes the "(--:--)"
     * placeholder inside the label.
     */
    public String format(Date t, TimeZone tz, String fmt) {
        String timeText = null;

        if (t != null) {
            if (this.useLocalTime) {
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
