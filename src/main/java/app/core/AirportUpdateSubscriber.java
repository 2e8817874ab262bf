/*
 * Receives an airport update from an RxJava Single and queues an AirportUpdateTask at low priority
 * to write it into the flight repository; subscription and errors are ignored.
 */
package app.core;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import com.bravaren.focus.bravirex.dto.AirportUpdateResponseData;

import app.data.executor.TaskPriority;
import app.support.TaskRunner;

public class AirportUpdateSubscriber implements SingleObserver<Object> {
    public AirportUpdateSubscriber(BraviRexManager braviRexManager) {
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onSuccess(Object responseData) {
        // The cast throws ClassCastException if the Single emits anything other than
        // AirportUpdateResponseData.
        final AirportUpdateResponseData data = (AirportUpdateResponseData) responseData;
        TaskRunner.submit(TaskPriority.LOW, new AirportUpdateTask(this, data));
    }

    @Override
    public void onError(Throwable exception) {
    }
}
