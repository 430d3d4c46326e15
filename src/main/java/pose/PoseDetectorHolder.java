/*
 * Keeps one shared PoseDetector. recreate closes the previous detector and always installs a new
 * one, even if closing threw, and forces accelMode 1 when hasManyCores is false.
 */
package pose;

import android.content.Context;

import app.util2.MemoryUtils;

public final class PoseDetectorHolder {
   /**
    * Id of the thread that last called recreate; -1 before the first call.
    */
   public static long ownerThreadId = -1;
    public static PoseDetector detector;

    public static void recreate(Context context,int accelMode) {
        try {
            ownerThreadId = Thread.currentThread().getId();
            if (detector != null) {
                detector.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (!hasManyCores()) {
                accelMode=1;
            }
            detector = new PoseDetector(context,accelMode);
        }
    }

    public static boolean hasManyCores() {
        return MemoryUtils.getTotalMemoryMb() > 2;
    }

}
