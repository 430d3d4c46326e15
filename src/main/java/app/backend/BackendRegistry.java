/*
 * Looks up a BackendTransformer by string key, and may return null.
 */
package app.backend;

import androidx.annotation.Nullable;

public interface BackendRegistry {
    @Nullable
    BackendTransformer get(String s);
}
