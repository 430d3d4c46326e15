package server;

/** URLs of the files the app downloads from its backend (configs, demo and tutorial images). */
public final class ServerUrls {
    /** The backend that HttpClientHelper also calls. */
    public static final String BASE_URL = "https://api.example/";

    /** The URL of a file path on the backend, such as "config/trial.json". */
    public static String getConfigUrl(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return BASE_URL + (path.startsWith("/") ? path.substring(1) : path);
    }
}
