package app.core;

import com.bravaren.focus.bravirex.view.model.FocusConfigurationManager;

import d.g0;

public class FocusConfigCallback implements g.d_2<g0> {
    public final FocusConfigurationManager manager;

    public FocusConfigCallback(BraviRexManager braviRexManager, FocusConfigurationManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(g.b_2<g0> call, Throwable t) {
    }

    @Override
    public void a(g.b_2<g0> call, g.x<g0> response) {
        // Only successful responses replace the stored configuration. Failures and error statuses
        // leave the previous one in place.
        if (response.a()) {
            String eTag = response.a.j.a("etag");
            manager.storeFocusConfiguration(response.b.c(), eTag);
        }
    }
}
