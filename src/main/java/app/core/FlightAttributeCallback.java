package app.core;

import com.bravaren.focus.bravirex.view.model.FlightAttributeModelManager;

import d.g0;

public class FlightAttributeCallback implements g.d_2<g0> {
    public final FlightAttributeModelManager manager;
    public final String cacheKey;
    public FlightAttributeCallback(BraviRexManager braviRexManager, FlightAttributeModelManager manager, String cacheKey) {
        this.manager = manager;
        this.cacheKey = cacheKey;
    }

    @Override
    public void a(g.b_2<g0> call, Throwable t) {
    }

    @Override
    public void a(g.b_2<g0> call, g.x<g0> response) {
        // Only successful responses are stored, with their etag under cacheKey. Failures and error
        // responses leave the cached model as it was.
        if (response.a()) {
            String eTag = response.a.j.a("etag");
            manager.storeFlightAttributeModel(response.b.c(), eTag, cacheKey);
        }
    }
}
