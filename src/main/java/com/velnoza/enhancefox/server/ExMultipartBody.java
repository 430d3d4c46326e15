/*
 * Wraps an OkHttp request body so that writing it to the network reports how far the write has
 * got. Content type and length come straight from the wrapped body. writeTo routes the wrapped
 * body's bytes through a counting sink. That sink turns the running total into a fraction for a
 * listener and into an integer percent stored on a video task, which is announced on the default
 * EventBus.
 */
package com.velnoza.enhancefox.server;

import androidx.annotation.Nullable;

import com.velnoza.enhancefox.manager.UploadProgress;
import com.velnoza.enhancefox.model.VideoServerTask;
import com.velnoza.enhancefox.model.event.UploadProgressEvent;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class ExMultipartBody extends RequestBody {

    /**
     * Set only by the listener constructor and left null otherwise, so the write loop checks it
     * before each report; videoServerTask follows the same rule with its own constructor.
     */
    private UploadProgress.ProgressListener mProgressListener;

    private VideoServerTask videoServerTask;
    private RequestBody mRequestBody;

    public ExMultipartBody(MultipartBody multipartBody, VideoServerTask videoServerTask) {
        this.mRequestBody = multipartBody;
        this.videoServerTask = videoServerTask;
    }

    public ExMultipartBody(MultipartBody multipartBody, UploadProgress.ProgressListener mProgressListener) {
        this.mRequestBody = multipartBody;
        this.mProgressListener = mProgressListener;
    }

    public ExMultipartBody(MultipartBody multipartBody) {
        this.mRequestBody = multipartBody;
    }

    // 1、重写调用实际的请求体的contentType
    @Override
    @Nullable
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    // 2、重写调用实际的请求体的contentLength
    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    // 3、重写进行写入
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once before writing; when it is 0, every report is skipped, which avoids dividing
        // by zero.
        final long totalLength = contentLength();
        ForwardingSink forwardingSink = new ForwardingSink(sink) {
            private long mWritten;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                mWritten += byteCount;
                if (totalLength != 0) {
                    if (mProgressListener != null) {
                        mProgressListener.onProgress(mWritten * 1.0f / totalLength);
                    }
                    if (videoServerTask != null) {
                        int oldProgress = videoServerTask.progress;
                        // The percent is truncated: 1999 of 2000 bytes gives 0.9995 × 100 = 99.95,
                        // stored as 99.
                        videoServerTask.progress = (int) (mWritten * 1.0f / totalLength * 100);
                        // Posting only on a change means one event per whole-percent step instead
                        // of one per written chunk.
                        if (videoServerTask.progress != oldProgress) {
                            EventBus.getDefault().post(new UploadProgressEvent(videoServerTask));

                        }
                    }
                }
                 super.write(source, byteCount);
            }
        };
        BufferedSink bufferedSink = Okio.buffer(forwardingSink);
        // 写入
        mRequestBody.writeTo(bufferedSink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush();
    }
}
