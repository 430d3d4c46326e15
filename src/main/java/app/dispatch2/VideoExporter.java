/*
 * Holds the state shared by one video export: encoder objects, EGL context and window, sizes,
 * current frame time and frame listeners, all filled in by the setup and draw tasks. finish()
 * tears the export down once under lock, and post() runs tasks on the drawQueue looper.
 */
package app.dispatch2;

import app.util3.FileUtil;
import app.util3.ThreadUtil;

import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.activity.album.AlbumDetailTask;
import com.prilaren.vavcomposition.audio.AudioMixer;

import java.io.File;
import java.util.ArrayList;

import egl.EglCore;
import egl.EglWindow;
import looper.LooperThread;
import task.Callback2;
import media.codec.MuxerWrapper;

public final class VideoExporter {

    /** Debug switch of the export code (extra logging); off. */
    public static boolean debug;

    public ExportCallback callback;
    public LooperThread pendingTask;

    public int inputWidth;
    public int inputHeight;
    public int fallbackWidth;
    public int fallbackHeight;
    public MuxerWrapper encoder;
    public EglWindow eglWindow;
    public EglCore eglCore;
    public long presentationTimeMs; // 当前要渲染帧的时间戳
    public int outputWidth;
    public int outputHeight;
    public AudioMixer audioMixer;
    public ArrayList<Clip> frameListeners;
    public String outputPath;

    // 结束标记，防止并发导致的重复多次结束处理，实现结束处理同步
    public boolean finished;
    public boolean cancelled = false;

    public LooperThread drawQueue;
    public final Object lock = new Object();

    public VideoExporter(ExportCallback callback) {
        this.callback = callback;
    }

    /**
     * 结束处理
     *
     * @param result 返回结果
     * @param data   数据载体
     */
    public final void finish(int result, Object data) {
        // The finished check and set happen under lock, so only the first call, from any thread,
        // stops the muxer, quits pendingTask and reports the result; later calls return at once.
        synchronized (this.lock) {
            if (this.finished) { // 避免因为并发导致多次重复的结束处理
                return;
            }
            finished = true;
            // 取消正在进行，正在排队的任务
            if (encoder != null) {
                encoder.stopMuxer(true);
                encoder = null;
            }
            post(new ExportAction(this, 1));
            if (pendingTask != null) {
                pendingTask.quitLooper();
                pendingTask = null;
            }
            // 结果为 0 或 2 时删除输出文件
            if (result == 2 || result == 0) {
                FileUtil.deleteFile(outputPath);
            }
            // Result 1 expects data to be the written file path. That file is renamed to the
            // activity's tempName, and an AlbumDetailTask with code 2 is posted to the main
            // thread. The callback must be an AlbumDetailActivity for this cast.
            if (this.callback != null) {
                AlbumDetailActivity activity = (AlbumDetailActivity) this.callback;
                if (result == 1) {
                    String path = (String) data;
                    new File(path).renameTo(new File(activity.tempName));
                    ThreadUtil.postToMain(new AlbumDetailTask(activity, 2));
                }
            }
        }
    }

    public interface ExportCallback { }

    public final void post(Callback2 task) {
        // Without a drawQueue the task is dropped silently.
        if (drawQueue != null) {
            this.drawQueue.executeOnLooper(new TaskRunnable(task, 0));
        }
    }

}
