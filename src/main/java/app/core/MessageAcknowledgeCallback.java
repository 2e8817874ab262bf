/*
 * Records the outcome of a message acknowledgement request. Whatever HTTP status comes back, it
 * queues a low-priority task that writes one record per acknowledged id. Each record holds the
 * request date, the reply time, the server's acknowledge identifier and the status code. Network
 * failures write nothing.
 */
package app.core;

import com.bravaren.focus.bravirex.net.model.MessageAccessResponseData;

import app.data.executor.TaskPriority;
import app.flight.FlightRepository;
import app.flight.TaskAction;

import java.util.Date;
import java.util.Iterator;
import java.util.TreeSet;

import app.support.TaskRunner;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageAcknowledgeCallback implements Callback<MessageAccessResponseData> {
    public final Date acknowledgeDate;
    public final TreeSet acknowledgedIds;

    public MessageAcknowledgeCallback(BraviRexManager braviRexManager, TreeSet acked, Date acknowledgeDate) {
        acknowledgedIds = acked;
        this.acknowledgeDate = acknowledgeDate;
    }

    @Override
    public void onFailure(Call<MessageAccessResponseData> call, Throwable t) {
    }

    @Override
    public void onResponse(Call<MessageAccessResponseData> call, Response<MessageAccessResponseData> response) {
        // The code is kept for error replies too, so a 4xx or 5xx is saved with a null identifier,
        // since Retrofit gives a null body for unsuccessful replies.
        final int code = response.code();
        MessageAccessResponseData data = response.body();
        // Captured when the reply arrives, not when the task runs, so delay in the queue does not
        // shift the saved time.
        final Date responseDate = new Date();
        final String acknowledgeIdentifier = data != null ? data.getAcknowledgeIdentifier() : null;
        TaskRunner.submit(TaskPriority.LOW, new TaskAction() {
            @Override
            public void execute(FlightRepository repository) {
                // The set is read when the task runs, and its elements are cast to String. A
                // TreeSet yields the ids in sorted order; an empty set saves nothing.
                for (Iterator iter = acknowledgedIds.iterator(); iter.hasNext(); ) {
                    String immutableId = (String) iter.next();
                    repository.saveRange(immutableId, acknowledgeDate, responseDate, acknowledgeIdentifier, code);
                }
            }
        });
    }
}
