/*
 * Holds one bitmap edit for EditHistory. The int constructor makes a type 2 step that carries only
 * a layer, and its bitmaps are set afterwards. The path constructor makes a type 3 step that names
 * stored image files.
 */
package editor.history;

import android.graphics.Bitmap;

public class BitmapStep extends EditStep {
    public Bitmap beforeBitmap;
    public Bitmap afterBitmap;
    public String beforePath;
    public String afterPath;
    public String maskPath;
    public String previewPath;
    public String resultPath;
    public String savedPath;
    public int layer;


    public BitmapStep(int i) {
        super(2);
        layer = i;
    }

    public BitmapStep(String str, String str2, String str3, String str4, String str5, int i) {
        super(3);
        savedPath = null;
        beforePath = str;
        afterPath = str2;
        maskPath = str3;
        previewPath = str4;
        resultPath = str5;
        layer = i;
    }
}
