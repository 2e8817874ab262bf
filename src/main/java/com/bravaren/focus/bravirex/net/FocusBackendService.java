/*
 * Retrofit client for the backend and its service interfaces. A single static Retrofit instance,
 * built when the class initialises, shares one OkHttp client whose interceptor adds the current
 * access token to each request; the get...Service methods create proxies over it. login runs the
 * two-step sign-in synchronously and writes the results into UserSession. buildUserDetailsRequest
 * fills a details request from the session and the device.
 */
package com.bravaren.focus.bravirex.net;

import android.content.pm.PackageManager;
import android.os.Build;

import app.core.UserSession;
import app.status.RequestStatus;

import com.bravaren.focus.bravirex.FocusApp;
import com.bravaren.focus.bravirex.R;
import com.bravaren.focus.bravirex.dto.AirportUpdateResponseData;
import com.bravaren.focus.bravirex.net.model.GroundHandlingDetailsResponse;
import com.bravaren.focus.bravirex.net.model.GroundHandlingListResponse;
import com.bravaren.focus.bravirex.net.model.LoginRequest;
import com.bravaren.focus.bravirex.net.model.LoginResponse;
import com.bravaren.focus.bravirex.net.model.MessageAccessRequestData;
import com.bravaren.focus.bravirex.net.model.MessageAccessResponseData;
import com.bravaren.focus.bravirex.net.model.MobileUserDetails;
import com.bravaren.focus.bravirex.net.model.MobileUserDetailsRequestData;
import com.bravaren.focus.bravirex.net.model.PhoneRegistrationRequestData;
import com.bravaren.focus.bravirex.net.model.PhoneRegistrationResponse;
import com.bravaren.focus.bravirex.net.model.TokenResponse;

import java.io.IOException;

import io.reactivex.Single;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The client of the Focus backend: Retrofit over OkHttp with the Gson converter and the RxJava 2
 * call adapter. Every request carries the session's access token as a bearer token, and an etag
 * argument goes out as If-None-Match. The base URL is the string resource backend_base_url; the
 * system property focus.backend.url takes its place when it is set before this class is first
 * used.
 */
public class FocusBackendService {

    public static final String BASE_URL_PROPERTY = "focus.backend.url";

