/*
 * Handles the HTTP reply for airport data. On a 200 reply it gives the body stream and etag header
 * to the model manager, reads the resulting update data back, and queues a low-priority task that
 * writes it into the flight repository. Failures and other replies change nothing.
 */
package app.core;

import com.bravaren.focus.bravirex.dto.AirportUpdateResponseData;
import com.bravaren.focus.bravirex.view.model.AirportDataModelManager;

import app.flight.FlightRepository;
import app.flight.TaskAction;
import app.data.executor.TaskPriority;

import java.net.HttpURLConnection;

import app.support.TaskRunner;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AirportDataCallback implements Callback<ResponseBody> {
    public final AirportDataModelManager manager;

    public AirportDataCallback(BraviRexManager braviRexManager, AirportDataModelManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        okhttp3.Response httpResponse = response.raw();
        // Only an exact 200 is accepted, so other 2xx codes such as 204 are ignored here, unlike
        // the callbacks that test isSuccessful().
        if (httpResponse.code() == HttpURLConnection.HTTP_OK) {
            String eTag = httpResponse.headers().get("etag");
            manager.storeInitialAirportDataModel(response.body().byteStream(), eTag);
            // Read back after storing, so the task gets the model just saved; a null result means
            // nothing is queued.
            AirportUpdateResponseData data = manager.loadAirportUpdateResponseData();
            if (data != null) {
                TaskRunner.submit(TaskPriority.LOW, new TaskAction() {
                    @Override
                    public void execute(FlightRepository repository) {
                        repository.updateAirport(data);
                    }
                });
            }
        }
    }
}
