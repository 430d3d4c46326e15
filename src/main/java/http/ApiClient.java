package http;

import api.SubmitError;

/** Requests to the support (feedback message) server. */
public final class ApiClient {

    private ApiClient() {
    }

    /** Hears the outcome of a request: the body of a success, or the error and its text. */
    public interface Callback {
        void onError(SubmitError error, String message);

        void onSuccess(String response);
    }
}
