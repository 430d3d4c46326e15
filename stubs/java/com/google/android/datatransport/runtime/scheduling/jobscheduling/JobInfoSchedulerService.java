// Stand-in for com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
// of Google's data transport (its backend can't be had here): the job that uploads queued events.
// With no backend, each job ends at once with nothing uploaded. c is the static the app's code reads.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.util.Log;

public class JobInfoSchedulerService extends JobService {
  public static int c;

  @Override
  public boolean onStartJob(JobParameters params) {
    Log.d("JobInfoScheduler", "no data transport backend: nothing to upload");
    return false;
  }

  @Override
  public boolean onStopJob(JobParameters params) {
    return false;
  }
}
