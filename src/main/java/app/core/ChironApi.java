/*
 * Declares the backend's REST calls for Retrofit to implement: each method becomes an HTTP POST
 * whose JSON body is the argument and whose response is parsed into the model type. Every call is
 * deferred, so nothing is sent until the returned Single or Completable is subscribed.
 */
package app.core;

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

import io.reactivex.Completable;
import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The backend's calls, relative to the base URL ChironClient.setBaseUrl gives. Each one posts a
 * single JSON body; all but login and refresh need the access token.
 */
public interface ChironApi {
    /**
     * Login and refresh both answer with a new access token.
     */
    @POST("auth/login")
    Single<AccessToken> login(@Body Login login);

    @POST("auth/refresh")
    Single<AccessToken> refresh(@Body Refresh refresh);

    /**
     * Logout answers with no body, so the Completable only signals completion or failure.
     */
    @POST("auth/logout")
    Completable logout(@Body Logout logout);

    @POST("adapters/validate")
    Single<AdapterValidation> validateAdapter(@Body Adapter adapter);

    @POST("activations")
    Single<ActivationResult> activate(@Body MobilActivationRequest request);

    @POST("docusign/envelopes")
    Single<DocusignEnvelope> createEnvelope(@Body CustomerNameEmail customer);

    @POST("vehicles/decode")
    Single<VinDecode> decodeVin(@Body VinDecodeRequest request);
}
