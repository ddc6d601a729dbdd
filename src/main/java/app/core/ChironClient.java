/*
 * Holds the app's network entry points as process-wide static state: a Chiron API proxy that
 * setBaseUrl creates, a compatibility API fixed at class load, shared interceptors and the current
 * access token. Every Chiron call reads chironApi, so setBaseUrl must run before login, refresh,
 * adapter, envelope, VIN or logout calls. Otherwise those calls throw an uninitialized-property
 * exception. Each call wraps its arguments in a request model and returns the Rx type that
 * Retrofit produces, and nothing is sent until the caller subscribes. Token updates arrive through
 * observeTokenUpdates, and logout sends the stored token when one is set.
 */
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
import com.peltanor.chiron.network.model.VinDecodeRequest;

import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class ChironClient {
    /**
     * Stays null until setBaseUrl assigns it, and each later setBaseUrl call replaces it with a
     * proxy over a new HTTP client.
     */
    public static ChironApi chironApi;
    /**
     * Static initializers run in text order, so this instance exists before the static block below
     * runs and the block can call newRetrofitBuilder on it.
     */
    public static final ChironClient INSTANCE = new ChironClient();
    public static final HttpLoggingInterceptor loggingInterceptor;
    public static final Interceptor authInterceptor;
    public static final CompatibilityApi compatibilityApi;
    /**
     * The static block sets this to the empty string, and logout treats an empty value as signed
     * out.
     */
    public static String accessToken;

    /**
     * Pairs a request with a flag that says whether it is authenticated; equals and hashCode
     * compare both fields.
     */
    public static final class AuthenticatedCall {
        public final boolean isAuthenticated;
        public final Request request;

        public AuthenticatedCall(boolean isAuthenticated, Request request) {
            Intrinsics.checkNotNullParameter(request, "request");
            this.isAuthenticated = isAuthenticated;
            this.request = request;
        }

        public final Request getRequest() {
            return this.request;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof AuthenticatedCall) {
                    AuthenticatedCall authenticatedCall = (AuthenticatedCall) obj;
                    if (!(this.isAuthenticated == authenticatedCall.isAuthenticated) || !Intrinsics.areEqual(this.request, authenticatedCall.request)) {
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
            // The hash is 31 times the flag plus the request hash. For example, an authenticated
            // call gives 31 + request.hashCode(), and an unauthenticated one gives just
            // request.hashCode().
            int i = this.isAuthenticated ? 1 : 0;
            int i2 = i * 31;
            Request httpRequest = this.request;
            return i2 + (httpRequest != null ? httpRequest.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "AuthenticatedCall(isAuthenticated=" + this.isAuthenticated + ", request=" + this.request + ")";
        }
    }

    /**
     * Every client built here gets 5-second connect, read and write timeouts, Moshi JSON
     * conversion and an Rx call adapter that subscribes on the io scheduler, so callers need not
     * pick a scheduler for the network work.
     */
    public final Retrofit.Builder newRetrofitBuilder(Interceptor... interceptors) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(5L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(5L, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(5L, TimeUnit.SECONDS);
        int length = interceptors.length;
        // Interceptors are added in argument order, and OkHttp runs application interceptors in
        // that order on each request.
        for (int i = 0; i < length; i++) {
            clientBuilder.addInterceptor(interceptors[i]);
        }
        OkHttpClient client = clientBuilder.build();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(client);
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(SchedulerProvider.io()));
        builder.addConverterFactory(MoshiConverterFactory.create());
        Intrinsics.checkNotNullExpressionValue(builder, "Retrofit.Builder()\n     …onverterFactory.create())");
        return builder;
    }

    public final void setBaseUrl(String baseUrl) {
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        // Auth goes before logging, so the logger sees the request as the auth interceptor left
        // it; the static block sets logging to NONE, so nothing is printed.
        Retrofit.Builder newRetrofitBuilder = newRetrofitBuilder(authInterceptor, loggingInterceptor);
        newRetrofitBuilder.baseUrl(baseUrl);
        ChironApi api = newRetrofitBuilder.build().create(ChironApi.class);
        Intrinsics.checkNotNullExpressionValue(api, "getRetrofit(tokenInterce…te(ChironApi::class.java)");
        // Singles already obtained from the previous proxy keep using the old client and base URL.
        chironApi = api;
    }

    static {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        loggingInterceptor = interceptor;
        authInterceptor = TokenInterceptor.INSTANCE;
        // The compatibility API gets no interceptors, so its requests have no auth handling or
        // logging, and its base URL is fixed here rather than set through setBaseUrl.
        Retrofit.Builder retrofitBuilder = ChironClient.INSTANCE.newRetrofitBuilder(new Interceptor[0]);
        retrofitBuilder.baseUrl("https://car-compatibility-api.example");
        compatibilityApi = retrofitBuilder.build().create(CompatibilityApi.class);
        accessToken = "";
    }

    public final Single<AccessToken> login(String login, String password) {
        Intrinsics.checkNotNullParameter(login, "login");
        Intrinsics.checkNotNullParameter(password, "password");
        ChironApi api = chironApi;
        if (api != null) {
            return api.login(new Login(login, password));
        }
        // The helper always throws, so the throw below is never reached; every Chiron call ends
        // with this same pattern.
        Intrinsics.throwUninitializedPropertyAccessException("chironApi");
        throw null;
    }

    public final Single<AccessToken> refreshAccessToken(String refreshToken) {
        Intrinsics.checkNotNullParameter(refreshToken, "refreshToken");
        ChironApi api = chironApi;
        if (api != null) {
            return api.refresh(new Refresh(refreshToken));
        }
        Intrinsics.throwUninitializedPropertyAccessException("chironApi");
        throw null;
    }

    public final Single<AdapterValidation> validateAdapter(String pin) {
        Intrinsics.checkNotNullParameter(pin, "pin");
        ChironApi api = chironApi;
        if (api != null) {
            return api.validateAdapter(new Adapter(pin));
        }
        Intrinsics.throwUninitializedPropertyAccessException("chironApi");
        throw null;
    }

    /**
     * mileage is the only parameter not checked, so it can reach the request as null.
     */
    public final Single<ActivationResult> activateAdapter(CustomerContactViewModel.SignerInfo signerInfo, ContactFormViewModel.ContactForm customerContactInfo, String adapterId, String vin, VinViewModel.YearMakeModel vehicleYearMakeModel, String mileage, String envelopeId, String version) {
        Intrinsics.checkNotNullParameter(signerInfo, "signerInfo");
        Intrinsics.checkNotNullParameter(customerContactInfo, "customerContactInfo");
        Intrinsics.checkNotNullParameter(adapterId, "adapterId");
        Intrinsics.checkNotNullParameter(vin, "vin");
        Intrinsics.checkNotNullParameter(vehicleYearMakeModel, "vehicleYearMakeModel");
        Intrinsics.checkNotNullParameter(envelopeId, "envelopeId");
        Intrinsics.checkNotNullParameter(version, "version");
        ChironApi api = chironApi;
        if (api != null) {
            // The platform string is "Android " plus the version, for example "Android 3.2". The
            // arguments are positional, so their order must match the request model's constructor.
            return api.activate(new MobilActivationRequest("Android " + version, signerInfo.getFirstName(), signerInfo.getLastName(), customerContactInfo.getEmail(), customerContactInfo.getPhoneNumber(), signerInfo.getAddressLine1(), signerInfo.getCity(), signerInfo.getState(), signerInfo.getZip(), adapterId, vin, vehicleYearMakeModel.getYear(), vehicleYearMakeModel.getMake(), vehicleYearMakeModel.getModel(), mileage, envelopeId));
        }
        Intrinsics.throwUninitializedPropertyAccessException("chironApi");
        throw null;
    }

    public final Single<DocusignEnvelope> requestDocusignEnvelope(String email, String name) {
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(name, "name");
        ChironApi api = chironApi;
        if (api != null) {
            return api.createEnvelope(new CustomerNameEmail(email, name));
        }
        Intrinsics.throwUninitializedPropertyAccessException("chironApi");
        throw null;
    }

    public final Single<VinDecode> decodeVin(String vin) {
        Intrinsics.checkNotNullParameter(vin, "vin");
        ChironApi api = chironApi;
        if (api != null) {
            return api.decodeVin(new VinDecodeRequest(vin));
        }
        Intrinsics.throwUninitializedPropertyAccessException("chironApi");
        throw null;
    }

    /**
     * The client argument is ignored, because the token is one static value shared by every
     * caller.
     */
    public static final String getAccessToken(ChironClient client) {
        return accessToken;
    }

    public static final void setAccessToken(ChironClient client, String token) {
        accessToken = token;
    }

    public final Completable logout() {
        Completable completable;
        // With no token stored, logout completes at once without a network call; otherwise it
        // sends the token to the logout endpoint.
        if (accessToken.length() == 0) {
            completable = Completable.complete();
            Intrinsics.checkNotNullExpressionValue(completable, "Completable.complete()");
        } else {
            ChironApi api = chironApi;
            if (api != null) {
                completable = api.logout(new Logout(accessToken));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("chironApi");
                throw null;
            }
        }
        return completable;
    }

    @SuppressLint("CheckResult")
    public final void observeTokenUpdates(Observable<String> tokenUpdates) {
        Intrinsics.checkNotNullParameter(tokenUpdates, "tokenUpdates");
        // The returned Disposable is not kept, so the subscription lasts until the source
        // completes or errors. Updates are handled on the background scheduler, not on the
        // caller's thread.
        tokenUpdates.observeOn(SchedulerProvider.background()).subscribe(TokenUpdateConsumer.INSTANCE, TokenErrorConsumer.INSTANCE);
    }
}
