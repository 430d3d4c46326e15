package app.firebase;

import android.content.Context;

/** The app's Firebase instance: its context, usable until it is deleted. */
public final class AppInstance {
    public final Context context;
    private volatile boolean deleted;

    public AppInstance(Context context) {
        this.context = context;
    }

    public void delete() {
        deleted = true;
    }

    /** Throws once the instance has been deleted. */
    public void ensureActive() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }
}
