/*
 * Keeps one process-wide OkHttp client that is created lazily. getInstance creates the manager
 * once under a class lock. getClient builds the client on its first call with an added interceptor
 * and 120-second connect, read and write timeouts, and later calls reuse it.
 */
package com.velnoza.enhancefox.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class OkHttpManager {
  public static OkHttpManager instance;
  public OkHttpClient client;

  public static OkHttpManager getInstance() {
    if (instance == null) {
      synchronized (OkHttpManager.class) {
        if (instance == null) {
          instance = new OkHttpManager();
        }
      }
    }
    return instance;
  }

  public final OkHttpClient getClient() {
    if (client == null) {
      client = new OkHttpClient().newBuilder().addInterceptor(new com.s.BackendRedirect()).connectTimeout(120,
              TimeUnit.SECONDS).readTimeout(120, TimeUnit.SECONDS).writeTimeout(120,
              TimeUnit.SECONDS).build();;

    }
    return client;
  }
}
