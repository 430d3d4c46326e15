package download;

import com.velnoza.enhancefox.manager.ShareCodeManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads resource files (filters, templates, tutorials, share-code zips) to local paths. A file
 * is written to a ".tmp" beside its target and renamed when complete, so a local file that exists
 * is always whole. Listeners are called on the download thread.
 */
public final class CloudUploader {
    private static final CloudUploader INSTANCE = new CloudUploader();

    public final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new com.s.BackendRedirect()).build();
    /** Running calls by tag (or by key for download), so that a caller can cancel one. */
    public HashMap<String, Call> callMap = new HashMap<>();
    /** The state of each local path while it downloads or after it ended. */
    private final Map<String, DownloadState> states = new ConcurrentHashMap<>();

    public static CloudUploader getInstance() {
        return INSTANCE;
    }

    /** The last state of the download to localPath, or null if none ran. */
    public DownloadState getDownloadState(String localPath) {
        return localPath == null ? null : states.get(localPath);
    }

    /** Downloads url to localPath in the background; the listener hears key with every state. */
    public void download(final String key, String url, final String localPath, final DownloadListener listener) {
        DownloadState state = states.get(localPath);
        if (state == DownloadState.START || state == DownloadState.ING) {
            return;
        }
        update(key, localPath, 0, 0, DownloadState.START, listener);
        Call call = client.newCall(new Request.Builder().url(url).build());
        synchronized (callMap) {
            callMap.put(key, call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(key, call);
                update(key, localPath, 0, 0, DownloadState.FAIL, listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok = save(response, localPath, key, listener, null);
                finish(key, call);
                update(key, localPath, 0, 0, ok ? DownloadState.SUCCESS : DownloadState.FAIL, listener);
            }
        });
    }

    /**
     * Downloads url to path on the calling thread; tag names the call for cancelling through
     * callMap.
     */
    public void downloadFile(String url, String path, String tag, ShareCodeManager.DownloadListener listener) {
        listener.onStart();
        Call call = client.newCall(new Request.Builder().url(url).build());
        synchronized (callMap) {
            callMap.put(tag, call);
        }
        boolean ok;
        try {
            ok = save(call.execute(), path, tag, null, listener);
        } catch (IOException e) {
            ok = false;
        }
        finish(tag, call);
        if (ok) {
            listener.onDownloadSuccess();
        } else {
            listener.onDownloadFailed();
        }
    }

    private void finish(String tag, Call call) {
        synchronized (callMap) {
            if (callMap.get(tag) == call) {
                callMap.remove(tag);
            }
        }
    }

    private void update(String key, String localPath, long current, long total, DownloadState state, DownloadListener listener) {
        if (localPath != null) {
            states.put(localPath, state);
        }
        if (listener != null) {
            listener.onDownloadUpdate(key, current, total, state);
        }
    }

    /** Writes the body to path through a temporary file; progress goes to whichever listener is given. */
    private boolean save(Response response, String path, String key, DownloadListener listener,
                         ShareCodeManager.DownloadListener shareListener) {
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            response.close();
            return false;
        }
        File target = new File(path);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File tmp = new File(path + ".tmp");
        long total = body.contentLength();
        long done = 0;
        int lastPercent = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                if (total > 0) {
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        if (listener != null) {
                            update(key, path, done, total, DownloadState.ING, listener);
                        }
                        if (shareListener != null) {
                            shareListener.onDownloadProgress(percent);
                        }
                    }
                }
            }
        } catch (IOException e) {
            tmp.delete();
            return false;
        } finally {
            response.close();
        }
        if (target.exists()) {
            target.delete();
        }
        return tmp.renameTo(target);
    }

    /** Hears each state of a download: key, bytes so far, total bytes, state. */
    public interface DownloadListener {
        void onDownloadUpdate(String key, long current, long total, DownloadState state);
    }
}
