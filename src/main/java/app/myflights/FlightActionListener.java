/*
 * Callback from the flight list: onItemAction gets the shown count and the airport code, and
 * onRecordAction gets the tapped flight.
 */
package app.myflights;

import app.cache.model.FlightData2;

/**
 * Receives what happens in the flight list: the number of flights shown and a flight chosen.
 */
public interface FlightActionListener {

    void onItemAction(int numFlights, String airportCode);

    void onRecordAction(FlightData2 flight);
}
