package app.core;

import app.airport.announcement.AnnouncementCache;

import d.g0;

public class GroundHandlingCallback implements g.d_2<g0> {
    public final AnnouncementCache store;

    public GroundHandlingCallback(BraviRexManager braviRexManager, AnnouncementCache store) {
        this.store = store;
    }

    @Override
    public void a(g.b_2<g0> call, Throwable t) {
        //fail silently
    }

    @Override
    public void a(g.b_2<g0> call, g.x<g0> response) {
        // Saves the body with its etag on success. Failures and unsuccessful responses leave the
        // store unchanged.
        if (response.a()) {
            String eTag = response.a.j.a("etag");
            store.saveModel(response.b.c(), eTag);
        }
    }
}
