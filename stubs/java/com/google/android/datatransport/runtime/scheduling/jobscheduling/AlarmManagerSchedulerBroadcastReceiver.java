// Stand-in for com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver
// of Google's data transport (its backend can't be had here): the alarm that uploads queued events.
// With no backend there is nothing to upload. a is the static the app's code reads.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmManagerSchedulerBroadcastReceiver extends BroadcastReceiver {
  public static int a;

  @Override
  public void onReceive(Context context, Intent intent) {
    Log.d("AlarmManagerScheduler", "no data transport backend: nothing to upload");
  }
}
