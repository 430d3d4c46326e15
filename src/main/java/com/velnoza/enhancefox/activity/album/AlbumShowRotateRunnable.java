/*
 * Rotates the activity's current bitmap by 90 degrees and swaps it in. It then saves the edit
 * asynchronously, re-enabling the triggering view and hiding the loading view once the save
 * completes.
 */
package com.velnoza.enhancefox.activity.album;

import android.graphics.Bitmap;
import android.view.View;

public final class AlbumShowRotateRunnable
implements Runnable {
    public AlbumShowRotateRunnable(final AlbumShowActivity activity, final View view) {
        activity_ = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        // setRotate replaces whatever the shared matrix held, so repeated rotations do not
        // compound through the matrix.
        activity_.matrix.setRotate(90.f);
        Bitmap newBitmap = Bitmap.createBitmap(activity_.bitmap, 0, 0, activity_.bitmap.getWidth(),
                activity_.bitmap.getHeight(),
                activity_.matrix, false);
        // createBitmap can return the source itself. Copying then stops recycleBitmap from
        // destroying the bitmap about to be stored.
        if (newBitmap == activity_.bitmap) {
            newBitmap = newBitmap.copy(newBitmap.getConfig(), false);
        }
        activity_.recycleBitmap();
        activity_.bitmap = newBitmap;
        activity_.saveEditAsync(activity_.pendingIndex,
                new AlbumShowActivity.OnCompleteListener2() {
                    @Override
                    public final void onComplete() {
                        view.setEnabled(true);
                        activity_.binding.loadingView.setVisibility(View.INVISIBLE);
                    }
                }, true, true);
    }

    
    
    public  final AlbumShowActivity activity_;
    public  final View view;
}
