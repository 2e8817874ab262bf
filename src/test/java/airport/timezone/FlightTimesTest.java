/*
 * Tests FlightTimes texts on a fixture in Europe/Berlin. In July that zone is UTC+2, so the
 * scheduled 10:05Z shows as 12:05 local, while the UTC form keeps 10:05 with a trailing Z.
 */
package airport.timezone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.TimeZone;
import org.junit.Test;

public class FlightTimesTest {

    private static FlightTimes times(boolean local) {
        FlightTimes times = new FlightTimes();
        times.scheduledTime = "2020-07-22T10:05:00Z";
        // It has no offset, yet the UTC text below expects "10:20Z", so it is read as a UTC time.
        times.estimatedTime = "2020-07-22T10:20";
        times.zone = TimeZone.getTimeZone("Europe/Berlin");
        times.useLocalTime = local;
        return times;
    }

    @Test
    public void scheduledTimeShownInOriginZoneOrUtcWithDayOfAnotherDay() {
        assertEquals("STD: 22/12:05", times(true).getStdText(true));
        assertEquals("22/10:05Z", times(false).getStdText(false));
    }

    @Test
    public void departurePrefersActualOverEstimated() {
        FlightTimes times = times(false);
        assertEquals("ETD: 22/10:20Z", times.getDepartureText(true));
        times.actualTime = "2020-07-22T10:31:00Z";
        assertEquals("ATD: 22/10:31Z", times.getDepartureText(true));
        times.actualTime = "not a time";
        // An unparsable actual time gives null instead of falling back to the estimated time.
        assertNull(times.getDepartureText(true));
    }
}
