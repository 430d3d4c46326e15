/*
 * Receives export progress in milliseconds, then the final result with its EndCause.
 */
package app.export;

import com.prilaren.vavcomposition.export.ExportParams;

public interface ExportCallback {
    void onProgress(long totalMs, long durationMs);

    void onEnd(ExportParams result, EndCause endCause);
}
