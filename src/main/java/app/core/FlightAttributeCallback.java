/*
 * Stores a downloaded flight attribute model. On any 2xx reply it passes the body stream, the etag
 * header and the cache key given at construction to the model manager; failures and unsuccessful
 * replies change nothing.
 */
package app.core;

import com.bravaren.focus.bravirex.view.model.FlightAttributeModelManager;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FlightAttributeCallback implements Callback<ResponseBody> {
    public final FlightAttributeModelManager manager;
    public final String cacheKey;
    public FlightAttributeCallback(BraviRexManager braviRexManager, FlightAttributeModelManager manager, String cacheKey) {
        this.manager = manager;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            // OkHttp header lookup ignores case, so an "ETag" header is found too; a missing
            // header gives null.
            String eTag = response.headers().get("etag");
            manager.storeFlightAttributeModel(response.body().byteStream(), eTag, cacheKey);
        }
    }
}
