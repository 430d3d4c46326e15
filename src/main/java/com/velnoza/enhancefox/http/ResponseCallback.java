/*
 * Turns the outcome of an OkHttp call into a call on a HttpUtil listener. Transport failures and
 * non-2xx responses go to FrameListener and then to onError. A successful body is read as text,
 * converted to the type held by the stored token, and passed to onSuccess.
 */
package com.velnoza.enhancefox.http;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.utils.JsonUtil;

import network.FrameListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResponseCallback implements Callback {
  public final String url;
  public final HttpUtil.ResponseListener listener;
  public final TypeReference typeReference;

  @Override
  public final void onFailure(@NonNull Call call, @NonNull IOException exception) {
    // No response exists on this path, so -1 is passed where the other path passes the HTTP status
    // code.
    FrameListener.getInstance().onRequestFailed(exception, -1, this.url);
    HttpUtil.reportError(exception, this.listener);
  }

  @Override
  public final void onResponse(@NonNull Call call, @NonNull Response response) {
    try {
      if (!response.isSuccessful()) {
        // This report comes before the body check, so a failed response with no body still reaches
        // FrameListener.
        FrameListener.getInstance().onRequestFailed(null, response.code(), this.url);
      }
      ResponseBody responseBody = response.body();
      if (responseBody == null) {
        HttpUtil.reportError(new NullPointerException("Response body is Null"), this.listener);
        return;
      }
      if (!response.isSuccessful()) {
        responseBody.close();
        HttpUtil.reportError(new Exception(response.message() + ": " + this.url), this.listener);
        return;
      }
      String s = responseBody.string();
      TypeReference tr = this.typeReference;
      Object result;
      // Types are compared by identity: a token such as HttpUtil$1 yields String.class, so the raw
      // text is passed through without parsing, while org.json types are built directly and
      // anything else goes through JsonUtil.
      if (tr.getType() == String.class) {
        result = s;
      } else if (tr.getType() == JSONObject.class) {
        result = new JSONObject(s);
      } else if (tr.getType() == JSONArray.class) {
        result = new JSONArray(s);
      } else {
        result = JsonUtil.readValue(s, tr);
      }
      this.listener.onSuccess(result);
    } catch (Exception e) {
      // This also catches exceptions thrown by onSuccess itself, so a listener can get onError
      // after onSuccess.
      HttpUtil.reportError(e, this.listener);
    }
  }

  public ResponseCallback(String url, HttpUtil.ResponseListener listener, TypeReference typeReference) {
    this.url = url;
    this.listener = listener;
    this.typeReference = typeReference;
  }
}
