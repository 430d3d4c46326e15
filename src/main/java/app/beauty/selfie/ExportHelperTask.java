package app.beauty.selfie;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.util.Size;

import com.prilaren.prettyo.activity.BeautyEditActivity;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.beauty2.ImageDrawer;
import app.util3.EditSession;
import app.util3.MediaUtil;
import listener2.ValueReceiver;
import app.util3.BitmapUtil;

/**
 * Exports what the beauty editor's drawer shows: on the GL thread the drawn frame is read back into
 * EditSession's result and saved in the project folder; the callback then gets the file's path on
 * the main thread (null when nothing could be read or saved).
 */
public final class ExportHelperTask {
    public final BeautyEditActivity activity;
    public ImageDrawer imageDrawer;

    public ExportHelperTask(BeautyEditActivity activity) {
        this.activity = activity;
    }

    /** An export is dropped once the screen is finishing or gone. */
    public boolean isCancelled() {
        return activity.isFinishing() || activity.isDestroyed();
    }

    /** isSave: the full save (the result is also kept as EditSession's result); else a preview export. */
    public void export(boolean isSave, ValueReceiver callback) {
        ImageDrawer drawer = imageDrawer;
        if (drawer == null) {
            activity.runOnUiThread(() -> callback.receive(null));
            return;
        }
        drawer.queueRender(() -> {
            String path = null;
            Size size = drawer.getPreviewSize();
            int width = size.getWidth();
            int height = size.getHeight();
            if (width > 0 && height > 0) {
                ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
                GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
                Bitmap drawn = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                drawn.copyPixelsFromBuffer(pixels);
                // GL rows start at the bottom.
                Matrix flip = new Matrix();
                flip.preScale(1f, -1f);
                Bitmap result = Bitmap.createBitmap(drawn, 0, 0, width, height, flip, false);
                drawn.recycle();
                String mimeType = activity.project.saveMimeType;
                String dir = MediaUtil.projectsDir + File.separator + activity.project.id;
                new File(dir).mkdirs();
                String file = dir + File.separator + ("jpeg".equals(mimeType) ? "selfie_export.jpg" : "selfie_export.png");
                if (BitmapUtil.saveBitmap(result, file, mimeType)) {
                    path = file;
                }
                if (isSave) {
                    EditSession.getInstance().resultBitmap = result;
                }
            }
            String exported = path;
            activity.runOnUiThread(() -> callback.receive(exported));
        });
    }
}
