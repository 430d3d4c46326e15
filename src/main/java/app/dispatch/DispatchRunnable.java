/*
 * Runs one of 17 UI, media, import and purchase handlers, chosen by an int code and fed three
 * untyped objects that run() casts to that handler's parameter types. The constructor only stores
 * these values, so a caller must pair each code with objects of the matching classes or run()
 * throws ClassCastException. Several handlers do blocking work inline, such as decoding an image,
 * unzipping or building a GL processor. They then hand UI work back through ThreadUtil.postToMain,
 * View.post or a follow-up runnable. Two handlers count down a CountDownLatch from their target
 * object or argument, so a thread waiting on it is released whether or not their setup succeeds.
 */
package app.dispatch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.activity.AlbumVideoActivity;
import com.velnoza.enhancefox.activity.CollageFinishActivity;
import com.velnoza.enhancefox.activity.CropEditActivity;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.FaceAnimFinishActivity;
import com.velnoza.enhancefox.activity.IvCodeImportActivity;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.activity.album.TaskProgressCallback;
import com.velnoza.enhancefox.activity.cut.CutActivity;
import com.velnoza.enhancefox.bean.ImportParam;
import com.velnoza.enhancefox.bean.Video;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.ProCardPurchaseManager;
import com.velnoza.enhancefox.manager.ProCardPurchaseManager.PurchaseCallback;
import com.velnoza.enhancefox.manager.ShareCodeManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.server.ServerManager;
import com.prilaren.vavcomposition.export.TestExportActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import analytics.AnalyticsHelper;
import download.CloudUploader;
import app.dialog2.TranscodeDialog;
import app.dialog2.ConfirmDialog;
import app.dialog2.AlbumFaResult;
import app.dialog2.VideoImportHintDialog;
import app.export.EndCause;
import app.export.ExportStatusListener;
import app.face.task.UiCallbackTask;
import app.util3.FileUtil;
import egl.GlImageProcessor;
import app.listeners.AlbumActionRunnable;
import app.listeners.AlbumTask;
import app.listeners.EnhanceEditRunnable;
import app.listeners.EnhanceEditRunnable2;
import app.listeners.EnhanceEditTask2;
import app.listeners.ImportCallback2;
import app.listeners.ImportCodeListener;
import app.listeners.IvCodeImportListener;
import app.listeners.ShareTask2;
import app.listeners.StartActivityRunnable;
import media.encoder.VideoEncoder;
import app.media2.TrackReader;
import app.util.AppUtils;
import app.util3.BitmapUtil;
import app.util3.GeometryUtil;
import app.util3.ImageUtil;
import app.util3.MediaUtil;
import app.util3.MmkvPrefs;
import app.util3.ThreadUtil;
import video.edit.DebouncedModule;
import app.video.player.VideoDecoder;
import app.vision.FaceUtils;
import share.ShareHelper;

/**
 * 封装任务
 */
public final class DispatchRunnable implements Runnable{
    /**
     * Selects the handler in run(): codes 0 to 15 each map to one case, and any other value,
     * negative ones included, goes to onExportStatusChanged.
     */
    public final int type;
    /**
     * The object the chosen handler acts on; arg and extra are its two inputs, and all three must
     * have the runtime classes that the code's case casts them to.
     */
    public final Object target;
    public final Object arg;
    public final Object extra;

    /**
     * Stores the four values without checking them, so a mismatch between type and objects only
     * appears when run() casts; note that type is the last parameter.
     */
    public DispatchRunnable(Object target, Object arg, Object extra, int type) {
        this.type = type;
        this.target = target;
        this.arg = arg;
        this.extra = extra;
    }

