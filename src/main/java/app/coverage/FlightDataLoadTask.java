/*
 * Runs one FlightDataRequest off the main thread. doInBackground hands the first request in the
 * array to a low-priority ReleasingTask and blocks until that task releases the semaphore, then
 * pauses. Further array entries are not read, and a cancelled request is skipped.
 */
package app.coverage;

import android.os.AsyncTask;

import app.core.BraviRexManager;
import app.data.executor.TaskPriority;
import app.support.TaskRunner;

import java.util.concurrent.Semaphore;

public class FlightDataLoadTask extends AsyncTask{
	public FlightDataLoadTask(BraviRexManager braviRexManager){

	}
	// background thread..
	@Override
	public Object doInBackground(Object[] quarries) {
		// The varargs array must really be a FlightDataRequest[], or this cast throws
		// ClassCastException.
		final FlightDataRequest[] arr = (FlightDataRequest[]) quarries;
		if(arr.length>0){
			FlightDataRequest request = arr[0];
			String t = request.getTitle();
			if(!request.cancelled) {
				final Semaphore semaphore = new Semaphore(0);
				TaskRunner.submit(TaskPriority.LOW, new ReleasingTask(request, semaphore));
				try {
					semaphore.acquire();
					long sleepTime = FlightDataRequest.retryDelay;
					// Pauses only when retryDelay is at least 10 ms, capped at 5000 ms; the
					// default of 50 sleeps 50 ms.
					if (sleepTime >= 10) {
						Thread.sleep(Math.min(sleepTime, 5000));
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}

		return null;
	}

	// on main thread
	@Override
	public void onPostExecute(Object result) {
		super.onPostExecute((FlightDataPlaceholder) result);
	}
}
