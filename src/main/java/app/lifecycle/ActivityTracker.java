/*
 * Lifecycle callbacks that keep ActivityRegistry current: a soft reference is added when an
 * activity is created and removed when it is destroyed, and every registered resume listener is
 * called on each resume. Changes to the reference list lock on ActivityRegistry.class.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
  @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    synchronized (ActivityRegistry.class) {
      // The list is created lazily on the first activity creation, so it stays null until then.
      if ((ActivityRegistry.activityRefs) == null) {
        ActivityRegistry.activityRefs = new LinkedList<>();
      }
      ActivityRegistry.activityRefs.add(new SoftReference<>(activity));
    }
  }

  @Override public void onActivityDestroyed(Activity activity) {
    synchronized (ActivityRegistry.class) {
      List<SoftReference<Activity>> refs = ActivityRegistry.activityRefs;
      if (refs != null && activity != null) {
        // Removing through the iterator lets entries be dropped while looping; every entry
        // pointing at this activity is removed, while entries the collector has already cleared
        // stay in the list.
        for (Iterator<SoftReference<Activity>> j = refs.iterator(); j.hasNext(); ) {
          SoftReference<Activity> softReference = j.next();
          if (softReference != null && softReference.get() == activity) {
            j.remove();
          }
        }
      }
    }
  }

  @Override public void onActivityResumed(Activity activity) {
    if (ActivityRegistry.resumeListeners != null) {
      for (ActivityRegistry.ResumeListener tListener : ActivityRegistry.resumeListeners)
        tListener.onResumed(activity);
    }
  }

  @Override public void onActivityStarted(Activity activity) {}

  @Override public void onActivityPaused(Activity activity) {}

  @Override public void onActivityStopped(Activity activity) {}

  @Override public void onActivitySaveInstanceState(Activity activity, Bundle i) {}
}
