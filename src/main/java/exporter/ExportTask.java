package exporter;

import pipeline.Exporter;

/**
 * A step of an Exporter's render, run on its GL thread. Kind 0 (before the source is drawn into
 * the cache) makes sure the source has its video player, so the draw waits on a decoded frame.
 */
public final class ExportTask implements Runnable {
    public final Exporter exporter;
    public final int kind;

    public ExportTask(Exporter exporter, int kind) {
        this.exporter = exporter;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0 && exporter.source != null) {
            exporter.source.ensureRenderer();
        }
    }
}
