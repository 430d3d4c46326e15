package app.libversion;

/** Gives the user-agent string that names the libraries in use. */
public interface UserAgentProvider {
    String getUserAgent();
}
