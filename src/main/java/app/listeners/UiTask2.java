/*
 * Performs one of several UI actions, chosen by mode, on a target passed as Object plus an int
 * value. Mode 2 handles a feature tap on MainActivity, mode 0 opens the share screen from
 * CompositeEditActivity, and mode 1 lays an overlay over a DeHazeActivity image. Mode 3 starts
 * another round from ShareActivity, mode 4 shows a toast with the target as its text, and any
 * other mode sets a face index on a RoundBeautyProcessor. The target must be of the type its mode
 * expects, or the cast throws ClassCastException.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;

import analytics.AnalyticsHelper;

import app.beauty2.RoundBeautyProcessor;
import app.dialog2.ModelDownloadDialog;
import app.util3.ModelPackManager;
import app.util3.MmkvPrefs;
import app.util3.ToastUtil;

import display.ScreenUtils;
import state.AppContext;
import app.toast.CompatToast;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.activity.AlbumVideoActivity;
import com.velnoza.enhancefox.activity.CompositeEditActivity;
import com.velnoza.enhancefox.activity.DeHazeActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.ShareActivity;

import java.util.Objects;

public final class UiTask2 implements Runnable {
    public final Object target;
    public final int value;
    /**
     * Selects the branch in run and decides how target and value are read.
     */
    public final int mode;

    // Alternate constructor for the text-toast payload.
    public UiTask2(CharSequence text) {
        // Always uses the toast branch; value, which that branch reads as the duration, is set to
        // 0 here.
        this.mode = 4;
        this.value = 0; // duration
        this.target = text;
    }

    public UiTask2(Object target, int value, int mode) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 2:
                MainActivity mainActivity = (MainActivity) target;
                // Feature index: each value from 0 to 5 logs its own event, and other values log
                // nothing but still open the album below.
                int newValue = value;
                boolean aliveStatic = MainActivity.activityAlive;
                // A null target casts without error, so this check throws NullPointerException
                // before anything is logged.
                Objects.requireNonNull(mainActivity);
                if (newValue == 1) {
                    AnalyticsHelper.logEventWithValue("主页_C版_黑白上色_点击", "2.4");
                } else if (newValue == 0) {
                    AnalyticsHelper.logEventWithValue("主页_C版_图片增强_点击", "2.4");
                } else if (newValue == 2) {
                    AnalyticsHelper.logEventWithValue("主页_C版_背景虚化_点击", "2.4");
                } else if (newValue == 3) {
                    AnalyticsHelper.logEventWithValue("主页_C版_杂物擦除_点击", "2.4");
                } else if (newValue == 4) {
                    AnalyticsHelper.logEventWithValue("主页_C版_人脸增强_点击", "2.4");
                } else if (newValue == 5) {
                    AnalyticsHelper.logEventWithValue("主页_C版_FA_点击", "2.4");
                }
                // Cleared on every tap, whatever the feature.
                AppContext.launchFlag = false;
                if (newValue == 5) {
                    // True in debug mode or once the face animation asset pack is ready; when
                    // true, the models are loaded directly instead of a download being offered.
                    mainActivity.needsModelDownload = BaseApplication.debugMode || ModelPackManager.isPackReady("asset_pack_faceanim_model_param");
                    // The direct path is taken only when no download dialog exists yet and the
                    // ModelIsDownloading flag is unset; otherwise the download dialog is created
                    // if needed and shown.
                    if (mainActivity.modelDownloadDialog == null && !MmkvPrefs.getBoolean("ModelIsDownloading", false)) {
                        if (!mainActivity.needsModelDownload) {
                            mainActivity.showFaceAnimDownloadDialog();
                        } else {
                            mainActivity.loadFaceAnimModels();
                        }
                    } else {
                        if (mainActivity.modelDownloadDialog == null) {
                            mainActivity.modelDownloadDialog = new ModelDownloadDialog(mainActivity);
                        }
                        // When the pack is not ready, showModelDownloadDialog runs first, and the
                        // dialog is then shown in both cases.
                        if (!mainActivity.needsModelDownload) {
                            mainActivity.showModelDownloadDialog();
                        }
                        mainActivity.modelDownloadDialog.show();
                    }
                } else {
                    Intent albumIntent = new Intent(mainActivity, AlbumActivity.class);
                    // The feature index is passed to the album as its mode extra.
                    albumIntent.putExtra("mode", newValue);
                    mainActivity.startActivity(albumIntent);
                }
                break;
            case 0:
                CompositeEditActivity compositeActivity = (CompositeEditActivity) target;
                int bmIndex = value;
                int defaultDialogRequestCode = CompositeEditActivity.sDialogRequestCode;
                // Skipped while the screen is closing, so no dialog is dismissed and no activity
                // is started from a dead activity.
                if (!compositeActivity.isFinishing() && !compositeActivity.isDestroyed()) {
                    compositeActivity.getLoadingDialog().dismiss();
                    Intent shareIntent = new Intent(compositeActivity, ShareActivity.class);
                    shareIntent.putExtra("bmIndex", bmIndex);
                    shareIntent.putExtra("isFromHistory", compositeActivity.fromHistory);
                    shareIntent.putExtra("saveMimeType", compositeActivity.project.saveMimeType);
                    shareIntent.putExtra("projectType", compositeActivity.project.type);
                    shareIntent.putExtra("hasPopRate", compositeActivity.rateShown);
                    // Request code 102 lets this activity match the share screen's result in
                    // onActivityResult.
                    compositeActivity.startActivityForResult(shareIntent, 102);
                }
                break;
            case 1:
                DeHazeActivity deHazeActivity = (DeHazeActivity) target;
                int visitCount = value;
                int deHazeRequest = DeHazeActivity.DEFAULT_REQUEST_CODE;
                Objects.requireNonNull(deHazeActivity);
                // Only a value of 0 sizes the overlay; any other value leaves its layout
                // untouched.
                if (visitCount == 0) {
                    RelativeLayout.LayoutParams newLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    // The 56 dp top and 15 dp left margins are converted to pixels, and the size
                    // copies the image view's measured size, which is only valid after the view
                    // has been measured.
                    newLayoutParams.topMargin = ScreenUtils.dpToPx(56.0f);
                    newLayoutParams.leftMargin = ScreenUtils.dpToPx(15.0f);
                    newLayoutParams.width = deHazeActivity.binding.imageView.getMeasuredWidth();
                    newLayoutParams.height = deHazeActivity.binding.imageView.getMeasuredHeight();
                    deHazeActivity.binding.overlayView.setLayoutParams(newLayoutParams);
                    break;
                }
                break;
            case 3:
                ShareActivity shareActivity = (ShareActivity) target;
                int projectType = value;
                // Events are chosen by the activity's current project type, while the screen
                // started below depends on the value passed in. Types without a case log nothing.
                int currentType = shareActivity.projectType;
                if (currentType == 0) {
                    if (shareActivity.isFromHistory) {
                        AnalyticsHelper.logEventWithValue("历史页_完成图片增强_再来一张", "1.2");
                    } else {
                        AnalyticsHelper.logEventWithValue("主页_完成图片增强_再来一张", "1.2");
                    }
                } else if (currentType == 1) {
                    AnalyticsHelper.logEventWithValue("完成黑白上色_再来一张", "1.7");
                } else if (currentType == 4) {
                    AnalyticsHelper.logEventWithValue("导入页_人脸增强_再来一张进入", "2.1");
                    AnalyticsHelper.logEventWithValue("完成页_人脸增强_再来一张", "2.1");
                } else if (currentType == 9) {
                    AnalyticsHelper.logEventWithValue("划痕修复_再来一张进入", "3.8");
                } else if (currentType == 10) {
                    AnalyticsHelper.logEventWithValue("照片去雾_再来一张进入", "3.9");
                }
                // Type 5 opens the main screen with a request to download models, types 8 and 12
                // open the video album, and any other type opens the photo album. The three album
                // paths start MainActivity before the album.
                if (projectType == 5) {
                    Intent mainIntent = new Intent(shareActivity, MainActivity.class);
                    mainIntent.putExtra("needDownloadModel", true);
                    shareActivity.startActivity(mainIntent);
                    AnalyticsHelper.logEventWithValue("FA模板选择页_进入_more", "2.7");
                } else if (projectType == 8) {
                    Intent videoAlbumIntent = new Intent(shareActivity, AlbumVideoActivity.class);
                    videoAlbumIntent.putExtra("mode", projectType);
                    videoAlbumIntent.putExtra("isOneMore", true);
                    shareActivity.startActivity(new Intent(shareActivity, MainActivity.class));
                    shareActivity.startActivity(videoAlbumIntent);
                } else if (projectType == 12) {
                    Intent videoAlbumIntent = new Intent(shareActivity, AlbumVideoActivity.class);
                    videoAlbumIntent.putExtra("mode", projectType);
                    videoAlbumIntent.putExtra("isOneMore", true);
                    shareActivity.startActivity(new Intent(shareActivity, MainActivity.class));
                    shareActivity.startActivity(videoAlbumIntent);
                } else {
                    Intent shareAlbumIntent = new Intent(shareActivity, AlbumActivity.class);
                    shareAlbumIntent.putExtra("mode", projectType);
                    shareAlbumIntent.putExtra("isOneMore", true);
                    shareActivity.startActivity(new Intent(shareActivity, MainActivity.class));
                    shareActivity.startActivity(shareAlbumIntent);
                }
                break;
            case 4:
                int duration = value;
                CharSequence text = (CharSequence) target;
                Context context = ToastUtil.appContext;
                try {
                    // The custom toast is created once and cached on ToastUtil, and later toasts
                    // reuse it with a new duration and text.
                    if (ToastUtil.customToast == null) {
                        ToastUtil.customToast = (CompatToast) ToastUtil.createCustomToast();
                    }
                    ToastUtil.customToast.setDuration(duration);
                    ToastUtil.customToast.setText(text);
                    ToastUtil.customToast.show();
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                break;
            // Any mode not matched above, such as 5, treats target as a RoundBeautyProcessor and
            // stores value as its face index.
            default:
                ((RoundBeautyProcessor) target).faceIndex = value;
                break;
        }
    }
}
