package app.core;

import com.bravaren.focus.bravirex.dto.AirportUpdateResponseData;

import app.data.executor.TaskPriority;

public class AirportUpdateSubscriber implements c.a.j {
    public AirportUpdateSubscriber(BraviRexManager braviRexManager) {
    }

    @Override
    public void a(c.a.k.b_2 disposable) {
    }

    /**
     * Each emitted update is queued as a low-priority AirportUpdateTask. Subscription and error
     * signals need no handling here.
     */
    @Override
    public void a(Object responseData) {
        final AirportUpdateResponseData data = (AirportUpdateResponseData) responseData;
        a.b.k.r.a(TaskPriority.LOW, new AirportUpdateTask(this, data));
    }

    @Override
    public void a(Throwable exception) {
    }
}
