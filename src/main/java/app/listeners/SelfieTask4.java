/*
 * Runnable for the selfie screen with three actions by mode, each skipped once the activity is
 * finishing or destroyed. Mode 0 logs an event and starts enhancement through the shared
 * EnhanceController. Mode 1 restarts face detection: it re-enables touch and detection in the
 * shared config, resets the overlays, and wires the detect, touch and texture views together. Any
 * other mode hides the top loading view and, if beauty was applied, opens the gallery with the
 * project details.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import analytics.AnalyticsHelper;

import app.face.task.AppConfig;

import com.velnoza.enhancefox.activity.GalleryActivity;
import com.velnoza.enhancefox.activity.SelfieActivity;

import enhance.EnhanceController;

public final /* synthetic */ class SelfieTask4 implements Runnable {
    public final /* synthetic */ int mode;
    public final /* synthetic */ SelfieActivity selfie;

    public /* synthetic */ SelfieTask4(SelfieActivity selfieActivity, int mode2) {
        mode = mode2;
        selfie = selfieActivity;
    }

    public final void run() {
        SelfieActivity selfieActivity = selfie;
        switch (mode){
            case 0:
                Activity activity = selfieActivity;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    break;
                }
                AnalyticsHelper.logEventWithValue("人脸增强__开始", "2.4");
                EnhanceController.getInstance().startWaifu();
                break;
            case 1:
                if (selfieActivity.isDestroyed() || selfieActivity.isFinishing()) {
                    break;
                }
                AnalyticsHelper.logEventWithValue("人脸重新识别_出现", "2.9");
                selfieActivity.updateViews();
                AppConfig config = AppConfig.INSTANCE;
                // AppConfig.INSTANCE is a single shared object, so these two flags change for
                // every reader of it, not just this screen.
                config.touchEnabled = true;
                config.detectEnabled = true;
                selfieActivity.touchView.invalidate();
                selfieActivity.dismissLoading();
                selfieActivity.mTvMultiFace.setVisibility(View.GONE);
                selfieActivity.ivMask2.setVisibility(View.VISIBLE);
                selfieActivity.ivMask2.setBackgroundColor(Color.TRANSPARENT);
                selfieActivity.rlDetect.setVisibility(View.VISIBLE);
                // The views are linked both ways before startDetect. Touch points to detect, and
                // detect points to texture and touch, so detection begins with all its inputs set.
                selfieActivity.touchView.setFaceDetectView(selfieActivity.faceDetectView);
                selfieActivity.faceDetectView.setTextureView(selfieActivity.textureView);
                selfieActivity.faceDetectView.setTouchView(selfieActivity.touchView);
                selfieActivity.faceDetectView.startDetect();
                break;
            default:
                if (selfieActivity.isFinishing()||selfieActivity.isDestroyed()) {
                    break;
                }
                selfieActivity.topLoading.setVisibility(View.INVISIBLE);
                // When no beauty was applied, the loading view is still hidden but no screen
                // opens.
                if (selfieActivity.isBeautyApplied()) {
                    Intent intent = new Intent(selfieActivity, GalleryActivity.class);
                    intent.putExtra("isFromHistory", selfieActivity.fromHistory);
                    intent.putExtra("saveMimeType", selfieActivity.project.saveMimeType);
                    intent.putExtra("userSelectMode", selfieActivity.curMode);
                    // These extras match those the adjust screen sends, except for project type 4
                    // and the added faceCount.
                    intent.putExtra("projectType", 4);
                    intent.putExtra("faceCount", selfieActivity.project.faceCount);
                    selfieActivity.startActivity(intent);
                }
        }





    }
}
