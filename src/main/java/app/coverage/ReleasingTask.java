package app.coverage;

import app.flight.FlightRepository;
import app.flight.TaskAction;

import java.util.concurrent.Semaphore;

/**
 * Runs the request synchronously and releases the semaphore to unblock the waiting thread
 */
public class ReleasingTask implements TaskAction {
	public final FlightDataRequest owner;
	public final Semaphore semaphore;

	public ReleasingTask(FlightDataRequest owner, Semaphore semaphore){
		this.owner = owner;
		this.semaphore = semaphore;
	}
	@Override
	public void execute(FlightRepository repo){
		try {
			FlightDataRequest.runSync(owner, repo);
		}
		finally {
			// Releasing in finally unblocks the waiting thread even when runSync throws, so a
			// failing run does not leave the waiter blocked.
			semaphore.release();
		}
	}
}