    @Override
    public final void run(){
        // Example: type 16 is not a listed case, so it falls to default and target is cast to
        // ExportStatusListener.
        switch(type){
            case 0: createGl((FaceAnimExporter) target, (VideoEncoder) arg, (CountDownLatch) extra);
            break;
            case 1: loadImageAndSkipToEditPage((AlbumActivity) target, (String) arg, (Intent) extra);
            break;
            case 2: processVideo((AlbumVideoActivity) target, (String) arg, (Video) extra);
            break;
            case 3: disposeCode((ImportCallback2) target, (String) arg, (ImportParam) extra);
            break;
            case 4: onConfirmHook((CropEditActivity) target, (GeometryUtil.FloatRect) arg, (String) extra);
            break;
            case 5: onImportImageClicked((EnhanceEditActivity) target, (String) arg, (Bitmap) extra);
            break;
            case 6: showSaveProject((FaceAnimFinishActivity) target, (View) arg, (AlbumFaResult) extra);
            break;
            case 7: onImportCode((ImportCodeListener) target, (ImportParam) arg, (String) extra);
            break;
            case 8: doSaveAndShareVideo((ShareActivity) target, (Bitmap) arg, (Bitmap) extra);
            break;
            case 9: onSaveCollage((AlbumDetailActivity) target, (String) arg, (ArrayList) extra);
            break;
            case 10: onTranscodeVideoProgressUpdate((CutActivity) target, (Float) arg, (TranscodeDialog) extra);
            break;
            case 11: downloadZipFile((ImportParam) target, (String) arg, (ShareCodeManager.DownloadListener) extra);
            break;
            case 12: syncRecords((PurchaseCallback) target, (String) arg, (ProCardPurchaseManager.PurchaseListener2) extra);
            break;
            case 13: queryMultiResult((ServerManager) target, (List) arg, (ServerManager.MultiResultCallback) extra);
            break;
            case 14: initCodec((VideoDecoder) target, (String) arg, (TrackReader.FrameCallback) extra);
            break;
            case 15: skipAd((DebouncedModule) target, (View) arg, (Runnable) extra);
            break;
            default: onExportStatusChanged((ExportStatusListener) target, (EndCause) arg, (com.prilaren.vavcomposition.export.ExportParams) extra);
        }
    }

    /**
     * Builds a GL processor that draws the exporter's texture-view renderer into the encoder's
     * input surface and stores it on the exporter.
     */
    private void createGl(FaceAnimExporter target, VideoEncoder arg, CountDownLatch extra) {
        FaceAnimExporter exporter = target;
        VideoEncoder encoder = arg;
        CountDownLatch latch = extra;
        try {
            // Any exception is swallowed, so on failure EGLprocessor keeps whatever value it had
            // before.
            exporter.EGLprocessor = new GlImageProcessor(exporter.textureView.renderer, encoder.inputSurface);
        } catch (Exception ignore) {
        }
        // Counted down outside the try so a thread awaiting the latch is released on success and
        // on failure alike.
        latch.countDown();
    }

