/*
 * A Converter that builds a new LibraryVersion on each getValue call. It keeps the name fixed and
 * gets the version by passing the provider the Context looked up in the input.
 */
package app.libversion;

import android.content.Context;
import transform.Converter;
import transform.TransformInput;

public final class LibraryVersionComponent implements Converter {
    public final String name;
    public final LibraryVersionComponents.VersionProvider versionProvider;

    public LibraryVersionComponent(String str, LibraryVersionComponents.VersionProvider versionProvider) {
        this.name = str;
        this.versionProvider = versionProvider;
    }

    @Override
    public Object getValue(TransformInput dependencyLookup) {
        return new LibraryVersion(this.name, this.versionProvider.extractVersion(dependencyLookup.get(Context.class)));
    }
}
