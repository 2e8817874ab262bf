/*
 * A unit of work that CallbackTask runs against the repository.
 */
package app.flight;

public interface TaskAction {
  
  void execute(final FlightRepository store);
  
}
