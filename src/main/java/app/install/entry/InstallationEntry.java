package app.install.entry;

/**
 * The stored installation: its ID, registration status (1 not generated, 2 unregistered,
 * 3 registered, 4 register error) and when its auth token expires (ms since the epoch).
 */
public final class InstallationEntry extends StoredEntry {
    public static final int NOT_GENERATED = 1;
    public static final int UNREGISTERED = 2;
    public static final int REGISTERED = 3;
    public static final int REGISTER_ERROR = 4;

    public final String firebaseInstallationId;
    public final int registrationStatus;
    public final long tokenExpiresAt;

    public InstallationEntry(String firebaseInstallationId, int registrationStatus, long tokenExpiresAt) {
        this.firebaseInstallationId = firebaseInstallationId;
        this.registrationStatus = registrationStatus;
        this.tokenExpiresAt = tokenExpiresAt;
    }

    @Override
    public boolean isError() {
        return registrationStatus == REGISTER_ERROR;
    }

    @Override
    public boolean isRegistered() {
        return registrationStatus == REGISTERED;
    }

    @Override
    public boolean isUnregistered() {
        return registrationStatus == UNREGISTERED;
    }
}
