/*
 * Click handler bound to a MultiSelectAlbumActivity: when taskType is 0 the click closes the
 * activity, and any other value passes the click on by triggering the activity's import button.
 */
package com.velnoza.enhancefox.activity.album;

import android.view.View;

public final class AlbumClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        switch (taskType){
            case 0: {
                this.activity.finish();
                break;
            }default: {
                this.activity.binding.btnImport.callOnClick();
            }
        }
    }

    public final MultiSelectAlbumActivity activity;
    public final int taskType;

    public AlbumClickListener(MultiSelectAlbumActivity obj, int cases) {
        this.taskType = cases;
        this.activity = obj;
    }
}