    /**
     * Static and final, so the base URL is chosen once, when the class is loaded;
     * FocusApp.instance must already exist unless the property is set. Retrofit requires the base
     * URL to end in a slash for the relative paths below.
     */
    public static final Retrofit client = new Retrofit.Builder()
            .baseUrl(System.getProperty(BASE_URL_PROPERTY) != null ? System.getProperty(BASE_URL_PROPERTY)
                    : FocusApp.instance.getString(R.string.backend_base_url))
            .client(new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // The token is read from the session on every request, so tokens that login
                    // stores apply to later calls without rebuilding the client. With no token,
                    // the request goes out unchanged.
                    String token = UserSession.getInstance().getAccessToken();
                    if (token != null) {
                        request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                    }
                    return chain.proceed(request);
                }
            }).build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build();

    /**
     * The RxJava 2 adapter produces these Single results; a request starts only when its Single is
     * subscribed.
     */
    public interface UserService {
        @POST("api/mobile/details")
        Single<MobileUserDetails> requestUserDetailsPost(@Body MobileUserDetailsRequestData body);

        /**
         * Retrofit URL-encodes flightCode and flightDate and inserts them into the path.
         */
        @POST("api/flights/{flightCode}/{flightDate}/phone")
        Single<PhoneRegistrationResponse> registerPhoneNumberPost(@Path("flightCode") String flightCode,
                @Path("flightDate") String flightDate, @Body PhoneRegistrationRequestData body);
    }

    /**
     * These calls return the raw body for the caller to parse. Retrofit leaves out a null
     * If-None-Match header. A matching etag may be answered with 304, which Retrofit does not
     * count as successful.
     */
    public interface DataService {
        @GET("api/configuration")
        Call<ResponseBody> requestFocusConfiguration(@Header("If-None-Match") String etag);

        @GET("api/models/attributes/{key}")
        Call<ResponseBody> requestFlightAttributeModel(@Path("key") String modelKey, @Header("If-None-Match") String etag);

        @GET("api/airports")
        Call<ResponseBody> requestInitialAirportDataModel(@Header("If-None-Match") String etag);

        /**
         * latestFrom and related are primitives and are always sent; a null airports or languages
         * value drops that query parameter.
         */
        @GET("api/airports/updates")
        Single<AirportUpdateResponseData> requestAirportDataModel(@Query("airports") String airportCodes,
                @Query("languages") String languages, @Query("from") long latestFrom, @Query("related") boolean related);
    }

    public interface AnnouncementService {
        @GET("api/announcements")
        Call<ResponseBody> requestAnnouncementModel(@Header("If-None-Match") String etag);
    }

    public interface GroundHandlingService {
        /**
         * since and force are primitives and are always sent here; only a null filter is left out
         * of the query.
         */
        @GET("api/groundhandling/details")
        Single<GroundHandlingDetailsResponse> requestGroundHandlingDetails(@Query("code") String flightCode,
                @Query("origin") String origin, @Query("destination") String destination,
                @Query("date") String flightDate, @Query("since") long lastVersion,
                @Query("force") boolean forceRefresh, @Query("filter") Integer attributeTypeFilter);

        /**
         * Unlike in the details request, since, force and filter are boxed here, so each one is
         * left out when null.
         */
        @GET("api/groundhandling")
        Single<GroundHandlingListResponse> requestGroundHandlingList(@Query("airport") String airportCode,
                @Query("date") String flightDate, @Query("since") Long lastUpdate,
                @Query("force") Boolean forceRefresh, @Query("filter") Integer attributeTypeFilter);
    }

    public interface FlightService {
        /**
         * force is always sent; from, to, the three lists, since and limit are left out when null.
         */
        @GET("api/flights/groundhandling")
        Single<GroundHandlingListResponse> requestGroundHandlingList(@Query("from") String fromDate,
                @Query("to") String toDate, @Query("airports") String airports, @Query("airlines") String airlines,
                @Query("registrations") String registrations, @Query("since") Long lastUpdate,
                @Query("force") boolean forceRefresh, @Query("limit") Integer limit);

        /**
         * A Call rather than a Single, so the caller chooses between execute and enqueue.
         */
        @POST("api/messages/access")
        Call<MessageAccessResponseData> postMessageAccessTraceData(@Body MessageAccessRequestData body);
    }

    /**
     * The login answers the mobile user id and secret, which are then exchanged for the tokens.
     */
    interface LoginService {
        @POST("api/mobile/login")
        Call<LoginResponse> login(@Body LoginRequest body);

        /**
         * A form-encoded body with the OAuth 2 password grant: the mobile user id goes in the
         * username field and the secret in the password field.
         */
        @FormUrlEncoded
        @POST("token")
        Call<TokenResponse> requestToken(@Field("grant_type") String grantType, @Field("username") String mobileUserId,
                @Field("password") String secret);
    }

    /**
     * Each getter builds a new proxy through client.create; all proxies share the one OkHttp
     * client and its token interceptor.
     */
    public static UserService getUserService() {
        return client.create(UserService.class);
    }

    public static DataService getDataService() {
        return client.create(DataService.class);
    }

    public static GroundHandlingService getGroundHandlingService() {
        return client.create(GroundHandlingService.class);
    }

    public static FlightService getFlightService() {
        return client.create(FlightService.class);
    }

    /**
     * Signs in with the session's user name and the password held in sessionId, and stores the
     * answers in the session. Blocks: it runs off the main thread. A refusal (401 or 403) gives
     * UNAUTHORIZED; no connection or any other failing HTTP answer gives INTERNET_FAILED.
     */
    public static RequestStatus login() {
        UserSession session = UserSession.getInstance();
        LoginRequest request = new LoginRequest.Builder()
                .setUserName(session.username)
                .setApiToken(session.sessionId)
                .setCompanionId(session.mobileUserId)
                .setDeviceIdentifier(session.deviceIdentifier)
                .setDeviceBrand(Build.BRAND)
                .setDeviceModel(Build.MODEL)
                .setPhone(session.phoneNumber)
                .setActualPhone(session.actualPhoneNumber)
                .setPackageInfo(FocusApp.instance.buildPackageInfo(false))
                .build();
        try {
            LoginService service = client.create(LoginService.class);
            // execute blocks the calling thread until the answer arrives; a network failure throws
            // IOException, which is caught below.
            Response<LoginResponse> login = service.login(request).execute();
            if (!login.isSuccessful()) {
                return failure(login.code());
            }
            // The id and secret from the successful login answer are exchanged at once for the
            // access and refresh tokens.
            Response<TokenResponse> token = service.requestToken("password", login.body().getMobileUserId(),
                    login.body().getSecret()).execute();
            if (!token.isSuccessful()) {
                return failure(token.code());
            }
            // The session changes only after both answers have succeeded, so a failure at either
            // step leaves the earlier values in place and nothing is saved.
            session.mobileUserId = login.body().getMobileUserId();
            session.mobileUserSecret = login.body().getSecret();
            session.accessToken = token.body().getAccessToken();
            session.refreshToken = token.body().getRefreshToken();
            session.save();
            return RequestStatus.OK;
        } catch (IOException e) {
            return RequestStatus.INTERNET_FAILED;
        }
    }

    /**
     * 401 and 403 give UNAUTHORIZED; any other code, such as 404 or 500, gives INTERNET_FAILED.
     */
    private static RequestStatus failure(int code) {
        return code == 401 || code == 403 ? RequestStatus.UNAUTHORIZED : RequestStatus.INTERNET_FAILED;
    }

    /**
     * The caller adds the location.
     */
    public static MobileUserDetailsRequestData buildUserDetailsRequest() {
        UserSession session = UserSession.getInstance();
        MobileUserDetailsRequestData data = new MobileUserDetailsRequestData();
        // The current access token goes into the api token field.
        data.setApiToken(session.getAccessToken());
        // When the package lookup fails, the app version stays unset and the rest of the request
        // is still filled.
        try {
            data.setAppVersion(FocusApp.instance.getPackageManager()
                    .getPackageInfo(FocusApp.instance.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }
        data.setDeviceBrand(Build.BRAND);
        data.setCompanionId(session.getMobileUserId());
        data.setDeviceIdentifier(session.deviceIdentifier);
        data.setLanguage(FocusApp.getCurrentLanguage());
        data.setDeviceModel(Build.MODEL);
        data.setOperatingSystemVersion(Build.VERSION.RELEASE);
        data.setPhone(session.getPhoneNumber());
        data.setPackageInfo(FocusApp.instance.buildPackageInfo(false));
        return data;
    }
}
