/*
 * Exposes the library's default error handler as a shared constant.
 */
package app.runtime;

import com.applovin.exoplayer2.d.x_2;

public class ErrorHandlers {

    public static final x_2 defaultHandler = x_2.DEFAULT_ERROR_HANDLER;
}
