package app.core;

import com.bravaren.focus.bravirex.net.model.FlightData;

import app.cache.model.FlightRecord;
import app.flight.FlightRepository;
import app.flight.TaskAction;

/**
 * A {@link TaskAction} that looks up the {@link FlightRecord} for the {@link FlightData} passed
 * to it and hands the result to the callback of the
 * {@link app.core.BraviRexManager.FlightQueryHolder}.
 */
public class FlightQueryJob implements TaskAction {
    public final BraviRexManager.FlightQueryHolder
            owner;
    public final FlightData flight;

    public FlightQueryJob(BraviRexManager.FlightQueryHolder owner, FlightData flight) {
        this.owner = owner;
        this.flight = flight;
    }

    /**
     * Looks up the record for the flight and passes it to the callback right away.
     */
    @Override
    public void execute(FlightRepository repo) {
        // The session singleton is created here if no earlier code did so.
        FlightRecord bundle = repo.flightFor(flight, UserSession.getInstance());
        // The error argument is always null here. An exception from flightFor leaves run and never
        // reaches the callback.
        owner.callback.onResult(bundle, null);
    }
}
