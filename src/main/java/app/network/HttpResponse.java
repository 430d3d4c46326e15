/*
 * Wraps an open HttpURLConnection and turns a non-2xx status into an error message built from the
 * URL, the status code and the error body; close disconnects the connection.
 */
package app.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import app.anim.util.Logs;

public final class HttpResponse implements Closeable {
  @NonNull public final HttpURLConnection connection;

  public HttpResponse(@NonNull HttpURLConnection connection) {
    this.connection = connection;
  }

  @Nullable public String getErrorMessage() {
    boolean success;
    try {
      // Integer division keeps only the status class: 204/100 is 2, so the message is null, while
      // 404/100 is 4. A status code that can't be read counts as failure.
      success = connection.getResponseCode() / 100 == 2;
    } catch (IOException e) {
      success = false;
    }

    try {
      return success ? null : "Unable to fetch " + connection.getURL() + ". Failed with " + connection.getResponseCode() + "\n" + readErrorStream(connection);
    } catch (IOException e) {
      Logs.warnWithThrowable("get error failed ",e);
      // This is reached when the second getResponseCode call or reading the error body throws, and
      // the exception's own message is returned instead.
      return e.getMessage();
    }
  }

  public String readErrorStream(HttpURLConnection connection) throws IOException {
    InputStream errorStream = connection.getErrorStream();
    if (errorStream == null) {
      // A null error stream gives an empty body, so the message ends right after the status line.
      return "";
    }
    BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream));
    final StringBuilder bodyBuilder = new StringBuilder();
    try {
      String line = reader.readLine();
      while (line != null) {
        bodyBuilder.append(line);
        // Each line gets its newline back, because readLine strips it.
        bodyBuilder.append('\n');
        line = reader.readLine();
      }
    }
    catch (Exception exception) {
      throw exception;
    } finally {
      try {
        reader.close();
      } catch (Exception exception) {
      }
    }
    return bodyBuilder.toString();
  }

  @Override public void close() {
    connection.disconnect();
  }
}
