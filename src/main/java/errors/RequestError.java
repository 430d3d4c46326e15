package errors;

/** Why a request to the config server failed: the message of the exception it failed with. */
public class RequestError {
    public final String message;

    public RequestError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "RequestError{" + message + "}";
    }
}
