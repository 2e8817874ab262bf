package app.core;

import com.bravaren.focus.bravirex.dto.AirportUpdateResponseData;
import com.bravaren.focus.bravirex.view.model.AirportDataModelManager;

import app.flight.FlightRepository;
import app.flight.TaskAction;
import app.data.executor.TaskPriority;

import java.net.HttpURLConnection;

import d.e0;
import d.g0;

public class AirportDataCallback implements g.d_2<g0> {
    public final AirportDataModelManager manager;

    public AirportDataCallback(BraviRexManager braviRexManager, AirportDataModelManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(g.b_2<g0> call, Throwable t) {
    }

    @Override
    public void a(g.b_2<g0> call, g.x<g0> response) {
        e0 httpResponse = response.a;
        // Requires status 200 exactly, so other 2xx codes such as 204 store nothing.
        if (httpResponse.g == HttpURLConnection.HTTP_OK) {
            String eTag = httpResponse.j.a("etag");
            manager.storeInitialAirportDataModel(response.b.c(), eTag);
            // Runs after the initial model is stored. Any update data is then applied on a
            // low-priority task, and a null result skips that step.
            AirportUpdateResponseData data = manager.loadAirportUpdateResponseData();
            if (data != null) {
                a.b.k.r.a(TaskPriority.LOW, new TaskAction() {
                    @Override
                    public void execute(FlightRepository repository) {
                        repository.updateAirport(data);
                    }
                });
            }
        }
    }
}
