package app.core;

import com.bravaren.focus.bravirex.net.model.GroundHandlingData;
import com.bravaren.focus.bravirex.net.model.GroundHandlingListResponse;

import java.util.List;

/**
 * This implements an {@link c.a.j} to receive an asynchronous
 * {@link GroundHandlingListResponse}.
 */
public class GroundHandlingListObserver implements c.a.j {
    public final BraviRexManager service;
    public final BraviRexManager.GroundHandlingCallback callback;
    /**
     * Not read here; it is passed unchanged to storeGroundHandlingData.
     */
    public final long lastUpdate;

    public GroundHandlingListObserver(BraviRexManager service, BraviRexManager.GroundHandlingCallback callback, long
            lastUpdate) {
        this.service = service;
        this.callback = callback;
        this.lastUpdate = lastUpdate;
    }

    @Override
    public void a(c.a.k.b_2 d) {

    }

    /**
     * Passes the received ground handling list to the
     * {@link BraviRexManager.GroundHandlingCallback} given in the constructor, then to the
     * helper in {@link BraviRexManager}.
     */
    @Override
    public void a(Object value) {
        final GroundHandlingListResponse response;
        List<GroundHandlingData> data;
        long maxLastUpdateServer;
        long serverTimeMillis;
        // Any value other than a GroundHandlingListResponse throws ClassCastException here.
        response = (GroundHandlingListResponse) value;
        data = response.getGroundHandlingList();
        maxLastUpdateServer = response.getMaxLastUpdateServer();
        serverTimeMillis = response.getServerTimeMillis();
        // The callback gets the list before storeGroundHandlingData runs, so it sees the data
        // before it is stored.
        callback.onGroundHandlingReceived(data, maxLastUpdateServer, serverTimeMillis, null);
        BraviRexManager.storeGroundHandlingData(service, data, lastUpdate, maxLastUpdateServer, serverTimeMillis, callback);
    }

    /**
     * Passes the error to the callback.
     */
    @Override
    public void a(Throwable e) {
        // On error, both timestamps are 0 and the list is null. Nothing is stored.
        callback.onGroundHandlingReceived(null, 0, 0, e);
    }
}
