/*
 * Runs a TaskAction against a FlightRepository as a PrioritizedTask with the given priority.
 */
package app.flight;

import app.data.executor.PrioritizedTask;
import app.data.executor.TaskPriority;

public final class CallbackTask extends PrioritizedTask {

  public final TaskAction action;

  public final FlightRepository store;

  @Override
  public void run() {
    try {
      this.action.execute(this.store);
    } catch (final Exception e) {
      // Any exception from the action fails this task, keeping the cause.
      throw new RuntimeException(e);
    }
  }

  public CallbackTask(final TaskPriority priority, final TaskAction action, final FlightRepository store) {
    
    super(priority);
    
    this.action = action;
    this.store = store;
  }

}
