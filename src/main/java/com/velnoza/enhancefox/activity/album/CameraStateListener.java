/*
 * Relays camera session events to ScanPhotoActivity: autofocus states are only logged, each
 * captured frame is queued on the activity's image processor as a ScanPhotoSaveTask before request
 * 7 goes to the camera session, and a reported view size larger than the edit area shrinks the
 * preview's aspect layout to fit inside it.
 */
package com.velnoza.enhancefox.activity.album;

import android.util.Log;
import android.widget.RelativeLayout;

import camera.DataCallback;
import app.util3.GeometryUtil;

public final class CameraStateListener extends DataCallback {
    private final ScanPhotoActivity scanActivity;

    @Override
    public final void onAFStateChanged(int state) {
        android.support.v4.media.MiscHelpers.logError("onAFStateChanged: ", state, "ScanPhotoActivity");
    }

    @Override
    public final void onCaptureRequested(byte[] data, int width, int height) {
        String cameraId = scanActivity.cameraController.cameraId;
        scanActivity.imageProcessor.submit(new ScanPhotoSaveTask(scanActivity, cameraId, width, height, data));
        scanActivity.camera.sendRequest(7, null, null);
    }

    @Override
    public final void onViewChange(int width, int height) {
        // Resizing happens only when the view exceeds rlEdit in either dimension; e.g. a 1080×1600
        // view in a 1080×1400 rlEdit gets a rectangle of ratio 0.75 from GeometryUtil.fitRect,
        // sized from rlEdit.
        if (width > scanActivity.binding.rlEdit.getWidth() || height > scanActivity.binding.rlEdit.getHeight()) {
            GeometryUtil.FloatRect rect = GeometryUtil.fitRect(
                    scanActivity.binding.rlEdit.getWidth(),
                    scanActivity.binding.rlEdit.getHeight(),
                    0.75f
            );
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scanActivity.binding.layoutAspect.getLayoutParams();
            params.width = rect.wInt();
            params.height = rect.hInt();
            // layoutAspect's params are edited in place, so its parent rlEdit has to lay out again
            // for the new size to apply.
            scanActivity.binding.rlEdit.requestLayout();
            Log.e("ScanPhotoActivity", "onViewChange: " + rect);
        }

        Log.e("ScanPhotoActivity", "onViewChange: " + width + " " + height);
        Log.e("ScanPhotoActivity", "onViewChange: " + scanActivity.binding.rlEdit.getWidth() + " " + scanActivity.binding.rlEdit.getHeight());
        Log.e("ScanPhotoActivity", "onViewChange: " + scanActivity.cameraView.getWidth() + " " + scanActivity.cameraView.getHeight());
    }

    public CameraStateListener(ScanPhotoActivity activity) {
        super();
        this.scanActivity = activity;
    }
}
