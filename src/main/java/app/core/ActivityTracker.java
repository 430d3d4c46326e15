/*
 * Keeps the shared ActivityRegistry in step with the activity lifecycle. Creation appends a soft
 * reference to the list and destruction removes matching entries, both under a lock on
 * ActivityRegistry.class; start and stop raise and lower startedCount. On creation the app
 * language and country held in AppContext are applied to the application context and the activity
 * when the activity's locale differs. A start that finds no other activity started triggers an
 * upload-host fetch, and each resume records the foreground activity's string form.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.prilaren.crash.CrashProxy;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.server.ServerManager;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Objects;

import app.AppContext;
import app.util3.LocaleUtils;

/**
 * Lifecycle hook that keeps ActivityRegistry up to date, applies the locale stored in AppContext
 * to each new activity and tells the crash recorder which activity is in front.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
   @Override
   public final void onActivityCreated(Activity activity, Bundle bundle) {
      // The list is created lazily inside the same lock that guards removal, so concurrent
      // callbacks cannot each install a separate list.
      synchronized(ActivityRegistry.class) {
         if (ActivityRegistry.activities == null) {
            ActivityRegistry.activities = new LinkedList();
         }

         ActivityRegistry.activities.add(new SoftReference(activity));
      }

      String al = AppContext.language;
      String ac = AppContext.country;
      // The locale is only touched when both language and country are non-empty; otherwise the
      // activity keeps the locale it already has.
      if (!TextUtils.isEmpty(al) && !TextUtils.isEmpty(ac)) {
         Locale l = LocaleUtils.getLocale(activity);
         String language = l.getLanguage();
         String country = l.getCountry();
         String appLanguage = AppContext.language;
         String appCountry = AppContext.country;
         // Both parts must match to skip the update: an activity in fr_CA with an app setting of
         // fr_FR still gets the app locale.
         boolean equals = language.equals(appLanguage) && country.equals(appCountry);
         if (!equals) {
            Locale l2 = new Locale(al, ac);
            LocaleUtils.setLocale(BaseApplication.appContext, l2);
            LocaleUtils.setLocale(activity, l2);
         }
      }
   }

   @Override
   public final void onActivityStarted(Activity act) {
      // The count is 0 only when every started activity has also stopped, so the fetch runs when
      // the count goes from 0 to 1, such as at launch or on return from the background, not on
      // each screen change.
      boolean isFirstStart = ActivityRegistry.startedCount == 0;
      if (isFirstStart) {
         ServerManager.fetchUploadHosts(null);
      }

      ++ActivityRegistry.startedCount;
   }

   @Override
   public final void onActivityResumed(Activity act) {
      // The crash recorder's ANR watchdog names the screen in front by this.
      CrashProxy.currentActivity = Objects.toString(act);
   }

   @Override
   public final void onActivityPaused(Activity act) {
   }

   @Override
   public final void onActivityStopped(Activity act) {
      --ActivityRegistry.startedCount;
   }

   @Override
   public final void onActivitySaveInstanceState(Activity act, Bundle out) {
   }

   @Override
   public final void onActivityDestroyed(Activity act) {
      synchronized(ActivityRegistry.class) {
         if (ActivityRegistry.activities != null && act != null) {
            Iterator iterator = ActivityRegistry.activities.iterator();

            // Null references are skipped, every entry whose referent is act is removed, and the
            // method returns once the iterator is exhausted; entries whose referent has been
            // cleared stay in the list.
            while(true) {
               SoftReference r;
               do {
                  if (!iterator.hasNext()) {
                     return;
                  }

                  r = (SoftReference)iterator.next();
               } while(r == null);

               if (r.get() == act) {
                  iterator.remove();
               }
            }
         }
      }
   }
}
