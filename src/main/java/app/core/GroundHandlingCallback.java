/*
 * Saves a downloaded model into the announcement cache. A 2xx reply's body stream and etag go to
 * saveModel, while failed calls and unsuccessful replies leave the cache as it was.
 */
package app.core;

import app.airport.announcement.AnnouncementCache;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroundHandlingCallback implements Callback<ResponseBody> {
    public final AnnouncementCache store;

    public GroundHandlingCallback(BraviRexManager braviRexManager, AnnouncementCache store) {
        this.store = store;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        //fail silently
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            String eTag = response.headers().get("etag");
            // A reply without an etag header passes null as the etag.
            store.saveModel(response.body().byteStream(), eTag);
        }
    }
}
