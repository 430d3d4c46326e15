/*
 * Throttles an action to at most once per 500 ms, using one static timestamp shared by all
 * callers. Every call restarts the window, whether it passes or not.
 */
package app.util3;

public final class ActionThrottle {
    //    来限制某个事件在指定的时间内最多发生一次的逻辑
    public static long lastActionTime = System.currentTimeMillis() - 1000;

    /**
     * 判断距离上次执行是否 >= 500ms，并自动更新时间戳为当前时间
     * 无论是否允许执行，都会把上次执行的时间更新为本次调用的时间
     */
    public static boolean tryAcquire() {
        long currentTime = System.currentTimeMillis();
        boolean result = (currentTime - lastActionTime) >= 500;
        lastActionTime = currentTime;
        return result;
    }

    /** tryAcquire under the name some callers use. */
    public static boolean allow() {
        return tryAcquire();
    }
}
