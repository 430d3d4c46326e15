/*
 * Opens an HttpURLConnection for a URL, issues a GET and connects, returning it wrapped in an
 * HttpResponse, whose close disconnects.
 */
package app.network;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpFetcher {

  public HttpFetcher() {
  }

  @NonNull public HttpResponse fetch(@NonNull String url) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    connection.setRequestMethod("GET");
    connection.connect();
    return new HttpResponse(connection);
  }
}
