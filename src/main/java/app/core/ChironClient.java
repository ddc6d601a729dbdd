package app.core;

import android.annotation.SuppressLint;

import com.peltanor.chiron.network.model.AccessToken;
import com.peltanor.chiron.network.model.ActivationResult;
import com.peltanor.chiron.network.model.Adapter;
import com.peltanor.chiron.network.model.AdapterValidation;
import com.peltanor.chiron.network.model.CustomerNameEmail;
import com.peltanor.chiron.network.model.DocusignEnvelope;
import com.peltanor.chiron.network.model.Login;
import com.peltanor.chiron.network.model.Logout;
import com.peltanor.chiron.network.model.MobilActivationRequest;
import com.peltanor.chiron.network.model.Refresh;
import com.peltanor.chiron.network.model.VinDecode;

import java.util.concurrent.TimeUnit;

/**
 * Builds the HTTP APIs. The compatibility API exists from class load; chironApi exists only after
 * setBaseUrl.
 */
public final class ChironClient {
    public static ChironApi chironApi;
    public static final ChironClient INSTANCE = new ChironClient();
    public static final LoggingInterceptor loggingInterceptor;
    public static final RequestInterceptor authInterceptor;
    public static final CompatibilityApi compatibilityApi;
    public static String accessToken;

    /**
     * Value type: two instances are equal only when the flag and the request both match.
     */
    public static final class AuthenticatedCall {
        public final boolean isAuthenticated;
        public final HttpRequest request;

        public AuthenticatedCall(boolean isAuthenticated, HttpRequest request) {
            Intrinsics.b(request, "request");
            this.isAuthenticated = isAuthenticated;
            this.request = request;
        }

        public final HttpRequest getRequest() {
            return this.request;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof AuthenticatedCall) {
                    AuthenticatedCall authenticatedCall = (AuthenticatedCall) obj;
                    if (!(this.isAuthenticated == authenticatedCall.isAuthenticated) || !Intrinsics.a(this.request, authenticatedCall.request)) {
                        return false;
                    }
                    return true;
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Example: true with request hash 7 gives 1 * 31 + 7 = 38; a null request adds 0.
            int i = this.isAuthenticated ? 1 : 0;
            int i2 = i * 31;
            HttpRequest httpRequest = this.request;
            return i2 + (httpRequest != null ? httpRequest.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "AuthenticatedCall(isAuthenticated=" + this.isAuthenticated + ", request=" + this.request + ")";
        }
    }

