/*
 * Shared ThreadFactory that creates default threads named "Export AEnc", so its threads can be
 * picked out by name.
 */
package app.export;

import java.util.concurrent.ThreadFactory;

public final class ExportAudioThreadFactory implements ThreadFactory {
    public static final ExportAudioThreadFactory INSTANCE = new ExportAudioThreadFactory();

    @Override
    public final Thread newThread(Runnable r) {
        boolean debug = VideoExporter.debug;
        Thread t = new Thread(r);
        t.setName("Export AEnc");
        return t;
    }
}
