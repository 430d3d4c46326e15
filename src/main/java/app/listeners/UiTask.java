/*
 * Runs one of many small UI and housekeeping jobs, chosen by kind, against an untyped target that
 * each branch casts to the type it needs. The jobs cover splash intro setup, video container
 * sizing, editor dialogs and navigation, waiting on model downloads, analytics plus a background
 * save, blurred backgrounds, project folder deletion, server error callbacks and starting an
 * export decode thread. Several branches check isFinishing and isDestroyed before touching an
 * activity. Follow-up work goes to the main thread through ThreadUtil.postToMain or to
 * ExecutorUtil.background. Kind 11 blocks the calling thread on a CountDownLatch until every
 * selected photo has been counted down.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.SplashActivity;
import com.velnoza.enhancefox.activity.SplashPurchaseActivity;
import com.velnoza.enhancefox.activity.TestActivity;
import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import com.velnoza.enhancefox.activity.album.ADEditLoadCallback;
import com.velnoza.enhancefox.activity.album.AlbumADEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaEditListener;
import com.velnoza.enhancefox.activity.album.AlbumGalleryActivity;
import com.velnoza.enhancefox.activity.album.AlbumSLBitmapListener;
import com.velnoza.enhancefox.activity.album.AlbumSLEditActivity;
import com.velnoza.enhancefox.activity.album.MultiSelectAlbumActivity;
import com.velnoza.enhancefox.activity.album.MultiSelectLoadTask;
import com.velnoza.enhancefox.activity.album.TaskProgressCallback;
import com.velnoza.enhancefox.activity.frameconvert.FrameRateActivity;
import com.velnoza.enhancefox.activity.frameconvert.FrameRateShareActivity;
import com.velnoza.enhancefox.activity.panel.RemovalHistoryHandler;
import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;
import com.velnoza.enhancefox.adapter.IntroAdapter;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.manager.ProCardPurchaseManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.ServerManager;
import com.velnoza.enhancefox.server.VideoServerManager;
import com.velnoza.enhancefox.view.CleanserTouchView;
import com.velnoza.enhancefox.view.OneMorePanel;
import com.velnoza.enhancefox.view.ProjectOptionView;
import com.velnoza.enhancefox.view.VideoView.EnhanceVideoView;
import com.velnoza.enhancefox.view.VideoView.SimpleVideoView;
import com.velnoza.enhancefox.view.contrast.SplashIntroView;

import app.dialog2.AlbumFaDialog;
import app.dialog.base.BaseDialog;
import app.dialog2.LoadingDialog2;
import app.dispatch4.SimpleVideoSurfaceCallback;
import app.dispatch4.VideoSurfaceCallback;
import app.gl2.VideoTextureView2;
import app.util3.BitmapUtil;
import app.util3.BlurUtils;
import app.util3.ImageUtil;
import app.util3.MediaUtil;
import app.util3.NetworkUtil;
import app.util3.ThreadUtil;
import app.util3.ToastUtil;
import app.dispatch2.WrappedRunnable;
import app.dispatch3.ClipTimeline;
import app.dispatch3.ExportOptions;
import app.video.export.LatchWaitTask;
import app.video.export.VideoExportSession;
import app.video.player.VideoPlayer2;
import analytics.AnalyticsHelper;
import enhance.BasicEnhanceTask;
import files.FileUtil;
import looper.LooperThread;
import screen.ScreenUtils;
import texture.BitmapTextureLoader;
import util.ExecutorUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

final public class UiTask implements Runnable{
    /**
     * Branch selector. Kind 23 is a no-op, and kind 4 is handled just before default. Any value
     * outside 0 to 28 falls into the SimpleVideoView layout branch.
     */
    public final int kind;
    /**
     * Its runtime type must match the cast made by the chosen branch, otherwise run throws
     * ClassCastException.
     */
    public final Object target;

    public UiTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                SplashActivity splash = (SplashActivity) target;
                int count = SplashActivity.instanceCount;
                // On first launch it builds the intro pager and one dot indicator per page; on any
                // later launch it goes straight on through goNext.
                if (BaseApplication.firstLaunch) {
                    splash.ivSample.setVisibility(View.VISIBLE);
                    splash.surfaceView.setVisibility(View.VISIBLE);
                    IntroAdapter adapter = splash.introAdapter = new IntroAdapter(splash, new SplashIntroListener(splash));
                    splash.vp2_intro.setAdapter(adapter);
                    splash.vp2_intro.setOffscreenPageLimit(4);
                    splash.vp2_intro.addOnPageChangeListener(new SplashPageListener(splash));
                    IntroAdapter introAdapter = splash.introAdapter;
                    // The second listener replaces the adapter's callback and is also set on every
                    // page view already created. Pages built earlier and pages built later
                    // therefore report to the same listener.
                    SplashIntroListener2 introViewCallback = new SplashIntroListener2(splash);
                    introAdapter.callback = introViewCallback;
                    for (SplashIntroView view : introAdapter.pageViews.values()) {
                        view.setCallback(introViewCallback);
                    }
                    // pageCount is decremented in place, so each run with fullIntro false removes
                    // one more page. It must be settled before the indicator list is sized and
                    // filled below.
                    if (!BaseApplication.fullIntro) {
                        splash.pageCount--;
                    }
                    splash.indicatorViews = new ArrayList<>(splash.pageCount);
                    // Each dot is 5 dp square with 5 dp of margin on each side, so neighbouring
                    // dots sit 10 dp apart.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dp2px(5.0F), ScreenUtils.dp2px(5.0F));
                    params.leftMargin = ScreenUtils.dp2px(5.0F);
                    params.rightMargin = ScreenUtils.dp2px(5.0F);
                    for (int i = 0; i < splash.pageCount; i++) {
                        ImageView indicator = new ImageView(splash);
                        indicator.setImageResource(R.drawable.selector_page_indicator_blue);
                        splash.indicatorViews.add(indicator);
                        splash.tabPointsView.addView(splash.indicatorViews.get(i), params);
                    }
                    splash.vp2_intro.setVisibility(View.VISIBLE);
                    splash.tabPointsView.setVisibility(View.VISIBLE);
                    // Playback and the selected dot both start at page 0, and both stay in step
                    // with the pager from then on.
                    splash.introAdapter.resumePlay(0);
                    splash.selectIndicator(0);
                } else {
                    splash.goNext();
                }
                break;
            }
            case 1: {
                SplashPurchaseActivity purchaseActivity = (SplashPurchaseActivity) target;
                int count = SplashPurchaseActivity.instanceCount;
                purchaseActivity.showPurchase();
                break;
            }
            case 2: {
                TestActivity test = (TestActivity) target;
                int count = TestActivity.instanceCount;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // Uses the root layout's current size, so it must run after layout. Before that
                // the rect is 0x0. coverRect reshapes it against 720x1280, and the result sizes
                // both the container and the texture view.
                RectF rect = new RectF(0.0F, 0.0F, test.binding.rootLayout.getWidth(), test.binding.rootLayout.getHeight());
                ImageUtil.coverRect(rect, 720.0F, 1280.0F);
                params.width = (int) rect.width();
                params.height = (int) rect.height();
                Log.e("TestActivity",
                        android.support.v4.media.TextHelpers.startBuilder("initVideo: ").append(params.width).append("  ")
                        .append(params.height).toString());
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                // One params object, holding the cover size and a centre-in-parent rule, is
                // applied to both the container and the texture view, so the two match.
                test.binding.contentLayout.setLayoutParams(params);
                test.textureView.setLayoutParams(params);
                // The texture view and the player are linked both ways before the view is added.
                // The player uses it for frames and size, and the view uses the player as its
                // renderer.
                VideoPlayer2 player = test.videoPlayer;
                VideoTextureView2 textureView = test.textureView;
                player.frameRenderer = textureView;
                textureView.setRenderer(player);
                player.sizeRenderer = textureView;
                test.binding.contentLayout.addView(test.textureView);
                break;
            }
            case 3: {
                ToonPhotoActivity toonActivity = ((ToonPhotoCallback)target).activity;
                int count = ToonPhotoActivity.instanceCount;
                toonActivity.getProgressDialog().show();
                break;
            }
            case 5: {
                AlbumADEditActivity adEditActivity = ((ADEditLoadCallback)target).activity;
                // The pro page opens only when loadingCount is zero, that is, when no load is
                // still counted as running.
                if (adEditActivity.loadingCount == 0) {
                    adEditActivity.autoJumpProPage();
                }
                break;
            }
            case 6:
                AlbumDetailActivity activity = ((AlbumDetailActivity)target);
                // The saved dialog view may not have been created yet, so it is hidden only when
                // present.
                if(activity.savedDialogViewTwo != null){
                    activity.savedDialogViewTwo.setVisibility(View.GONE);
                }
                break;
            case 7: {
                AlbumFaEditActivity faEditActivity = (AlbumFaEditActivity) target;
                int count = AlbumFaEditActivity.instanceCount;
                if (!faEditActivity.isDestroyed() && !faEditActivity.isFinishing()) {
                    // The dialog is created on the first run and reused after that. Nothing is
                    // shown once the activity is finishing or destroyed.
                    if (faEditActivity.tipDialog == null) {
                        faEditActivity.tipDialog = new AlbumFaDialog(faEditActivity, new AlbumFaEditListener(faEditActivity));
                    }
                    faEditActivity.tipDialog.show();
                }
                break;
            }
            case 8:
                AlbumSLBitmapListener listener = ((AlbumSLBitmapListener)target);
                // If the activity is already finishing or destroyed, nothing happens: the loader
                // stays as it is and no gallery is opened.
                if(!listener.activity.isFinishing() && !listener.activity.isDestroyed()){
                    listener.activity.topLoading.setVisibility(View.INVISIBLE);

                    final AlbumSLEditActivity act = listener.activity;
                    if(act.isBeautyShown()){
                        // The gallery opens only when the beauty view is shown. It receives a
                        // fixed projectType of 4, while the other extras come from the editor's
                        // current project and mode.
                        Intent intent = new Intent(act, AlbumGalleryActivity.class);
                        intent.putExtra("isFromHistory", act.fromHistory);
                        intent.putExtra("saveMimeType", act.project.saveMimeType);
                        intent.putExtra("userSelectMode", act.curMode);
                        intent.putExtra("projectType", 4);
                        intent.putExtra("faceCount", act.project.faceCount);
                        act.startActivity(intent);
                    }
                }
                break;
            case 9: {
                AlbumSLEditActivity.ProcessListener processListener = (AlbumSLEditActivity.ProcessListener) target;
                if (!processListener.activity.isDestroyed() && !processListener.activity.isFinishing()) {
                    processListener.activity.topLoading.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case 10:
                final AlbumSLEditActivity.SaveListener r = (AlbumSLEditActivity.SaveListener)target;
                if (!r.activity.isFinishing() && !r.activity.isDestroyed()) {
                    int count = AlbumSLEditActivity.instanceCount;
                    r.activity.getProgressDialog().dismiss();
                    // The caller gets RESULT_OK with an empty intent, and the editor then finishes
                    // itself.
                    Intent intent = new Intent();
                    r.activity.setResult(Activity.RESULT_OK, intent);
                    r.activity.finish();
                }
                break;
            case 11: {
                MultiSelectAlbumActivity album = (MultiSelectAlbumActivity) target;
                int count = MultiSelectAlbumActivity.instanceCount;
                // The latch starts at the number of selected photos, and each photo accounts for
                // one count. A photo that needs no download counts down at once. A model photo
                // with a missing file instead passes the latch to its download callback. Example:
                // with 3 photos and one missing model file, two count down here and await waits
                // for the last count.
                CountDownLatch latch = new CountDownLatch(album.selectedPhotos.size());
                for (int i = 0; i < album.selectedPhotos.size(); i++) {
                    Photo photo = album.selectedPhotos.get(i);
                    if (photo.isModel() && !photo.isFileExists()) {
                        photo.downloadFile(new TaskProgressCallback(latch, 0));
                    } else {
                        latch.countDown();
                    }
                }
                // An interrupt only prints the stack trace. Execution then goes on to the checks
                // below even if downloads have not finished.
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A cancelled album does nothing more. Otherwise any model photo still missing its
                // file ends the batch. The dialog is dismissed and a toast is posted only when the
                // device is offline and the activity is alive; in other cases the branch returns
                // silently.
                if (!album.cancelled) {
                    for (int i = 0; i < album.selectedPhotos.size(); i++) {
                        Photo photo = album.selectedPhotos.get(i);
                        if (photo.isModel() && !photo.isFileExists()) {
                            if (!NetworkUtil.isConnected() && !album.isDestroyed() && !album.isFinishing()) {
                                album.getLoadingDialog().dismiss();
                                ThreadUtil.postToMain(com.applovin.impl.sdk.a0_2.MISSING_MODEL_TOAST);
                            }
                            return;
                        }
                    }
                    // Reached only when every model file exists, and the next loading step then
                    // runs on the main thread.
                    ThreadUtil.postToMain(new MultiSelectLoadTask(album, 1));
                }
                break;
            }
            case 12: {
                FrameRateActivity frameRate = (FrameRateActivity) target;
                ClipTimeline config = frameRate.frameRateModel;
                ExportOptions fpsOption = config.last;
                // One save event is sent for each of the two config.enabled paths. A second event
                // follows only when quality is 5, 12, 24, 30, 60, 120 or 240, so any other value
                // sends just the first event.
                if (config.enabled) {
                    AnalyticsHelper.sendEvent("\u63d2\u5e27\u8865\u5e27_\u7f16\u8f91\u9875_\u5149\u6d41\u6cd5_\u4fdd\u5b58", "4.9");
                    int fps = fpsOption.quality;
                    if (fps == 5) {
                        AnalyticsHelper.sendEvent("\u63d2\u5e27\u8865\u5e27_\u7f16\u8f91\u9875_\u5149\u6d41\u6cd5_5fps_\u4fdd\u5b58", "4.9");
                    } else if (fps == 12) {
                        AnalyticsHelper.sendEvent("\u63d2\u5e27\u8865\u5e27_\u7f16\u8f91\u9875_\u5149\u6d41\u6cd5_12fps_\u4fdd\u5b58", "4.9");
                    } else if (fps == 24) {
                        AnalyticsHelper.sendEvent("\u63d2\u5e27\u8865\u5e27_\u7f16\u8f91\u9875_\u5149\u6d41\u6cd5_24fps_\u4fdd\u5b58", "4.9");
                    } else if (fps == 30) {
                        AnalyticsHelper.sendEvent("\u63d2\u5e27\u8865\u5e27_\u7f16\u8f91\u9875_\u5149\u6d41\u6cd5_30fps_\u4fdd\u5b58", "4.9");
                    } else if (fps == 60) {
                        AnalyticsHelper.sendEvent("\u63d2\u5e27\u8865\u5e27_\u7f16\u8f91\u9875_\u5149\u6d41\u6cd5_60fps_\u4fdd\u5b58", "4.9");
                    } else if (fps == 120) {
                        AnalyticsHelper.sendEvent("\u63d2\u5e27\u8865\u5e27_\u7f16\u8f91\u9875_\u5149\u6d41\u6cd5_120fps_\u4fdd\u5b58", "4.9");
                    } else if (fps == 240) {
                        AnalyticsHelper.sendEvent("\u63d2\u5e27\u8865\u5e27_\u7f16\u8f91\u9875_\u5149\u6d41\u6cd5_240fps_\u4fdd\u5b58", "4.9");
                    }
                } else {
                    AnalyticsHelper.sendEvent("\u63d2\u5e27\u8865\u5e27_\u7f16\u8f91\u9875_\u5e27\u6df7\u5408_\u4fdd\u5b58", "4.9");
                    int fps = fpsOption.quality;
                    if (fps == 5) {
                        AnalyticsHelper.sendEvent("\u63d2\u5e27\u8865\u5e27_\u7f16\u8f91\u9875_\u5e27\u6df7\u5408_5fps_\u4fdd\u5b58", "4.9");
                    } else if (fps == 12) {
                        AnalyticsHelper.sendEvent("\u63d2\u5e27\u8865\u5e27_\u7f16\u8f91\u9875_\u5e27\u6df7\u5408_12fps_\u4fdd\u5b58", "4.9");
                    } else if (fps == 24) {
                        AnalyticsHelper.sendEvent("\u63d2\u5e27\u8865\u5e27_\u7f16\u8f91\u9875_\u5e27\u6df7\u5408_24fps_\u4fdd\u5b58", "4.9");
                    } else if (fps == 30) {
                        AnalyticsHelper.sendEvent("\u63d2\u5e27\u8865\u5e27_\u7f16\u8f91\u9875_\u5e27\u6df7\u5408_30fps_\u4fdd\u5b58", "4.9");
                    } else if (fps == 60) {
                        AnalyticsHelper.sendEvent("\u63d2\u5e27\u8865\u5e27_\u7f16\u8f91\u9875_\u5e27\u6df7\u5408_60fps_\u4fdd\u5b58", "4.9");
                    } else if (fps == 120) {
                        AnalyticsHelper.sendEvent("\u63d2\u5e27\u8865\u5e27_\u7f16\u8f91\u9875_\u5e27\u6df7\u5408_120fps_\u4fdd\u5b58", "4.9");
                    } else if (fps == 240) {
                        AnalyticsHelper.sendEvent("\u63d2\u5e27\u8865\u5e27_\u7f16\u8f91\u9875_\u5e27\u6df7\u5408_240fps_\u4fdd\u5b58", "4.9");
                    }
                }
                // The saving dialog is shown before the save job is queued on
                // ExecutorUtil.background, and the same dialog object is passed into that job.
                ExportOptions saveParams = frameRate.frameRateModel.last;
                BaseDialog dialog = new LoadingDialog2(frameRate, frameRate.getString(R.string.saving));
                dialog.show();
                com.applovin.exoplayer2.b.a0_2 saveTask = new com.applovin.exoplayer2.b.a0_2(frameRate, saveParams, dialog, 6);
                ExecutorUtil.background.execute(saveTask);
                break;
            }
            case 13:
                ((FrameRateActivity.PreviewListener)target).activity.binding.topLoadingView.setVisibility(View.INVISIBLE);
                break;
            case 14: {
                FrameRateShareActivity share = (FrameRateShareActivity) target;
                // scaleBitmap may return the frame bitmap itself. It is recycled only when it is a
                // separate copy, and the same rule is applied to small after blurring below.
                Bitmap scaled = BitmapUtil.scaleBitmap(share.frameBitmap, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), 1, false);
                View bgView = share.binding.bgView;
                // draw the view's area at 1/50 size, then blur it
                Bitmap small = Bitmap.createBitmap((int) (bgView.getMeasuredWidth() / 50.0F),
                        (int) (bgView.getMeasuredHeight() / 50.0F), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(small);
                // Translating by the view's offset divided by 50 and then scaling by 0.02 draws
                // the screen-sized bitmap at 1/50 scale over the view's own area. Example: a
                // 1000x2000 view at top 100 gives a 20x40 bitmap, and the image is shifted up 2
                // px. A view measuring under 50 px on either side gives a zero size, and
                // Bitmap.createBitmap throws IllegalArgumentException.
                canvas.translate(-bgView.getLeft() / 50.0F, -bgView.getTop() / 50.0F);
                canvas.scale(0.02F, 0.02F);
                Paint paint = new Paint();
                // Bitmap filtering smooths the heavy downscale before the blur.
                paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                canvas.drawBitmap(scaled, 0.0F, 0.0F, paint);
                if (scaled != share.frameBitmap) {
                    BitmapUtil.recycle(scaled);
                }
                Bitmap blurred = BlurUtils.blur(small, 20);
                if (blurred != small) {
                    BitmapUtil.recycle(small);
                }
                // The blurred bitmap and the target view are handed to the main thread through
                // TaskRunner kind 5.
                ThreadUtil.postToMain(new TaskRunner(share, bgView, blurred, 5));
                break;
            }
            case 15: {
                RemovalPanelControl panel = ((RemovalHistoryHandler)target).panel;
                // The texture made from the panel's work bitmap replaces the id stored in its
                // history.
                panel.history.textureId = BitmapTextureLoader.loadTexture(panel.workBitmap, -1, false);
                break;
            }
            case 16:
                ((BasicEnhanceTask)target).syncRun();
                break;
            case 17: {
                Project project = (Project) target;
                // The folder is projectDir, then a separator, then the project id; for example, id
                // 42 gives projectDir/42.
                String dirPath = MediaUtil.projectDir + File.separator + project.id;
                File dir = new File(dirPath);
                // Deletion happens only when the path exists as a directory. A missing path or a
                // plain file with that name is left alone.
                if (dir.isDirectory() && dir.exists()) {
                    FileUtil.deleteRecursively(dirPath);
                }
                break;
            }
            case 18:
                ((ProCardPurchaseManager.PurchaseCallback)target).manager.restoreInProgress = false;
                break;
            case 19:
                ((ServerManager.ResultCallback)target).onError();
                break;
            case 20:
                ((ServerManager.MultiResultCallback)target).onError();
                break;
            case 21:
                ((VideoServerManager.MultiResultCallback)target).onError();
                break;
            case 22:
                ((VideoServerManager.CommitCallback)target).onError();
                break;
            case 23:
                break;
            case 24: {
                VideoExportSession session = (VideoExportSession) target;
                // A fresh looper thread is created, stored on the session and started before any
                // work is posted to it.
                session.frameSource = new LooperThread("export decode ");
                session.frameSource.start();
                LatchWaitTask decodeTask = new LatchWaitTask(session);
                LooperThread decodeThread = session.frameSource;
                // The field is read again, so the post is skipped if it has become null since it
                // was set above.
                if (decodeThread != null) {
                    decodeThread.postOnLooper(new WrappedRunnable(decodeTask, 0));
                }
                break;
            }
            case 25: {
                CleanserTouchView touchView = (CleanserTouchView) target;
                int count = CleanserTouchView.instanceCount;
                // The brush icon is decoded at a fixed 50 by 50 for the touch view.
                touchView.brushBitmap = util.BitmapUtil.decodeResourceScaled(R.drawable.retouch_edit_icon_cleanser_icon, 50, 50);
                break;
            }
            case 26: {
                OneMorePanel panel = (OneMorePanel) target;
                int top = panel.rlColorizeModule.getTop();
                // Gives how far the module's centre lies below a line set 105 dp plus tvMore's
                // height above the screen bottom; a negative value means it lies above that line.
                // Example: top 800, height 200, screen 2000, 105 dp = 315 px and tvMore 100 give
                // 900 - 1585 = -685.
                panel.pendingColorizeCount = panel.rlColorizeModule.getHeight() / 2 + top
                        - (ScreenUtils.getScreenHeight() - ScreenUtils.dp2px(105.0F) - panel.tvMore.getHeight());
                break;
            }
            case 27: {
                ProjectOptionView optionView = (ProjectOptionView) target;
                int count = ProjectOptionView.instanceCount;
                Activity context;
                // The dialog is dismissed only when the view's context is a MainActivity that is
                // alive. Any other context becomes null and skips the dismiss. The dialog
                // dismissed belongs to optionView.activity.
                if (optionView.getContext() instanceof MainActivity) {
                    context = (MainActivity) optionView.getContext();
                } else {
                    context = null;
                }
                if (context != null && !context.isFinishing() && !context.isDestroyed()) {
                    optionView.activity.getTipDialog().dismiss();
                }
                break;
            }
            case 28: {
                EnhanceVideoView videoView = ((EnhanceVideoView)target);
                int count = EnhanceVideoView.instanceCount;
                // Playback starts before the surface callback is registered on the holder.
                videoView.startPlayback();
                videoView.mSurface.getHolder().addCallback(new VideoSurfaceCallback(videoView));
                break;
            }
            case 4: {
                ToonPhotoCallback callback = (ToonPhotoCallback) target;
                // Clears the enhancing flag before the process dialog is hidden and the cancel
                // toast is shown.
                callback.activity.enhancing = false;
                callback.activity.modelDialog.hide();
                ToastUtil.showToastWithDuration(callback.activity.getString(R.string.cancelled), 0);
                break;
            }
            default:
                // The default branch letterboxes the surface inside the view. It compares
                // height-to-width ratios and sets only the fitted side, leaving the other side's
                // layout value unchanged.
                SimpleVideoView v = (SimpleVideoView) target;
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)v.mSurface.getLayoutParams();
                // A zero measured width or zero media width makes these ratios infinite or NaN.
                float viewHeightFactor = v.getMeasuredHeight() * 1.0f / v.getMeasuredWidth();
                int mediaWidth = v.mediaInfo.getDisplayWidth();
                int mediaHeight = v.mediaInfo.getDisplayHeight();
                float mediaWidthFactor = mediaHeight * 1.0f / mediaWidth;
                // Taller media fits the height. Example: 1080x1920 media in a 1080x1600 view has
                // ratios 1.78 > 1.48, so width = 1600/1920*1080 = 900 and leftMargin = 90. Wider
                // media fits the width. Example: 1920x1080 media in a 1080x1920 view gives height
                // 607, and topMargin is (1920 - 607 - rlBottom height) / 2.
                if(mediaWidthFactor > viewHeightFactor){
                    lp.width = (int)(v.getMeasuredHeight()  * 1.0f / mediaHeight * mediaWidth);
                    lp.leftMargin = (v.getMeasuredWidth() - lp.width) / 2;
                }else {
                    lp.height = (int)(v.getMeasuredWidth()  * 1.0f / mediaWidth * mediaHeight);
                    lp.topMargin = (v.getMeasuredHeight() - lp.height - v.rlBottom.getMeasuredHeight()) / 2;
                }
                v.mSurface.setLayoutParams(lp);

                // The callback is added only after the new layout params are set on the surface.
                v.mSurface.getHolder().addCallback(new SimpleVideoSurfaceCallback(v));
        }
    }
}