    /**
     * Checks that the image decodes, records its size on the intent, decides whether it must be
     * downscaled, loads it synchronously and posts the editor launch to the main thread.
     */
    private void loadImageAndSkipToEditPage(AlbumActivity target, String arg, Intent extra) {
        AlbumActivity context = target;
        String imagePath = arg;
        Intent intent = extra;
        // An undecodable path is reported and nothing is written to the intent or the counter.
        if (!BitmapUtil.isImageDecodable(imagePath)) {
            context.onFileNotExist();
            return;
        }
        // 选择大图的次数
        int times = MmkvPrefs.getInt2("times_choose_large_image", 0);
        int[] size = new int[2];
        // 图片size
        BitmapUtil.needsDownscale(imagePath, size);
        intent.putExtra("albumImageW", size[0]);
        intent.putExtra("albumImageH", size[1]);
        // The longer side decides the limit; for a 4000x3000 image inputSize is 4000, and
        // downscaling is needed only if simpleSizeLimit returns less than 4000.
        int inputSize = Math.max(size[0], size[1]);
        int outputSize = AnalyticsHelper.simpleSizeLimit(inputSize);
        boolean needToDownscale = outputSize < inputSize;//最后是否压缩
        if (needToDownscale) {
            // Only downscaled picks raise the counter, so the first such pick moves it from 0 to
            // 1.
            times++;
            MmkvPrefs.putInt2("times_choose_large_image", times);
        }
        // Single-element format array passed into loadEnhanceParams together with both sizes.
        String[] ac = {"png"};//增强的图片压缩格式
            //不压缩,不弹窗
            if (!needToDownscale) {
                // 同步加载图片并跳转
                boolean isLoadBitmapSucceed = context.loadEnhanceParams(intent, ac, imagePath, outputSize, inputSize);
                Log.e("AlbumActivity", "loadImageAndSkipToEditPage: isLoadBitmapSucceed " + isLoadBitmapSucceed);
                if (!isLoadBitmapSucceed) {
                    context.onFileNotExist();
                } else {
                    Log.e("AlbumActivity", "loadImageAndSkipToEditPage: ready to startActivityForResult");
                    ThreadUtil.postToMain(new StartActivityRunnable(context, intent, 0));//跳转增强编辑页
                }
            }
            //压缩
            else {
                long startTime = System.currentTimeMillis();
                // times is at most 1 only on the first downscaled pick, which posts
                // AlbumActionRunnable code 6; later picks post AlbumTask code 4. Both are posted
                // before the slow load starts.
                if (times <= 1) {
                    //首次选择大图
                    ThreadUtil.postToMain(new AlbumActionRunnable(context, 6));

                } else {
                    //之后选择大图
                    ThreadUtil.postToMain(new AlbumTask(context, 4));
                }
                // The downscale-prompt event is logged only in mode 0.
                if (context.mode == 0) {
                    //图片增强_压缩弹窗 1.1
                    AnalyticsHelper.logEventWithValue("\u56fe\u7247\u589e\u5f3a_\u538b\u7f29\u5f39\u7a97", "1.1");
                }
                //同步读取大图,读不了就走图片读不了的流程
                boolean isLoadBitmapSucceed = context.loadEnhanceParams(intent, ac, imagePath, outputSize, inputSize);
                Log.e("AlbumActivity", "loadImageAndSkipToEditPage: isLoadBitmapSucceed 2" + isLoadBitmapSucceed);
                if (!isLoadBitmapSucceed) {
                    context.onFileNotExist();
                } else {
                    // startTime, taken before the load, is handed on with the intent so the posted
                    // runnable receives when loading began.
                    ThreadUtil.postToMain(new com.applovin.exoplayer2.m.r_2(context, startTime, intent, 1));
                }
            }
    }

    /**
     * Shows the import hint when a message is given, otherwise opens CutActivity with the video.
     */
    private void processVideo(AlbumVideoActivity target, String arg, Video extra) {
        AlbumVideoActivity context = target;
        String msg = arg;
        Video video = extra;
        // Nothing is shown or started from an activity that is finishing or already destroyed.
        if (context.isFinishing() || context.isDestroyed()) {
            return;
        }
        // A null or empty msg means no problem was reported, so the cut page opens.
        if (!TextUtils.isEmpty(msg)) {
            VideoImportHintDialog dialog = new VideoImportHintDialog(context, msg);
            dialog.show();
        } else {
            Intent intent0 = new Intent(context, CutActivity.class);
            intent0.putExtra("video", video);
            context.startActivity(intent0);
        }
    }

    /**
     * Unzips the downloaded share-code archive into a folder named after the code, deletes the
     * archive, imports the albums and posts the success callback.
     */
    private void disposeCode(ImportCallback2 target, String arg, ImportParam extra) {
        app.listeners.ImportCallback2 context = target;
        String shareCode = arg;
        ImportParam param = extra;
        StringBuilder stringBuilder = new StringBuilder();
        String shareCodeDir = MediaUtil.shareCodeDir;
        String localZipShareCodePath = AppUtils.appendThree(stringBuilder, shareCodeDir, shareCode, ".zip");
        // Target folder ends with a separator; for code abc it is shareCodeDir + "abc" +
        // separator.
        String localUnzipShareCodePath = shareCodeDir + shareCode + File.separator;
        boolean unZipSuccess = FileUtil.unzip(localZipShareCodePath, localUnzipShareCodePath);
        // If unzipping fails nothing is deleted, imported or reported, and the archive stays on
        // disk.
        if (unZipSuccess) {
            FileUtil.deleteFile(localZipShareCodePath);
            DataManager.getInstance().importAlbums(param, shareCode);
            // 导入成功
            ThreadUtil.postToMain(new UiCallbackTask(context, shareCode, 6));
        }
    }

