/*
 * Adds the stored token as a bearer Authorization header to each outgoing request, and reports 401
 * and 500 responses to the registered callback. Both fields are volatile, and each call reads them
 * once into locals, so a token or callback changed from another thread doesn't mix old and new
 * values within one call.
 */
package au.com.ralrorix.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import java.io.IOException;

/**
 * Holds the session's access token: it goes on every request as a bearer token. A 401 or a 500
 * is reported to the callback, and an authentication challenge is never retried.
 */
public class SupportInterceptor implements Interceptor, Authenticator {

    public interface AuthenticatorCallBack {
        void onUnAuthorizedResponse(Integer responseCode);
    }

    /**
     * Null or empty sends requests without an Authorization header.
     */
    private volatile String accessToken;
    private volatile AuthenticatorCallBack authCallBack;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAuthCallBackListner(AuthenticatorCallBack callBack) {
        this.authCallBack = callBack;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request.Builder request = chain.request().newBuilder();
        String token = accessToken;
        if (token != null && !token.isEmpty()) {
            request.header("Authorization", "Bearer " + token);
        }
        Response response = chain.proceed(request.build());
        AuthenticatorCallBack callBack = authCallBack;
        // The callback runs on the call's thread before the response is returned, and the response
        // still reaches the caller unchanged.
        if (callBack != null && (response.code() == 401 || response.code() == 500)) {
            callBack.onUnAuthorizedResponse(response.code());
        }
        return response;
    }

    @Nullable
    @Override
    public Request authenticate(@Nullable Route route, @NonNull Response response) {
        // Null makes OkHttp stop and hand the challenge response back to the caller.
        return null;
    }
}
