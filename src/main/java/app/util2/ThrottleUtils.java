/*
 * Throttles repeated actions by time with a class-wide timestamp, and supplies a count limit that
 * starts at 25.
 */
package app.util2;

public final class ThrottleUtils {

    public static long lastTime;
    public static long maxCount = -1;
    public static long frameInterval;

    public static long getMaxCount() {
        if (maxCount == -1) {
            maxCount = 25L;
        }
        return maxCount;
    }

    /**
     * Returns true if fewer than delay milliseconds have passed since the last accepted call; only
     * accepted calls update lastTime. Example: lastTime 1000, now 1300, delay 500 gives true, and
     * lastTime stays 1000.
     */
    public static synchronized boolean isTooSoon(long delay) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTime < delay) {
            return true;
        }
        lastTime = currentTime;
        return false;
    }
}
