/*
 * Singleton that turns a source Bitmap into a cut-out with a local segmentation model, and drives
 * a blur flow built on it. syncGetHumanSeg copies the source into a new ARGB_8888 bitmap and masks
 * it with the model output; asyncGetHumanSeg runs that on the caller's thread and hands the result
 * to a callback; getBlurSeg chains this with PortraitSeparateManager and a delayed
 * BaiduFallbackTask. A failure counter flips willIgnoreBaidu, which is persisted through MmkvPrefs
 * and shortens the fallback delay. The synchronized methods share the instance lock.
 */
package com.prilaren.ncnn4j;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;

import com.applovin.exoplayer2.i.n_2;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.manager.PortraitSeparateManager;

import app.segment.BaiduFallbackTask;
import app.segment.ResultDispatcher;
import app.util2.SegmentModelHelper;
import app.util3.MmkvPrefs;
import util.ThreadUtil;

import java.io.InputStream;

public class SegHelper {
    /**
     * 单例
     */
    private static SegHelper instance = new SegHelper();

    /**
     * 百度服务调用间隔
     */
    private final int baiduInterval = 5000;

    /**
     * Only incremented, by addBaiduFailureTimes, and held in memory only, unlike the flag it
     * drives.
     */
    public int baiduFailureTimes;

    /**
     * Points at the SegId of the latest getBlurSeg call with a non-null source; each such call
     * overwrites it.
     */
    public SegId blurId;

    public boolean ncnn4JInited = false;

    /**
     * Preference key for willIgnoreBaidu; the constructor reads the same literal rather than this
     * field, so both must change together.
     */
    public String ignoreBaiduKey = "sp.autoeraser.willIgnoreBaidu";

    /**
     * Once true it stays true, since addBaiduFailureTimes only sets it, and the stored value makes
     * it start true in later processes.
     */
    public boolean willIgnoreBaidu = false;

    private SegHelper() {
        // Reads false when the key has never been written.
        willIgnoreBaidu = MmkvPrefs.getBoolean2("sp.autoeraser.willIgnoreBaidu", false);
    }

    public static SegHelper getInstance() {
        return instance;
    }

