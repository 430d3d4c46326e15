/*
 * Starts asynchronous GET requests on the shared OkHttp client and hands failures to a caller's
 * listener. Each request carries a User-Agent from FrameListener and is enqueued with a
 * ResponseCallback, which later parses the body according to the type token and calls onSuccess or
 * onError.
 */
package com.velnoza.enhancefox.http;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.core.type.TypeReference;

import errors.RequestError;
import network.FrameListener;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class HttpUtil {
  public static <T> void enqueueGet(String url,
                                    TypeReference<T> typeReference,
                                    @NonNull ResponseListener<? super T> listener) {
    try {
      OkHttpClient client = OkHttpManager.getInstance().getClient();
      Request request = new Request.Builder().url(url).get().addHeader("User-Agent", FrameListener.getInstance().getUserAgent()).build();
      // The listener is called later on an OkHttp dispatcher thread, not on the thread that called
      // enqueueGet.
      client.newCall(request).enqueue(new ResponseCallback(url, listener, typeReference));
    } catch (Exception e) {
      // Failures before enqueueing, such as a malformed URL rejected by the builder, reach onError
      // at once on the calling thread.
      listener.onError(new RequestError(e.getMessage()));
    }
  }

  /**
   * A null listener is tolerated here, so callers may pass none.
   */
  public static void reportError(Exception e, ResponseListener listener) {
    if (listener != null) {
      listener.onError(new RequestError(e.getMessage()));
    }
  }

  public interface ResponseListener<T> {
    void onSuccess(T result);
    void onError(RequestError error);
  }
}
