package api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** The HTTP client shared by the support (feedback, refund) and ad-list requests. */
public final class ApiClient {
    public static final ApiClient instance = new ApiClient();

    public final OkHttpClient httpClient = new OkHttpClient.Builder().addInterceptor(new com.s.BackendRedirect())
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private ApiClient() {
    }

    /** Hears the outcome of a support request: the body of a success, or the error. */
    public interface ApiCallback {
        void onFailure(SubmitError error, String desc);

        void onSuccess(String responseJson);
    }

    /** Hears the outcome of a request for a JSON list. */
    public interface ResultCallback {
        void onFailure(SubmitError error, String desc);

        void onResponse(String json);
    }
}
