package app.cache;

import app.concurrent.PriorityThreadPoolExecutor;

/** The thread pool a ThumbManager decodes thumbnails on: nThreads threads, queued by priority. */
public final class ThumbExecutor extends PriorityThreadPoolExecutor {

    public ThumbExecutor(int nThreads) {
        super(nThreads, nThreads);
    }
}
