/*
 * Immutable value pairing a library name with a version string; the constructor rejects null for
 * either field, and equality and hashing use both fields.
 */
package app.libversion;

import java.util.Objects;

public final class LibraryVersion extends LibraryInfo {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        Objects.requireNonNull(libraryName, "Null libraryName");
        this.libraryName = libraryName;
        Objects.requireNonNull(version, "Null version");
        this.version = version;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Any LibraryInfo is compared through its getters, so a different implementation with the
        // same name and version counts as equal.
        if (other instanceof LibraryInfo) {
            LibraryInfo that = (LibraryInfo) other;
            return this.libraryName.equals(that.getLibraryName()) && this.version.equals(that.getVersion());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 1000003 and XORs in one field's hash. Int multiplication wraps
        // on overflow, and two LibraryVersion objects with equal fields always hash alike.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= this.libraryName.hashCode();
        h$ *= 1000003;
        h$ ^= this.version.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return "LibraryVersion{" + "libraryName=" + this.libraryName + ", version=" + this.version + "}";
    }

    @Override
    public String getLibraryName() {
        return this.libraryName;
    }

    @Override
    public String getVersion() {
        return this.version;
    }
}