    /**
     * Logs the confirm event for the current mode, then returns the crop data to the caller and
     * finishes.
     */
    private void onConfirmHook(CropEditActivity target, GeometryUtil.FloatRect arg, String extra) {
        CropEditActivity context = target;
        GeometryUtil.FloatRect imageRect = arg;
        String path = extra;
        if (context.isFinishing() || context.isDestroyed()) {
            return;
        }
        // 裁剪页打勾
        if (context.userSelected) {
            int edit = context.mode;
            if (edit == 0) {
                //图片增强  裁剪后点确认打勾
                AnalyticsHelper.logEventWithValue("\u56fe\u7247\u589e\u5f3a_\u7f16\u8f91\u9875_\u5b8c\u6210\u88c1\u526a\u5e76\u786e\u8ba4\u6253\u52fe", "2.8");
            } else if (edit == 1) {

                //黑白上色  裁剪后点确认打勾
                AnalyticsHelper.logEventWithValue("\u9ed1\u767d\u4e0a\u8272_\u7f16\u8f91\u9875_\u5b8c\u6210\u88c1\u526a\u5e76\u786e\u8ba4\u6253\u52fe", "2.8");
            } else if (edit == 5) {
                AnalyticsHelper.logEventWithValue("FA_\u7f16\u8f91\u9875_\u5b8c\u6210\u88c1\u526a\u5e76\u786e\u8ba4\u6253\u52fe", "2.8");
            } else if (edit == 4) {
                //人像美颜  裁剪后点确认打勾
                AnalyticsHelper.logEventWithValue("\u4eba\u50cf\u7f8e\u989c_\u7f16\u8f91\u9875_\u5b8c\u6210\u88c1\u526a\u5e76\u786e\u8ba4\u6253\u52fe", "2.8");
            } else if (edit == 3) {
                //杂物擦除 裁剪后点确认打勾
                AnalyticsHelper.logEventWithValue("\u6742\u7269\u64e6\u9664_\u7f16\u8f91\u9875_\u5b8c\u6210\u88c1\u526a\u5e76\u786e\u8ba4\u6253\u52fe", "2.8");
            } else if (edit == 2) {
                //背景模糊   裁剪后点确认打勾
                AnalyticsHelper.logEventWithValue("\u80cc\u666f\u6a21\u7cca_\u7f16\u8f91\u9875_\u5b8c\u6210\u88c1\u526a\u5e76\u786e\u8ba4\u6253\u52fe", "2.8");
            }else if(edit==6) {
                //照片调整  裁剪后点确认打勾
                AnalyticsHelper.logEventWithValue("\u7167\u7247\u8c03\u6574_\u7f16\u8f91\u9875_\u5b8c\u6210\u88c1\u526a\u5e76\u786e\u8ba4\u6253\u52fe", "2.9");
            }
        } else {
            int edit = context.mode;
            if (edit == 0) {
                //图片增强  未裁剪但确认打勾
                AnalyticsHelper.logEventWithValue("\u56fe\u7247\u589e\u5f3a_\u7f16\u8f91\u9875_\u672a\u88c1\u526a\u5e76\u786e\u8ba4\u6253\u52fe", "2.8");
            } else if (edit == 1) {
                //黑白上色  未裁剪但确认打勾
                AnalyticsHelper.logEventWithValue("\u9ed1\u767d\u4e0a\u8272_\u7f16\u8f91\u9875_\u672a\u88c1\u526a\u5e76\u786e\u8ba4\u6253\u52fe", "2.8");
            } else if (edit == 5) {
                //FA  未裁剪但确认打勾
                AnalyticsHelper.logEventWithValue("FA_\u7f16\u8f91\u9875_\u672a\u88c1\u526a\u5e76\u786e\u8ba4\u6253\u52fe", "2.8");
            } else if (edit == 4) {
                //人像美颜  未裁剪但确认打勾
                AnalyticsHelper.logEventWithValue("\u4eba\u50cf\u7f8e\u989c_\u7f16\u8f91\u9875_\u672a\u88c1\u526a\u5e76\u786e\u8ba4\u6253\u52fe", "2.8");
            } else if (edit == 3) {
                //杂物擦除  未裁剪但确认打勾
                AnalyticsHelper.logEventWithValue("\u6742\u7269\u64e6\u9664_\u7f16\u8f91\u9875_\u672a\u88c1\u526a\u5e76\u786e\u8ba4\u6253\u52fe", "2.8");
            } else if (edit == 2) {
                //背景模糊  未裁剪但确认打勾
                AnalyticsHelper.logEventWithValue("\u80cc\u666f\u6a21\u7cca_\u7f16\u8f91\u9875_\u672a\u88c1\u526a\u5e76\u786e\u8ba4\u6253\u52fe", "2.8");
            }else if(edit==6) {
                //照片调整  未裁剪但确认打勾
                AnalyticsHelper.logEventWithValue("\u7167\u7247\u8c03\u6574_\u7f16\u8f91\u9875_\u672a\u88c1\u526a\u5e76\u786e\u8ba4\u6253\u52fe", "2.9");
            }
        }
        //当前界面图片放大倍率(参考)
        MmkvPrefs.putFloat2("totalScale", context.scale);
        // The result carries the crop rect, source path, 3x3 image matrix and on-screen crop rect
        // for the calling activity to read.
        Intent intent = new Intent();
        intent.putExtra("cropRect", imageRect);//裁剪
        intent.putExtra("imagePath", path);
        // 裁剪后，抠图移动/缩放的后的值
        float[] cropMatrixValues = new float[9];
        // Matrix.getValues writes the nine matrix entries in row-major order into the array.
        context.imageMatrix.getValues(cropMatrixValues); // 矩阵
        intent.putExtra("cropMatrix", cropMatrixValues);
        // 裁剪后的裁剪框
        intent.putExtra("ivCropRect", context.ivTransparent.getCroppedRect());
        // The result is set before finish() so it is delivered to the caller.
        context.setResult(Activity.RESULT_OK, intent);
        context.finish();
    }

