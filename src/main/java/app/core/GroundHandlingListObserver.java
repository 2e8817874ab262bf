package app.core;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import com.bravaren.focus.bravirex.net.model.GroundHandlingData;
import com.bravaren.focus.bravirex.net.model.GroundHandlingListResponse;

import java.util.List;

/**
 * This implements an {@link SingleObserver} to receive an asynchronous
 * {@link GroundHandlingListResponse}.
 */
public class GroundHandlingListObserver implements SingleObserver<Object> {
    public final BraviRexManager service;
    public final BraviRexManager.GroundHandlingListCallback callback;
    /**
     * Not read here; it is passed unchanged to scheduleGroundHandlingTask.
     */
    public final long lastUpdate;

    public GroundHandlingListObserver(BraviRexManager service, BraviRexManager.GroundHandlingListCallback callback, long
            lastUpdate) {
        this.service = service;
        this.callback = callback;
        this.lastUpdate = lastUpdate;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    /**
     * Passes the received ground handling list to the
     * {@link BraviRexManager.GroundHandlingListCallback} given in the constructor, then to the
     * helper in {@link BraviRexManager}.
     */
    @Override
    public void onSuccess(Object value) {
        final GroundHandlingListResponse response;
        List<GroundHandlingData> data;
        long maxLastUpdateServer;
        long serverTimeMillis;
        // Any value other than a GroundHandlingListResponse throws ClassCastException here.
        response = (GroundHandlingListResponse) value;
        data = response.getGroundHandlingList();
        maxLastUpdateServer = response.getMaxLastUpdateServer();
        serverTimeMillis = response.getServerTimeMillis();
        // The callback gets the list before scheduleGroundHandlingTask runs, so it sees the data
        // before it is stored.
        callback.onResult(data, maxLastUpdateServer, serverTimeMillis, null);
        BraviRexManager.scheduleGroundHandlingTask(service, data, lastUpdate, maxLastUpdateServer, serverTimeMillis, callback);
    }

    /**
     * Passes the error to the callback.
     */
    @Override
    public void onError(Throwable e) {
        // On error, both timestamps are 0 and the list is null. Nothing is stored.
        callback.onResult(null, 0, 0, e);
    }
}
