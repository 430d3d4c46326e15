/*
 * Shared static state: soft references to created activities, kept by ActivityTracker, and the
 * listeners it calls on each resume.
 */
package app.lifecycle;

import android.app.Activity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.LinkedList;

public final class ActivityRegistry {
  public static LinkedList<SoftReference<Activity>> activityRefs;
  public static ArrayList<ResumeListener> resumeListeners;

  public interface ResumeListener {
    void onResumed(Activity activity);
  }
}