    /**
     * Hands the path, current project and bitmap to CensorHelper.applyCensor with three callbacks
     * bound to this activity, using codes 9, 9 and 8.
     */
    private void onImportImageClicked(EnhanceEditActivity target, String arg, Bitmap extra) {
        EnhanceEditActivity context = target;
        String imagePath = arg;
        Bitmap bitmap = extra;
        app.core.CensorHelper.applyCensor(imagePath, context.curProject, bitmap, new EnhanceEditRunnable(context, 9), new EnhanceEditRunnable2(context, 9), new EnhanceEditTask2(context, 8));
    }

    /**
     * Exports the loop video, keeps the first element of the returned pair as savedUri, logs three
     * save events and then queues DispatchRunnable2 code 5 on the view.
     */
    private void showSaveProject(FaceAnimFinishActivity target, View arg, AlbumFaResult extra) {
        FaceAnimFinishActivity context = target;
        View view = arg;
        AlbumFaResult callback = extra;
        context.savedUri = FaceUtils.exportLoopVideo(context, context.project.projectFaceAnim).first;//本地保存
        AnalyticsHelper.logEventWithValue("FA\u4fdd\u5b58\u9875_\u4fdd\u5b58", "2.7");
        // This event name has the current template's name appended, so it differs per template.
        AnalyticsHelper.logEventWithValue("FA\u4fdd\u5b58\u9875_\u4fdd\u5b58_\u6a21\u677f" + context.getTemplate().name, "2.7");
        //主页_C版_FA_保存
        AnalyticsHelper.logEventWithValue("\u4e3b\u9875_C\u7248_FA_\u4fdd\u5b58", "2.8");
        // View.post runs the follow-up on the UI thread after this method returns.
        view.post(new DispatchRunnable2(context, view, callback, 5));
    }

