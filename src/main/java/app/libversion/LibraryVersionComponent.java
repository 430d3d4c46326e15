package app.libversion;

import android.content.Context;
import component.ComponentContainer;
import component.Converter;
import component.TransformInput;

public final class LibraryVersionComponent implements Converter {
    public final String name;
    public final LibraryVersionComponents.VersionProvider versionProvider;

    public LibraryVersionComponent(String str, LibraryVersionComponents.VersionProvider versionProvider) {
        this.name = str;
        this.versionProvider = versionProvider;
    }

    /**
     * Builds a new LibraryVersion on each call, using the provider's version for the container's
     * Context. A null version throws.
     */
    @Override
    public Object create(ComponentContainer dependencyLookup) {
        return new LibraryVersion(this.name, this.versionProvider.extractVersion((Context) ((TransformInput) dependencyLookup).get(Context.class)));
    }
}
