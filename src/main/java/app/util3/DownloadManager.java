/*
 * Downloads a URL over the shared OkHttp client into a directory and reports progress, success or
 * failure to a listener registered for that URL. enqueueDownload records the listener in
 * pendingCallbacks and the Call in activeCalls, both keyed by URL. The OkHttp callbacks build
 * Message objects and pass them straight to dispatchMessage, which calls the listener and, on a
 * final outcome, drops both map entries. While a URL is pending, further requests for it are
 * ignored. Data is written first to a "temp_" file and moved to its final name only after the
 * whole body has been read.
 */
package app.util3;

import android.os.Message;

import androidx.annotation.Nullable;

import ads2.FrameListener;
import app.util3.FileUtil;

import com.velnoza.enhancefox.http.OkHttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class DownloadManager {
    public static DownloadManager instance;

    /**
     * Listener for each URL still in flight; the presence of a key is what blocks duplicate
     * downloads.
     */
    public HashMap pendingCallbacks = new HashMap();
    /**
     * Call for each URL, removed together with its listener on a final outcome.
     */
    public HashMap activeCalls = new HashMap();
    public final OkHttpClient client = OkHttpManager.getInstance().getClient();

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Message codes: 0 failure, 1 progress with an Integer percent, 2 success with the final path
     * as a String, 3 cancelled. A null obj or a URL with no listener is dropped. The method shares
     * its lock with enqueueDownload, so map updates from both never interleave.
     */
    public final synchronized void dispatchMessage(Message msg) {
        DownloadMessage downloadMessage = (DownloadMessage) msg.obj;
        if (downloadMessage == null) {
            return;
        }
        DownloadListener downloadListener = (DownloadListener) pendingCallbacks.get(downloadMessage.url);
        if (downloadListener == null) {
            return;
        }
        switch (msg.what) {
            // Failure and cancellation are final: once the listener is told, the URL is forgotten
            // and can be enqueued again.
            case 0:
            case 3:
                downloadListener.onFailure2();
                pendingCallbacks.remove(downloadMessage.url);
                activeCalls.remove(downloadMessage.url);
                return;
            // Progress leaves both map entries in place because more messages follow.
            case 1:
                downloadListener.onProgress((Integer) downloadMessage.payload);
                return;
            case 2:
                downloadListener.onSuccess((String) downloadMessage.payload);
                pendingCallbacks.remove(downloadMessage.url);
                activeCalls.remove(downloadMessage.url);
                return;
            default:
                return;
        }
    }


    public final class DownloadMessage {
        public String url;
        public Object payload;

        public DownloadMessage(String url, Object payload) {
            this.url = url;
            this.payload = payload;
        }
    }

    public interface DownloadListener {
        void onFailure2();

        void onProgress(int i);

        void onSuccess(String str);
    }

    public final synchronized void enqueueDownload(final String url, final String dir, @Nullable final String filename, final DownloadListener downloadListener) {
        // A second request for a URL already pending returns at once; its listener is never called
        // and the first listener stays registered.
        if (this.pendingCallbacks.containsKey(url)) {
            return;
        }
        this.pendingCallbacks.put(url, downloadListener);
        Call newCall = this.client.newCall(new Request.Builder().url(url).build());
        // These callbacks run on an OkHttp worker thread and call dispatchMessage directly, so
        // listener methods also run on that worker thread rather than the main thread.
        newCall.enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException iOException) {
                iOException.printStackTrace();
                FrameListener.getInstance().reportError(iOException, -1, url);
                Message obtain = Message.obtain();
                // A canceled Call is reported as code 3 and any other I/O error as 0; both reach
                // onFailure2.
                if (call.isCanceled()) {
                    obtain.what = 3;
                } else {
                    obtain.what = 0;
                }
                obtain.obj = new DownloadMessage(url, "");
                dispatchMessage(obtain);
                return;
            }

            @Override
            public final void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status reports the code, closes the body and dispatches failure
                // without touching the disk.
                if (!response.isSuccessful()) {
                    FrameListener.getInstance().reportError(null, response.code(), url);
                    response.close();
                    Message obtain = Message.obtain();
                    obtain.what = 0;
                    obtain.obj = new DownloadMessage(url, "");
                    dispatchMessage(obtain);
                    return;
                }
                byte[] bArr = new byte[2048];
                File file2 = new File(dir);
                // mkdirs returns false when the directory already exists; createNewFile then finds
                // the name taken and creates nothing.
                if (!file2.mkdirs()) {
                    file2.createNewFile();
                }
                String absolutePath = file2.getAbsolutePath();
                // With no filename, the name is the text after the last "/" of the URL: a URL
                // ending in "/models/b.zip" gives temp file "temp_b.zip" and final file "b.zip". A
                // temp file left by an earlier run is deleted first.
                File file3 = new File(absolutePath, android.support.v4.media.TextHelpers.startBuilder("temp_").append(filename == null ? url.substring(url.lastIndexOf("/") + 1) : filename).toString());
                if (file3.exists()) {
                    file3.delete();
                }
                File file4 = new File(absolutePath, filename == null ? url.substring(url.lastIndexOf("/") + 1) : filename);
                InputStream byteStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    byteStream = response.body().byteStream();
                    long contentLength = response.body().contentLength();
                    long j2 = 0;
                    fileOutputStream = new FileOutputStream(file3);
                    int lastPercent = -1;
                    while (true) {
                        int read = byteStream.read(bArr);
                        if (read == -1) {
                            break;
                        }
                        // Each downloaded byte is stored inverted.
                        for (int i2 = 0; i2 < read; i2++) {
                            bArr[i2] = (byte) (bArr[i2] ^ (-1));
                        }
                        fileOutputStream.write(bArr, 0, read);
                        j2 += read;
                        // Example: contentLength 10000 with 2048 bytes read gives 20.48, cast to
                        // 20. lastPercent starts at -1, so the first chunk reports, and later
                        // chunks report only when the whole percent rises, giving at most one
                        // message per percent.
                        int percent = (int) ((1.0f * ((float) j2)) / ((float) contentLength) * 100.0f);
                        if (percent > lastPercent) {
                            Message obtain2 = Message.obtain();
                            obtain2.what = 1;
                            obtain2.obj = new DownloadMessage(url, percent);
                            dispatchMessage(obtain2);
                            lastPercent = percent;
                        }
                    }
                    // The temp file is renamed to the final name, with a copy as fallback. Failure
                    // is sent only if both fail, and then both files are deleted. Success carries
                    // the final absolute path.
                    fileOutputStream.flush();
                    Message obtain3 = Message.obtain();
                    obtain3.obj = new DownloadMessage(url, file4.getAbsolutePath());
                    if (!file3.renameTo(file4) && !FileUtil.copyFile(file3, file4)) {
                        obtain3.what = 0;
                        if (file3.exists()) {
                            file3.delete();
                        }
                        if (file4.exists()) {
                            file4.delete();
                        }
                    } else {
                        obtain3.what = 2;
                    }
                    dispatchMessage(obtain3);
                } catch (Exception e) {
                    Message obtain4 = Message.obtain();
                    if (call.isCanceled()) {
                        obtain4.what = 3;
                    } else {
                        obtain4.what = 0;
                    }
                    obtain4.obj = new DownloadMessage(url, file4.getAbsolutePath());
                    if (file3.exists()) {
                        file3.delete();
                    }
                    dispatchMessage(obtain4);
                } finally {
                    if (byteStream != null) {
                        try {
                            byteStream.close();
                        } catch (IOException unused) {
                        }
                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException unused2) {
                        }
                    }
                }
            }
        });
        // The Call is stored under this method's lock, which dispatchMessage also takes.
        this.activeCalls.put(url, newCall);
    }

}
