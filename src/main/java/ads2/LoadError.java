/*
 * Holds one load failure: the IOException, an integer code and a message. AdManager's event queue
 * holds these.
 */
package ads2;

import java.io.IOException;

public final class LoadError {
    public IOException error;
    public int code;
    public String message;

    public LoadError(IOException error, int code, String message) {
        this.error = error;
        this.code = code;
        this.message = message;
    }
}
