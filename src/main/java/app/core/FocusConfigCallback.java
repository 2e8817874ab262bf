/*
 * Stores a downloaded configuration. On a successful reply the body stream and its etag header go
 * to the configuration manager; failures and non-2xx replies leave the stored configuration
 * unchanged.
 */
package app.core;

import com.bravaren.focus.bravirex.view.model.FocusConfigurationManager;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FocusConfigCallback implements Callback<ResponseBody> {
    public final FocusConfigurationManager manager;

    public FocusConfigCallback(BraviRexManager braviRexManager, FocusConfigurationManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            // Header lookup ignores case, so an "ETag" header matches; when it is absent, null is
            // passed on.
            String eTag = response.headers().get("etag");
            manager.storeFocusConfiguration(response.body().byteStream(), eTag);
        }
    }
}
