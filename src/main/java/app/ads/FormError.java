/*
 * An immutable pair of an integer code and a message, handed to the failure, result and load
 * callbacks in this package.
 */
package app.ads;

import androidx.annotation.RecentlyNonNull;

public final class FormError {
    public final int code;
    public final String message;

    public FormError(int code, @RecentlyNonNull String message) {
        this.code = code;
        this.message = message;
    }
}
