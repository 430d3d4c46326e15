package app.install.listener;

/** Told when the app's installation ID changed. */
public interface InstallationIdListener {
    void onInstallationIdChanged();
}