    /**
     * Interceptors are added in argument order. Connect, read and write each time out after 5
     * seconds.
     */
    public final RetrofitConfig.Builder newRetrofitBuilder(RequestInterceptor... interceptors) {
        HttpClient.Builder clientBuilder = new HttpClient.Builder();
        clientBuilder.connectTimeout(5L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(5L, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(5L, TimeUnit.SECONDS);
        int length = interceptors.length;
        for (int i = 0; i < length; i++) {
            clientBuilder.addInterceptor(interceptors[i]);
        }
        HttpClient client = clientBuilder.build();
        RetrofitConfig.Builder builder = new RetrofitConfig.Builder();
        builder.client(client);
        // Calls return RxJava types that run on the io scheduler from SchedulerProvider.
        builder.addCallAdapterFactory(RxCallAdapterFactory.createWithScheduler(SchedulerProvider.io()));
        builder.addConverterFactory(JsonConverterFactory.create());
        Intrinsics.a(builder, "Retrofit.Builder()\n     …onverterFactory.create())");
        return builder;
    }

    public final void setBaseUrl(String baseUrl) {
        Intrinsics.b(baseUrl, "baseUrl");
        // The auth interceptor goes before logging. Each call replaces chironApi, and Singles
        // created earlier keep the old instance.
        RetrofitConfig.Builder newRetrofitBuilder = newRetrofitBuilder(authInterceptor, loggingInterceptor);
        newRetrofitBuilder.baseUrl(baseUrl);
        Object api = newRetrofitBuilder.build().create(ChironApi.class);
        Intrinsics.a(api, "getRetrofit(tokenInterce…te(ChironApi::class.java)");
        chironApi = (ChironApi) api;
    }

    static {
        LoggingInterceptor interceptor = new LoggingInterceptor();
        // Logging level NONE keeps request and response bodies out of the log.
        interceptor.setLevel(LoggingInterceptor.Level.NONE);
        loggingInterceptor = interceptor;
        authInterceptor = TokenInterceptor.INSTANCE;
        // The compatibility API gets no interceptors, so its requests carry no auth and are not
        // logged.
        RetrofitConfig.Builder retrofitBuilder = ChironClient.INSTANCE.newRetrofitBuilder(new RequestInterceptor[0]);
        retrofitBuilder.baseUrl("https://car-compatibility-api.example");
        compatibilityApi = retrofitBuilder.build().create(CompatibilityApi.class);
        // Starts empty, so logout sends nothing until a token has been stored.
        accessToken = "";
    }

    public final Single<AccessToken> login(String login, String password) {
        Intrinsics.b(login, "login");
        Intrinsics.b(password, "password");
        // Before setBaseUrl has run, chironApi is null and this throws instead of returning a
        // Single. The same holds for every API method below.
        ChironApi api = chironApi;
        if (api != null) {
            return api.login(new Login(login, password));
        }
        Intrinsics.c("chironApi");
        throw null;
    }

    public final Single<AccessToken> refreshAccessToken(String refreshToken) {
        Intrinsics.b(refreshToken, "refreshToken");
        ChironApi api = chironApi;
        if (api != null) {
            return api.refresh(new Refresh(refreshToken));
        }
        Intrinsics.c("chironApi");
        throw null;
    }

    public final Single<AdapterValidation> validateAdapter(String pin) {
        Intrinsics.b(pin, "pin");
        ChironApi api = chironApi;
        if (api != null) {
            return api.validateAdapter(new Adapter(pin));
        }
        Intrinsics.c("chironApi");
        throw null;
    }

    /**
     * adapterSerial is the only parameter not checked, so it can reach the request as null.
     */
    public final Single<ActivationResult> activateAdapter(SignerModel.SignerInfo body, ContactModel.ContactForm customerContactInfo, String adapterId, String vin, VehicleModel.YearMakeModel vehicleYearMakeModel, String adapterSerial, String envelopeId, String version) {
        Intrinsics.b(body, "body");
        Intrinsics.b(customerContactInfo, "customerContactInfo");
        Intrinsics.b(adapterId, "adapterId");
        Intrinsics.b(vin, "vin");
        Intrinsics.b(vehicleYearMakeModel, "vehicleYearMakeModel");
        Intrinsics.b(envelopeId, "envelopeId");
        Intrinsics.b(version, "version");
        ChironApi api = chironApi;
        if (api != null) {
            // The client field is sent as "Android " plus the given version, for example "Android
            // 2.3".
            return api.activate(new MobilActivationRequest("Android " + version, body.getFirstName(), body.getLastName(), customerContactInfo.getEmail(), customerContactInfo.getPhone(), body.getStreet(), body.getCity(), body.getState(), body.getZipCode(), adapterId, vin, vehicleYearMakeModel.getYear(), vehicleYearMakeModel.getMake(), vehicleYearMakeModel.getModel(), adapterSerial, envelopeId));
        }
        Intrinsics.c("chironApi");
        throw null;
    }

    public final Single<DocusignEnvelope> requestDocusignEnvelope(String email, String name) {
        Intrinsics.b(email, "email");
        Intrinsics.b(name, "name");
        ChironApi api = chironApi;
        if (api != null) {
            return api.createEnvelope(new CustomerNameEmail(email, name));
        }
        Intrinsics.c("chironApi");
        throw null;
    }

    public final Single<VinDecode> decodeVin(String vin) {
        Intrinsics.b(vin, "vin");
        ChironApi api = chironApi;
        if (api != null) {
            return api.decodeVin(new VinDecodeRequest(vin));
        }
        Intrinsics.c("chironApi");
        throw null;
    }

    /**
     * Static accessor for the token; the client argument is ignored.
     */
    public static final String access$getAccessToken$p(ChironClient client) {
        return accessToken;
    }

    public static final void access$setAccessToken$p(ChironClient client, String str) {
        accessToken = str;
    }

    public final Completable logout() {
        Completable completable;
        // With no token stored, logout completes at once and sends no request.
        if (accessToken.length() == 0) {
            completable = Completable.complete();
            Intrinsics.a(completable, "Completable.complete()");
        } else {
            ChironApi api = chironApi;
            if (api != null) {
                completable = api.logout(new Logout(accessToken));
            } else {
                Intrinsics.c("chironApi");
                throw null;
            }
        }
        return completable;
    }

    /**
     * The return value of the subscribe call is discarded, which the CheckResult suppression
     * allows, so nothing here disposes it.
     */
    @SuppressLint("CheckResult")
    public final void observeTokenUpdates(Observable<String> tokenUpdates) {
        Intrinsics.b(tokenUpdates, "tokenUpdates");
        tokenUpdates.a(SchedulerProvider.background()).a(TokenUpdateConsumer.INSTANCE, TokenErrorConsumer.INSTANCE);
    }
}
