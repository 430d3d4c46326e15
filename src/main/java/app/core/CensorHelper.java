/*
 * Routes an image according to the project's censor level. Level 0 sends it to the censor service
 * and posts the pass handling on success or block on error; levels 2 and 1 skip review and post
 * warn or pass handling straight away; any other level posts nothing.
 */
package app.core;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.activity.album.ActivityActionRunnable;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.BaiduCensorService;

import app.listeners.GuardedRunnable2;
import app.listeners.RunnableWrapperTask;
import app.util3.ThreadUtil;

public final class CensorHelper {
   public static void applyCensor(String path, Project project, Bitmap bitmap, Runnable pass, Runnable warn, Runnable block) {
      int censorLevel = project.imgCensor;
      if (censorLevel == 0) {
         // Ask the censor service to review the image.
         BaiduCensorService.BaiduServiceHolder.instance.censorImage(path, bitmap, new BaiduCensorService.CensorCallback() {
            public void onSuccess() {
               ThreadUtil.postToMain(new ActivityActionRunnable(project, pass, 3));
            }

            @Override
            public void onError() {
               ThreadUtil.postToMain(new RunnableWrapperTask(block, 1));
            }
         });
      } else if (censorLevel == 2) {
         // Level 2 runs the warning callback.
         ThreadUtil.postToMain(new DelegatingRunnable(warn, 0));
      } else if (censorLevel == 1) {
         // Level 1 runs the pass callback.
         ThreadUtil.postToMain(new GuardedRunnable2(pass, 3));
      }

   }
}
