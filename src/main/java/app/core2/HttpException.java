/*
 * Represents a failed HTTP request as an IOException that keeps its status code; every constructor
 * funnels into the three-argument one.
 */
package app.core2;

import androidx.annotation.Nullable;

import java.io.IOException;

/** An {@link IOException} for a failed HTTP request that carries its status code. */
public final class HttpException extends IOException {

  private static final long serialVersionUID = 1L;

  /**
   * Used as the code when only a message is given, so the message then ends with "status code:
   * -1".
   */
  public static final int UNKNOWN = -1;

  private final int statusCode;

  public HttpException(int statusCode) {
    this("Http request failed", statusCode);
  }

  @Deprecated
  public HttpException(String message) {
    this(message, UNKNOWN);
  }

  public HttpException(String message, int statusCode) {
    this(message, statusCode, null);
  }

  public HttpException(String message, int statusCode, @Nullable Throwable cause) {
    super(message + ", status code: " + statusCode, cause);
    this.statusCode = statusCode;
  }

  public int getStatusCode() {
    return statusCode;
  }
}
