/*
 * Thread factory whose kind picks the name given to each new thread, with one shared instance each
 * for kinds 0 to 3; any kind other than 0, 1 or 2 gets the default branch's name. Only kind 0
 * attaches an uncaught-exception handler, CrashHandler.QUIT_HANDLER, while the other kinds leave
 * the thread's handler as it was.
 */
package app.video.player;

import java.util.HashSet;
import java.util.concurrent.ThreadFactory;

import app.export.VideoExporter;
import preview.PreviewController;

public final class NamedThreadFactory implements ThreadFactory {
    public static final NamedThreadFactory AUDIO_THREAD_FACTORY = new NamedThreadFactory(0);
    public static final NamedThreadFactory MUX_THREAD_FACTORY = new NamedThreadFactory(1);
    public static final NamedThreadFactory PRE_AUDIO_THREAD_FACTORY = new NamedThreadFactory(2);
    public static final NamedThreadFactory MMD_THREAD_FACTORY = new NamedThreadFactory(3);
    public final int kind;

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (kind) {
            case 0: {
                Thread thread = new Thread(runnable);
                thread.setName("VP: 播放音频线程");
                // An exception escaping the audio loop reaches a handler that neither logs nor
                // rethrows it, so the thread just ends.
                thread.setUncaughtExceptionHandler(CrashHandler.QUIT_HANDLER);
                return thread;
            }
            case 1: {
                // The debug flag is read but not used; the read initializes VideoExporter if it
                // has not been already.
                boolean exporting = VideoExporter.debug;
                Thread thread = new Thread(runnable);
                thread.setName("Export Mux");
                return thread;
            }
            case 2: {
                // The set is read only for its side effect of initializing PreviewController; the
                // thread does not depend on it.
                HashSet set = PreviewController.UNSUPPORTED_MODELS;
                Thread thread = new Thread(runnable);
                thread.setName("Pre Audio");
                return thread;
            }
            default: {
                Thread thread = new Thread(runnable);
                thread.setName("MmdManager");
                return thread;
            }
        }
    }

    public NamedThreadFactory(int kind) {
        this.kind = kind;
    }
}
