/*
 * Runs one of three SL edit steps chosen by type. Type 0 calls startWaifu if the activity is still
 * alive. Type 1 closes the screen with a result. Any other value lays a full-screen change-face
 * notice over the main layout.
 */
package com.velnoza.enhancefox.activity.album;

import android.app.Activity;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.view.ChangeFaceNoticeView;

import enhance.EnhanceController;

public final class SlEditResultRunnable 
implements Runnable {
    
    public SlEditResultRunnable(AlbumSLEditActivity activity, int i) {
        this.type = i;
        
        this.activity = activity;
    }

    public  final int type;

    public  final AlbumSLEditActivity activity;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                
                // The step is dropped without notice if the activity is finishing or destroyed.
                if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
                    EnhanceController.getInstance().startWaifu();
                    return;
                }
                return;
            case 1:
                
                // The caller gets OK with hasResult set to false.
                this.activity.setResult(Activity.RESULT_OK, new Intent().putExtra("hasResult", false));
                this.activity.finish();
                return;
            default:
                
                // The notice's callback is a listener bound to this activity, and MATCH_PARENT on
                // both axes makes the notice cover rlMain.
                ChangeFaceNoticeView noticeView = new ChangeFaceNoticeView(this.activity);
                noticeView.setCallback(
                                new AlbumSLChangeFaceListener(this.activity));
                this.activity.rlMain.addView(
                        noticeView,
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                return;
        }
    }
}
