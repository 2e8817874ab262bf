/*
 * Runs repository work off the caller's thread. submit wraps a TaskAction, with its priority and
 * the shared repository, in a CallbackTask and hands it to the TaskExecutor pool.
 */
package app.support;

import app.data.executor.TaskExecutor;
import app.data.executor.TaskPriority;
import app.flight.CallbackTask;
import app.flight.FlightRepository;
import app.flight.TaskAction;
import app.flights.data.BraviRexRepository;
import app.flights.data.DatabaseHolder;
import app.cache.source.EmptyDataSource;

import com.bravaren.focus.bravirex.FocusApp;
import com.bravaren.focus.bravirex.datasource.room.FocusRoomDatabase;

/**
 * Queues repository work on the priority pool, with one repository shared by all tasks.
 */
public final class TaskRunner {

  private static BraviRexRepository repository;

  /**
   * One repository over the database the holder currently keeps.
   */
  private static synchronized FlightRepository repository() {
    FocusRoomDatabase database = DatabaseHolder.getInstance(FocusApp.instance).database;
    // The databases are compared by identity, so a new repository is built when the holder has
    // switched to another database object. Being synchronized keeps two threads from building two
    // repositories at once.
    if (repository == null || repository.database != database) {
      repository = new BraviRexRepository(database, new EmptyDataSource());
    }
    return repository;
  }

  public static void submit(final TaskPriority priority, final TaskAction action) {
    TaskExecutor.getInstance().executor.submit(new CallbackTask(priority, action, repository()));
  }

  /**
   * Work queued without a priority ranks in the middle.
   */
  public static void submit(final TaskAction action) {
    submit(TaskPriority.MEDIUM, action);
  }

}