    /**
     * Asks for confirmation on the listener's activity before using the code; the dialog callback
     * keeps the listener, import parameters and code so the import can continue once confirmed.
     */
    private void onImportCode(ImportCodeListener target, ImportParam arg, String extra) {
        ImportCodeListener listener = target;
        ImportParam importParam = arg;
        String shareCode = extra;
        IvCodeImportActivity context = listener.activity;
        IvCodeImportListener callback = new IvCodeImportListener(listener, importParam, shareCode);
        new ConfirmDialog(context, R.string.use_code_secondly_tips, callback).show();
    }

    /**
     * Renders the content view to a bitmap, saves it as PNG, shares it, frees all three bitmaps
     * and posts ShareTask2 code 0.
     */
    private void doSaveAndShareVideo(ShareActivity target, Bitmap arg, Bitmap extra) {
        ShareActivity shareActivity = target;
        Bitmap resultBitmap = arg;
        Bitmap originBitmap = extra;
        Bitmap bitmap = BitmapUtil.viewToBitmap(shareActivity.binding.contentView);
        if (BitmapUtil.isBitmapValid(bitmap)) {
            MediaUtil.savePhoto(shareActivity, bitmap, "png");
            // shareUri and the share both read ImageUtil.lastUri right after savePhoto runs.
            shareActivity.shareUri = ImageUtil.lastUri;
            new ShareHelper(shareActivity).shareImage(ImageUtil.lastUri);
        }
        // All three bitmaps are recycled whether or not the snapshot was valid, so callers must
        // not use the passed bitmaps afterwards.
        BitmapUtil.recycleBitmap(resultBitmap);
        BitmapUtil.recycleBitmap(originBitmap);
        BitmapUtil.recycleBitmap(bitmap);
        // Posted in both outcomes, after the bitmaps are freed.
        ThreadUtil.postToMain(new ShareTask2(shareActivity, 0));
    }

    /**
     * Closes the collage loading dialog, then opens the finish page unless the collage was
     * cancelled.
     */
    private void onSaveCollage(AlbumDetailActivity target, String arg, ArrayList extra) {
        AlbumDetailActivity context = target;
        String resultPath = arg;
        ArrayList editData = extra;
        // The dialog is dismissed before the cancel check so it closes in both cases.
        if (context.getCollageLoadingDialog().isShowing()) {
            context.getCollageLoadingDialog().dismiss();
        }
        if (context.collageCancelled) {
            return;
        }
        Intent intent = new Intent(context, CollageFinishActivity.class);
        intent.putExtra("resultPath", resultPath);
        // The first photo's edit path becomes the background, so editData must not be empty or
        // get(0) throws.
        intent.putExtra("backGroundPath", ((AlbumPhoto) editData.get(0)).editPath);
        context.startActivityForResult(intent, CollageFinishActivity.REQUEST_CODE);
    }

    /**
     * Shows transcoding progress as a whole percentage in the dialog title, unless the activity is
     * going away.
     */
    private void onTranscodeVideoProgressUpdate(CutActivity target, Float arg, TranscodeDialog extra) {
        CutActivity context = target;
        Float progress = arg;
        TranscodeDialog actionPanel = extra;
        if (context.isFinishing() || context.isDestroyed()) {
            return;
        }
        // The fraction is scaled and truncated: a progress of 0.374 gives 37, joined with the
        // title text and a percent sign; a null progress would fail when unboxed.
        String dialogMsg = android.support.v4.media.MiscHelpers.finish(new StringBuilder().append(context.getString(R.string.video_transcoding_title)), (int) (progress * 100), "%");
        TextView msgTv = actionPanel.titleText;
        // The dialog's title view can be null, in which case no text is set.
        if (msgTv != null) {
            msgTv.setText(dialogMsg);
        }
    }

