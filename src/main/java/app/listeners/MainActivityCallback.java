package app.listeners;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import listener2.ValueReceiver;
import config.AppContext;
import listener.RefreshListener;
import app.util3.LanguageUtil;

public final class MainActivityCallback implements RefreshListener, ValueReceiver {
   public final MainActivity activity;

   public MainActivityCallback(MainActivity activity) {
      this.activity = activity;
   }

   @Override public final void onRefresh() {
      MainActivity mainActivity = this.activity;
      boolean alive = MainActivity.activityAlive;
      LanguageUtil.openAppStorePage();
   }

   @Override public final void receive(Object faceAnims) {
      MainActivity mainActivity = this.activity;
      // The received object is assumed to be a list of FaceAnim; any other type throws
      // ClassCastException.
      List<FaceAnim> anims = (List)faceAnims;
      boolean alive = MainActivity.activityAlive;
      Object filtered = new ArrayList();
      Iterator iterator = anims.iterator();

      while(iterator.hasNext()) {
         FaceAnim anim = (FaceAnim)iterator.next();
         boolean keep;
         if (anim.hasCopyright() && !AppContext.copyrightAllowed) {
            keep = false;
         } else {
            keep = true;
         }

         if (keep) {
            ((List)filtered).add(anim);
         }
      }

      // The kept items keep their input order; an empty input, or one with every item dropped,
      // posts an empty list.
      mainActivity.runOnUiThread(new com.applovin.exoplayer2.b.c0_2(mainActivity, (List<FaceAnim>) filtered, 17));
   }
}
