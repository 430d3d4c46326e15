package app.export;

import java.util.concurrent.ThreadFactory;

import app.dispatch2.ExportAction;

public final class ExportAudioThreadFactory implements ThreadFactory {
    public static final ExportAudioThreadFactory INSTANCE = new ExportAudioThreadFactory();

    @Override
    public final Thread newThread(Runnable r) {
        boolean debug = ExportAction.debug;
        Thread t = new Thread(r);
        t.setName("Export AEnc");
        return t;
    }
}