    /**
     * Starts downloading the share-code zip from the parameter's URL prefix under the tag
     * ShareCode, reporting through TaskProgressCallback code 2 wrapped around the listener.
     */
    private void downloadZipFile(ImportParam target, String arg, ShareCodeManager.DownloadListener extra) {
        ImportParam importParam = target;
        String shareCode = arg;
        ShareCodeManager.DownloadListener listener = extra;
        ShareCodeManager shareCodeLoader = ShareCodeManager.instance;
        String downloadUrlPrefix = importParam.getZipDownloadUrl();
        CloudUploader.getInstance().download("ShareCode", downloadUrlPrefix, shareCode, new TaskProgressCallback(listener, 2));
    }

    /**
     * Forwards the purchase-query JSON and listener to the manager held by the callback.
     */
    private void syncRecords(PurchaseCallback target, String arg, ProCardPurchaseManager.PurchaseListener2 extra) {
        PurchaseCallback listener = target;
        String queryResultJson = arg;
        ProCardPurchaseManager.PurchaseListener2 tempListener = extra;
        listener.manager.syncRecords(queryResultJson, tempListener);
    }

    /**
     * Opens a track reader on the source, attaches the frame callback, reads the duration and
     * always releases the decoder's latch.
     */
    private void initCodec(VideoDecoder target, String arg, TrackReader.FrameCallback extra) {
        VideoDecoder decoder = target;
        String sourcePath = arg;
        TrackReader.FrameCallback frameCallback = extra;
        try {
            TrackReader reader = new TrackReader(1, sourcePath);
            // Stored before the format is read, so the decoder keeps the reader even if the
            // duration lookup fails.
            decoder.codecState = reader;
            reader.frameCallback = frameCallback;
            MediaFormat format = reader.format;
            if (format.containsKey("frame-rate")) {
                format.getInteger("frame-rate");
            }
            // KEY_DURATION is in microseconds; a missing key throws, which the catch absorbs and
            // leaves durationUs unchanged.
            decoder.durationUs = format.getLong(MediaFormat.KEY_DURATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After the try, so waiters are released whether the reader opened or not.
        decoder.latch.countDown();
    }

    /**
     * Passes the list and callback straight to the server manager's own queryMultiResult.
     */
    private void queryMultiResult(ServerManager target, List arg, ServerManager.MultiResultCallback extra) {
        target.queryMultiResult(arg, extra);
    }

    /**
     * Acts only while the module is visible and a click is still pending; otherwise the call does
     * nothing.
     */
    private void skipAd(DebouncedModule target, View arg, Runnable extra) {
        DebouncedModule module = target;
        View view = arg;
        Runnable callback = extra;
        if (module.isGone() || !module.clickPending) return;
        // With a null view the callback is not run either; it only runs after the view has been
        // hidden.
        if (view != null) {
            // INVISIBLE hides the view but keeps its layout space.
            view.setVisibility(View.INVISIBLE);
            if (callback != null) {
                    callback.run();
            }
        }
    }

    /**
     * Shows the end cause, reacts to its code and re-enables the export controls.
     */
    private void onExportStatusChanged(ExportStatusListener target, EndCause arg, com.prilaren.vavcomposition.export.ExportParams extra) {
        ExportStatusListener context = target;
        EndCause endCause = arg;
        com.prilaren.vavcomposition.export.ExportParams exportParams = extra;
        context.activity.statusText.setText(endCause.toString());
        // Code 1000 reports success with the output path; 1006 is logged before the buttons are
        // reset, and every other code only resets them.
        if (endCause.errCode == 1000) {
            TestExportActivity.onExportSuccess(context.activity, exportParams.outputPath);
        } else if (endCause.errCode == 1006) {
            Log.e("DispatchRunnable", "onExportStatusChanged: " + endCause);
        }
        // Run for every end code, so after any outcome start and reset are enabled and cancel is
        // disabled.
        context.activity.startExportButton.setEnabled(true);
        context.activity.cancelExportButton.setEnabled(false);
        context.activity.resetButton.setEnabled(true);
    }
}
