package app.install;

/** Getting or checking the installation ID failed, for the reason in status. */
public final class InstallationException extends Exception {
    public enum Status {
        BAD_CONFIG, UNAVAILABLE, TOO_MANY_REQUESTS
    }

    public final Status status;

    public InstallationException(Status status) {
        super("Installation request failed: " + status);
        this.status = status;
    }
}
