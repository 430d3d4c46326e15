package app.libversion;

/** A library name and its version, as reported in the user agent. */
public abstract class LibraryInfo {

    public abstract String getLibraryName();

    public abstract String getVersion();
}