    /**
     * 获取本地模型文件
     *
     * @return 本地模型文件
     */
    public static byte[] getHumanSegBin() {
        // Any exception leaves data null, so callers must handle a null array.
        byte[] data = null;
        try {
            InputStream is = BaseApplication.context.getAssets().open("humanSeg/humanseg.bin");
            data = new byte[is.available()];
            is.read(data);
            is.close();
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * 获取本地模型配置文件
     *
     * @return 本地模型配置文件
     */
    public static byte[] getHumanSegParam() {
        // Same pattern as getHumanSegBin for the param asset, returning null on any exception.
        byte[] data = null;
        try {
            InputStream is = BaseApplication.context.getAssets().open("humanSeg/humanseg.param.bin");
            data = new byte[is.available()];
            is.read(data);
            is.close();
        } catch (Exception e) {
        }
        return data;
    }

    public synchronized void addBaiduFailureTimes() {
        // Example: the fourth failure makes the count 4, which exceeds 3, so the flag flips and is
        // written once; the !willIgnoreBaidu check stops later failures from writing it again.
        baiduFailureTimes++;
        if (baiduFailureTimes > 3 && !willIgnoreBaidu) {
            willIgnoreBaidu = true;
            MmkvPrefs.putBoolean2(ignoreBaiduKey, true);
        }
    }

    /**
     * 获取自家模型处理结果并回调
     *
     * @param source         原始图片
     * @param autoRecycled   自动回收
     * @param segCallback    回调
     */
    public synchronized void asyncGetHumanSeg(Bitmap source, boolean autoRecycled, HumanSegCallback segCallback) {
        // A null source is reported to the callback as a null result rather than dropped.
        if (source == null) {
            if (null != segCallback) {
                segCallback.onHumanSegReady(null);
            }
            return;
        }

        // With no callback the segmentation is skipped, because its result would have nowhere to
        // go.
        if (null != segCallback) {
            // Runs on the caller's thread before the callback fires; autoRecycled passes straight
            // through.
            Bitmap seg = syncGetHumanSeg(source, autoRecycled);
            segCallback.onHumanSegReady(seg);
        }
    }

    /**
     * 同步获取自家模型处理结果
     *
     * @param source       原始图片
     * @param autoRecycled 自动回收
     * @return 处理后的图片
     */
    public synchronized Bitmap syncGetHumanSeg(Bitmap source, boolean autoRecycled) {
        // Stays null if anything throws before it is assigned, so a failure usually yields null.
        Bitmap seg = null;
        if (source == null) return null;
        try {

            System.currentTimeMillis();

            Log.e(TAG, "syncGetHumanSeg: 开始自家的");
            // The mask matches the source's size so both draw at 0,0 without scaling.
            Bitmap humanMask = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            // Only the alpha of humanMask matters for the DST_IN pass below.
            SegmentModelHelper.applySegmentation(source, humanMask);
            Log.e(TAG, "syncGetHumanSeg: 结束自家的");

            Log.e(TAG, "syncGetHumanSeg: 回收自家的");
            Paint paint = new Paint();

            seg = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(seg);

            // Copying first lets the source be recycled before masking when autoRecycled is true,
            // since seg no longer depends on it.
            canvas.drawBitmap(source, 0, 0, paint);

            if (autoRecycled) {
                source.recycle();
            }

            // keep only the pixels covered by the human mask
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // DST_IN scales each seg pixel by the mask's alpha: 255 keeps it, 0 clears it, 128
            // roughly halves it.
            canvas.drawBitmap(humanMask, 0, 0, paint);
            humanMask.recycle();

            System.currentTimeMillis();
        } catch (Exception e) {
            Log.e(TAG, "syncGetHumanSeg: " + e.getMessage());
        } catch (Error e) {
            Log.e(TAG, "syncGetHumanSeg: " + e.getMessage());
        }
        return seg;
    }

    /**
     * 异步获取模糊背景(自家接口)
     *
     * @param source     原始图
     * @param callback   回调
     */
    public void getBlurSeg(Bitmap source, SegId segId,  BlurSegCallback callback) {
        // A null source reports failure on a posted task, while the exception paths below report
        // on the current thread.
        if (source == null) {
            //回调
            ThreadUtil.post(() -> notifyBlurFailed(callback, segId));
            return;
        }

        // blurId and segId are the same object from here, so the reset below applies to the
        // caller's SegId.
        blurId = segId;

        try {
            long startTime = System.currentTimeMillis();

            blurId.autoHandlerState = 0;

            //自家SDK获取蒙版
            asyncGetHumanSeg(source, false, new SegHelperRef(this) {
                @Override
                public final void onHumanSegReady(Bitmap bitmap) {
                    // The same stamp goes to both the dispatcher and the fallback task; this is
                    // the SegHelperRef, whose segHelper field carries the helper.
                    long stamp = segId.uniqueId;

                    PortraitSeparateManager.instance.segPortraitWithBitmap(source, new ResultDispatcher(this, stamp, startTime, callback, segId));

                    // The fallback fires after 16 ms when willIgnoreBaidu is true, otherwise after
                    // baiduInterval, 5000 ms; it receives the local cut-out, which may be null.
                    ThreadUtil.postDelayed(
                            new BaiduFallbackTask(this, stamp, bitmap, callback, segId),
                            willIgnoreBaidu ? 16 : baiduInterval
                    );
                }
            });

            // Read after the callback already used the flag, only for logging.
            if (willIgnoreBaidu) {
                Log.e(TAG, "getHumanOrBaiduSeg: 仅用本地SDK");
            }
        } catch (Exception e) {
            Log.e(TAG, "getHumanOrBaiduSeg: " + e.getMessage());
            // Failures on this path are reported synchronously; an Error is reported without
            // logging.
            notifyBlurFailed(callback, segId);
        } catch (Error e) {
            notifyBlurFailed(callback, segId);
        }
    }

    /**
     * 通知模糊处理失败
     *
     * @param callback 回调
     */
    public static void notifyBlurFailed(BlurSegCallback callback, SegId segId) {
        ((n_2) callback).onBitmapBlurred(null);
    }

    /** A segmentation callback that knows the SegHelper it was made by (the result tasks read it). */
    public abstract static class SegHelperRef implements HumanSegCallback {
        /**
         * Final and set once at construction from the helper passed in.
         */
        public final SegHelper segHelper;

        public SegHelperRef(SegHelper helper) {
            segHelper = helper;
        }
    }

    public interface HumanSegCallback {
        /**
         * Receives null when the source was null or segmentation failed.
         */
        void onHumanSegReady(Bitmap seg);
    }

    public interface BlurSegCallback {
    }

    public static class SegId {
        /**
         * Taken from System.nanoTime() at construction, so it does not decrease with creation
         * order within one process.
         */
        public long uniqueId;

        /**
         * 自动抠图状态
         */
        public int autoHandlerState = 0;

        public SegId() {
            this.uniqueId = System.nanoTime();
        }
    }

    private static final String TAG = "SegHelper";

}
