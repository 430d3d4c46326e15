/*
 * Dismiss listener that, when its dialog closes, posts a follow-up task to the UI thread of the
 * activity it was built with; the type given at construction picks which activity class that is
 * and which task runs.
 */
package app.listeners;

import android.content.DialogInterface;

import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.activity.MusicAlbumFinishActivity;
import com.velnoza.enhancefox.activity.frameconvert.FrameRateShareActivity;

public final class ActivityDismissListener2 implements DialogInterface.OnDismissListener {

    private final BaseActivity activity;
    private final int type;

    public ActivityDismissListener2(BaseActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Type 0 needs a MusicAlbumFinishActivity and every other type a FrameRateShareActivity;
        // passing the wrong activity fails with ClassCastException at the cast.
        switch (this.type) {
            case 0:
                MusicAlbumFinishActivity musicAlbumFinishActivity = (MusicAlbumFinishActivity) activity;
                musicAlbumFinishActivity.runOnUiThread(new androidx.core.widget.b_2(musicAlbumFinishActivity, 25));
                return;
            default:
                FrameRateShareActivity shareActivity = (FrameRateShareActivity) activity;
                shareActivity.runOnUiThread(new TaskRunner2(shareActivity, 11));
        }
    }
}
