/*
 * Factories for Component registrations that supply LibraryInfo. createForLibrary wraps a single
 * LibraryVersion built up front. createWithProvider declares a Context dependency and defers to
 * LibraryVersionComponent, which computes the version from that Context each time getValue is
 * called.
 */
package app.libversion;

import android.content.Context;
import component.Component;
import component.Dependency;
import preview.CallbackAdapter;

public final class LibraryVersionComponents {

    public interface VersionProvider<T> {
        String extractVersion(T context);
    }

    public static Component<?> createForLibrary(String str, String str2) {
        LibraryVersion libraryVersion = new LibraryVersion(str, str2);
        Component.Builder of = Component.of(LibraryInfo.class);
        of.type = 1;
        of.factory = new CallbackAdapter(libraryVersion);
        return of.build();
    }

    public static Component<?> createWithProvider(String str, VersionProvider<Context> versionProvider) {
        Component.Builder of = Component.of(LibraryInfo.class);
        of.type = 1;
        // This declared Context dependency is what lets LibraryVersionComponent.getValue look up
        // Context.class from its input.
        of.add(new Dependency(Context.class, 1, 0));
        of.factory = new LibraryVersionComponent(str, versionProvider);
        return of.build();
    }
}
