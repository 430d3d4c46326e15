package app.libversion;

import java.util.HashSet;
import java.util.Set;

/**
 * Libraries that register their version at run time; readers lock on the set while they copy it.
 */
public final class BaseFilter {
    public final Set<LibraryInfo> libraries = new HashSet<>();
}
