package thread;

import util.ThreadUtil;

/** Main-thread posts and background runs, as util.ThreadUtil does them. */
public final class TaskExecutor {

    public static void post(Runnable runnable) {
        ThreadUtil.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayInMillis) {
        ThreadUtil.postDelayed(runnable, delayInMillis);
    }

    public static void execute(Runnable runnable) {
        ThreadUtil.execute(runnable);
    }
}
