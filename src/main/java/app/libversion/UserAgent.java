/*
 * Builds a user-agent string of space-separated name/version tokens. The libraries passed to the
 * constructor are formatted once into baseAgent. getUserAgent then appends whatever the
 * BaseFilter's libraries set holds at call time.
 */
package app.libversion;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public final class UserAgent implements UserAgentProvider {
    public final String baseAgent;
    public final BaseFilter libraryRegistry;

    public UserAgent(Set<LibraryInfo> set, BaseFilter baseFilter) {
        this.baseAgent = formatLibraries(set);
        this.libraryRegistry = baseFilter;
    }

    /**
     * For example, libraries a/1 then b/2 give "a/1 b/2". The space goes only between entries, so
     * an empty set gives an empty string, and the order follows the set's iterator.
     */
    public static String formatLibraries(Set<LibraryInfo> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryInfo> iterator = set.iterator();
        while (iterator.hasNext()) {
            LibraryInfo next = iterator.next();
            sb.append(next.getLibraryName());
            sb.append('/');
            sb.append(next.getVersion());
            if (iterator.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String getUserAgent() {
        BaseFilter registry = this.libraryRegistry;
        Set<LibraryInfo> set;
        // The copy is taken while holding the set's monitor, so later iteration does not race with
        // changes made under that same lock.
        synchronized (registry.libraries) {
            set = Collections.unmodifiableSet(new LinkedHashSet<>(registry.libraries));
        }
        // When the registry is empty, only baseAgent is returned; otherwise a call with base "a/1"
        // and registry {x/3} gives "a/1 x/3".
        if (set.isEmpty()) {
            return this.baseAgent;
        }
        StringBuilder builder = new StringBuilder().append(this.baseAgent).append(' ');
        BaseFilter currentRegistry = this.libraryRegistry;
        Set<LibraryInfo> current;
        synchronized (currentRegistry.libraries) {
            current = Collections.unmodifiableSet(new LinkedHashSet<>(currentRegistry.libraries));
        }
        return builder.append(formatLibraries(current)).toString();
    }
}
