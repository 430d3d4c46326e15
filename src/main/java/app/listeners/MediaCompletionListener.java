/*
 * Restarts a video view each time its media player completes, so playback loops. The target is
 * cast according to type: 0 means a face-animation finish activity's video view, and any other
 * value means a query-model video dialog view's. A target that does not match its type throws
 * ClassCastException.
 */
package app.listeners;

import android.media.MediaPlayer;

import com.velnoza.enhancefox.activity.FaceAnimFinishActivity;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDialogView;

public final class MediaCompletionListener
    implements android.media.MediaPlayer.OnCompletionListener
{

    public MediaCompletionListener(Object obj, int i)
    {
        type = i;
        target = obj;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaplayer)
    {
        switch(type)
        {
        case 0:
            ((FaceAnimFinishActivity)target).binding.videoView.start();
            return;

        default:
            ((QueryModelVideoDialogView)target).videoView3.start();
            return;
        }
    }

    public final int type;
    public final Object target;
}
