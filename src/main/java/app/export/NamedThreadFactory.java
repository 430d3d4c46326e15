/*
 * Thread factory with two shared configurations chosen by id. An id of 0 names threads "Export
 * VEnc", and any other id names them "Pre Event"; threads otherwise keep default settings.
 */
package app.export;

import java.util.HashSet;
import java.util.concurrent.ThreadFactory;

import preview.PreviewController;

public final class NamedThreadFactory implements ThreadFactory {
    public static final NamedThreadFactory exportVideoFactory = new NamedThreadFactory(0);
    public static final NamedThreadFactory preEventFactory = new NamedThreadFactory(1);
    public final int id;

    public NamedThreadFactory(int id) {
        this.id = id;
    }

    @Override
    public final Thread newThread(Runnable r) {
        // Only id 0 is matched explicitly, so any new id gets the "Pre Event" name.
        switch (id) {
            case 0: {
                boolean debug = VideoExporter.debug;
                Thread t = new Thread(r);
                t.setName("Export VEnc");
                return t;
            }
            default: {
                HashSet models = PreviewController.UNSUPPORTED_MODELS;
                Thread t = new Thread(r);
                t.setName("Pre Event");
                return t;
            }
        }
    }
}
