package app.core;

import com.prilaren.prettyo.detect.video.DetectCachePaths;

import app.util3.FileUtil;

/**
 * Mode 0 only runs the task; any other mode first prepares the body cache path.
 */
public final class DelegatingRunnable implements Runnable {
   public final int mode;
   public final Runnable task;

   public DelegatingRunnable(Runnable task, int mode) {
      this.mode = mode;
      this.task = task;
   }

   @Override
   public final void run() {
      switch(mode) {
      case 0:
         // Run the wrapped task if there is one.
         Runnable run = this.task;
         if (run != null) {
            run.run();
         }
         break;
      default:
         // Handle the body cache path before running the wrapped task.
         Runnable t = this.task;
         String cacheDir = DetectCachePaths.bodyCachePath;
         // Exceptions from preparePath or the task are printed and swallowed; if preparePath
         // throws, the task does not run.
         try {
            FileUtil.preparePath(DetectCachePaths.bodyCachePath);
            if (t != null) {
               t.run();
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }
}
