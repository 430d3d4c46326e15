package app.tasks;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.activity.RetouchActivity;

import app.util3.BitmapUtil;

/**
 * Background bitmap work keyed by kind. Kind 13 writes the retouch screen's preview to its
 * backupPath as a PNG when the editor is reset.
 */
public final class BitmapTask implements Runnable {
    public final Object target;
    public final Bitmap bitmap;
    public final int kind;

    public BitmapTask(Object target, Bitmap bitmap, int kind) {
        this.target = target;
        this.bitmap = bitmap;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 13) {
            RetouchActivity activity = (RetouchActivity) target;
            BitmapUtil.saveBitmap(bitmap, activity.backupPath, "png");
        }
    }
}
