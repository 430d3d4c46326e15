package enhance;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.velnoza.enhancefox.model.Project;

import java.io.File;

import app.util3.BitmapUtil;
import editor.ProjectComposite;

/**
 * The composite editor's task: it holds the four results the editor combines, 1 enhanced,
 * 2 colorized, 3 descratched and 4 toon, as the project saved them.
 */
public final class FaceEnhanceTask extends EnhanceTask {

    public Bitmap face1;
    public Bitmap face2;
    public Bitmap face3;
    public Bitmap face4;
    /** The composite's four layer images (projectComposite.firstLayer..fourthLayer), loaded by TaskRunnable3 kind 17. */
    public Bitmap firstLayerBitmap;
    public Bitmap secondLayerBitmap;
    public Bitmap thirdLayerBitmap;
    public Bitmap fourthLayerBitmap;
    /** The result to show; with useOrigin it is the project's original. */
    public Bitmap resultBitmap;
    public boolean useOrigin;

    /** restoreSaved reads the results the project already saved. */
    public FaceEnhanceTask(Project project, boolean restoreSaved, Bitmap original, EnhanceCallback callback) {
        super(project, restoreSaved, original, callback);
        ProjectComposite composite = project.projectComposite;
        if (restoreSaved && composite != null) {
            face1 = decode(composite.enhanceServerResult);
            face2 = decode(composite.colorizeServerResult);
            face3 = decode(composite.descratchServerResult);
            face4 = decode(composite.toonServerResult);
        }
    }

    private static Bitmap decode(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists() ? BitmapUtil.decodeFileUpright(path) : null;
    }

    /** The layer image at path, or current when it is still usable; null when the layer has no file. */
    public Bitmap loadLayer(String path, Bitmap current) {
        if (BitmapUtil.isBitmapValid(current)) {
            return current;
        }
        return decode(path);
    }

    @Override
    public void recycleBitmaps() {
        BitmapUtil.recycleBitmap(face1);
        BitmapUtil.recycleBitmap(face2);
        BitmapUtil.recycleBitmap(face3);
        BitmapUtil.recycleBitmap(face4);
        BitmapUtil.recycleBitmap(original);
        BitmapUtil.recycleBitmap(firstLayerBitmap);
        BitmapUtil.recycleBitmap(secondLayerBitmap);
        BitmapUtil.recycleBitmap(thirdLayerBitmap);
        BitmapUtil.recycleBitmap(fourthLayerBitmap);
        BitmapUtil.recycleBitmap(resultBitmap);
        face1 = face2 = face3 = face4 = original = null;
        firstLayerBitmap = secondLayerBitmap = thirdLayerBitmap = fourthLayerBitmap = resultBitmap = null;
    }
}
