package app.install.entry;

/** The installation state kept on the device. */
public abstract class StoredEntry {
    public abstract boolean isError();

    public abstract boolean isRegistered();

    public abstract boolean isUnregistered();
}
