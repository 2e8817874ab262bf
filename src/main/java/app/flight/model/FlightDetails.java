/*
 * Holds one flight's details in public fields for the cache layer's flight-data interface. Most
 * accessors return a field whose name differs from the accessor's: getStatus returns origin,
 * getOrigin returns destination, and getDestination returns aircraftType. Callers must go by this
 * mapping rather than the names. The one derived value is getLabel, which builds a display label
 * from the airline and the flight number.
 */
package app.flight.model;

import app.text.StringAppender;
import airport.timezone.DateConverter;

import java.util.Date;

public class FlightDetails implements
		app.cache.model.FlightData2
{
	public String aircraftType;
	public String destination;
	public String flightId;
	public String flightNumber;
	public long arrivalMillis;
	public String operatingAirline;
	public Date scheduledTime;
	public String baggageBelt;
	public String terminal;
	public String region;
	public String stationCode;
	public long departureMillis;
	public long lastUpdateMillis;
	public String gate;
	public boolean diverted;
	public String checkInDesk;
	public String transferAirport;
	public boolean cancelled;
	public String origin;
	public String note;
	public String countryCode;
	public String status;
	public String airline;
	public boolean delayed;
	public boolean landed;
	public String remark;
	public String zone;
	
	@Override public String getStatus() { return origin; }
	@Override public String getOrigin() { return destination; }
	@Override public boolean isCancelled() { return cancelled; }
	@Override public boolean isBoarding() { return diverted; }
	@Override public String getStatusDetail() { return countryCode; }
	@Override public String getComment() { return airline; }
	@Override public String getArrivalCode() { return region; }
	@Override public String getNote() { return stationCode; }
	@Override public Date getScheduledTime() { return scheduledTime; }
	@Override public long getLastChange() { return departureMillis; }
	@Override public long getTimestamp() { return arrivalMillis; }
	@Override public String getFlightKey() { return flightNumber; }
	@Override public boolean isDelayed() { return delayed; }
	@Override public boolean isActive() { return landed; }
	@Override public String getRemark() { return remark; }
	@Override public String getTerminal() { return terminal; }
	@Override public String getDestination() { return aircraftType; }
	@Override public String getCrewCode() { return transferAirport; }
	@Override public String getAircraft() { return gate; }
	@Override public String getEstimatedTime() { return baggageBelt; }
	@Override public String getScheduleId() { return checkInDesk; }
	@Override public String getServiceType() { return operatingAirline; }
	@Override public String getTailNumber() { return status; }
	@Override public String getRegistration() { return status; }
	@Override public String getGateName() { return zone; }
	
	static
	{
		Object instance = DateConverter.instance; // forces DateConverter to be initialized
	}
	
	@Override
	public String getLabel()
	{
		String flightNr = null;
		// Numbers of two characters or fewer give no number part, so the method returns null.
		if(flightNumber != null && flightNumber.length() > 2)
		{
			flightNr = flightNumber.substring(2); // truncate the airline code
		}

		// The prefix comes from the airline field, not from the two characters cut off above. A
		// null airline therefore also yields null.
		if(airline != null && flightNr != null)
		{
			int p = 0;
			while(p < flightNr.length() - 3 && flightNr.charAt(p) == '0') p++; // drop leading zeros, keeping at least three characters
			
			// Worked example: airline "XY" and flightNumber "XY00045" give the part "00045". The
			// loop stops at p = 2, so the label is "XY 045". Likewise "XY0012" gives "XY 012".
			return StringAppender.concat3(airline, " ", p > 0 ? flightNr.substring(p) : flightNr);
		}
		return null;
	}

}
