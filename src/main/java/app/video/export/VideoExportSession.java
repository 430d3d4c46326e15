/*
 * Holds the settings and worker state of one template export and makes sure its end is handled
 * once. finish() runs its body at most once under lock: it stops the muxer, queues a
 * TaskDispatcher of type 2 on the callback looper, quits the frame looper, clears the output path
 * for result types 0 and 2, and hands the result to the listener.
 */
package app.video.export;

import com.velnoza.enhancefox.bean.video.VideoTemplate;
import com.velnoza.enhancefox.filter.GLCore;

import app.dispatch2.TaskDispatcher;
import app.dispatch2.WrappedRunnable;

import app.util3.FileUtil;

import looper.LooperThread;

import media.codec.MuxerWrapper;

import app.gl.filter2.EglWindowSurface;

import render.FilterChain;

import task.Callback2;

/**
 *
 * 导出任务
 */
public final class VideoExportSession {

    public interface ExportListener{
        void onExportResult(int code, Object data);
    }
    public VideoTemplate template;                 //视频模板
    public long durationUs;                    //模板总时长

    //输出分辨率
    public int outputWidth;
    public int outputHeight;
    public String outputPath;          //输出视频路径

    public int frameRate;
    public int bitRate;
    public FilterChain pipeline;              //渲染管线
    public EglWindowSurface encoder;
    public long lastTimeUs;            //最后一帧时间
    public int retryCount;             //重试次数
    public int errorCode;              //错误码
    public ExportListener listener;           //监听器
    public LooperThread callbackQueue;         //回调队列
    public LooperThread frameSource;               //渲染队列
    public int progress;               //进度
    public GLCore glCore;             //gl环境
    /**
     * volatile, so a flag set on one thread is seen by other threads without locking.
     */
    public volatile boolean canceled = false;
    public boolean finished;
    public final Object lock = new Object();
    public MuxerWrapper pendingCancel;


    /**
     * 构造函数
     * @param template      模板
     * @param listener      监听器
     */
    /** Runs the task on the session's "export encode" thread (callbackQueue). */
    public final void post(Runnable task) {
        callbackQueue.postOnLooper(task);
    }

    public VideoExportSession(VideoTemplate template, ExportListener listener) {
        this.template = template;
        // Seconds to microseconds, e.g. a duration of 12.5 becomes 12500000.
        this.durationUs = (long) (template.duration * 1000000f);
        this.listener = listener;
    }


    /**
     * 导出结束
     */
    public final void finish(int type, Object data)
    {
        synchronized (lock)
        {
            // Under lock, the finished flag makes repeated or concurrent calls return without
            // redoing cleanup or calling the listener twice.
            if (finished)
                return;
            finished = true;

            // 停止文件写出
            if(pendingCancel != null)
            {
                // The muxer is stopped before the looper switch, so no more output is written.
                pendingCancel.stopMuxer(true);
                pendingCancel = null;
            }

            //切换到回调队列
            dispatchCallback(new TaskDispatcher(this, 2));

            //终止渲染队列
            if (frameSource != null)
            {
                frameSource.quitLooper();
                frameSource = null;
            }

            //删除导出失败的残片
            if(type == 2
                    || type == 0)
                FileUtil.clearFolder(outputPath);

            // 回传导出结果
            if (listener != null)
            {
                // Called while still holding lock, so a second finish call blocks until the
                // listener returns.
                listener.onExportResult(type, data);
            }
        }
    }

    /**
     * 派发任务回调
     */
    public final void dispatchCallback(Callback2 callback)
    {
        // If callbackQueue is null the callback is dropped without any error.
        if (callbackQueue != null)
            callbackQueue.executeOnLooper(new WrappedRunnable(callback, 1));
    }
}
