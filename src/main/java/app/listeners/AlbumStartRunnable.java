/*
 * Launches the stored intent from the album activity when run, with the mode given at construction
 * choosing how: started for a result with request code 101, started without a result, or logged to
 * analytics first and then started for a result.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;

import com.velnoza.enhancefox.activity.AlbumActivity;

import analytics.AnalyticsHelper;

public final class AlbumStartRunnable implements Runnable {

    public final int mode;
    public final AlbumActivity activity;
    public final Intent intent;

    public AlbumStartRunnable(AlbumActivity activity, Intent intent, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void run(){
        // Any mode other than 0 or 1, such as 2, takes the logging branch.
        switch(mode) {
            case 0:
                this.activity.startActivityForResult(this.intent , 101);
                break;
            case 1:
                this.activity.startActivity(this.intent);
                break;
            default:
                Activity activity = this.activity;
                AnalyticsHelper.logEventWithValue("照片去雾_编辑页_进入_导入页","3.9");
                activity.startActivityForResult(intent,101);
        }
    }
}
