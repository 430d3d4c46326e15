/*
 * A Runnable that, for kind 0, only reads the shared default handler and returns; for any other
 * kind it rethrows the stored throwable wrapped in a RuntimeException on whichever thread runs it.
 */
package app.runtime;

import com.applovin.exoplayer2.d.x_2;

import app.export.VideoExporter;

public final class ErrorRethrower implements Runnable {
    public final int kind;
    public final Throwable error;

    public ErrorRethrower(Throwable e, int kind) {
        this.kind = kind;
        this.error = e;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                x_2 handler = ErrorHandlers.defaultHandler;
                return;
            default:
                boolean debug = VideoExporter.debug;
                throw new RuntimeException(error);
        }
    }
}
