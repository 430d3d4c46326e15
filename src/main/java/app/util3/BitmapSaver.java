package app.util3;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import dates.DateFormatUtils;
import app.util3.FileUtil;

/**
 * 保存Bitmap到本地文件
 */
public final class BitmapSaver {
    
    /**
     * 将图片保存成PNG格式
     * @param bm Bitmap对象
     * @param targetPath 保存的路径
     * @return 保存是否成功
     */
    public static boolean saveAsPng(Bitmap bm, String targetPath) {
        // Any exception is logged and gives false instead of being thrown. A partly written file
        // is not removed.
        boolean result = false;
        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
        File saveFile = new File(targetPath);
        FileOutputStream saveImgOut = null;
        try {
            FileUtil.prepareFile(saveFile);
            saveImgOut = new FileOutputStream(saveFile);
            // Changes the caller's bitmap: hasAlpha stays set. Below Q a copy is unpremultiplied,
            // its colours read before the flag changes and written back after, since the flag alone
            // does not convert the pixels; the caller's premultiplied flag is left as it was. The
            // quality of 100 has no effect on PNG, which is lossless.
            bm.setHasAlpha(true);
            boolean previousPremul = bm.isPremultiplied();
            // Android Q 以下保存前关闭预乘，compress完再改回原值
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                int[] pixels = new int[bm.getWidth() * bm.getHeight()];
                bm.getPixels(pixels, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
                bm = bm.copy(bm.getConfig(), true);
                bm.setPremultiplied(false);
                bm.setPixels(pixels, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
            }
            boolean compressed = bm.compress(format, 100, saveImgOut);
            bm.setPremultiplied(previousPremul);
            saveImgOut.flush();
            saveImgOut.close();
            result = compressed;
        } catch (Exception e) {
            Log.e("写图片出错", String.valueOf(e.getMessage()), e);
        } finally {
            if (saveImgOut != null) {
                try {
                    saveImgOut.close();
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }

    public static String timestampNow() {
        // Gives 17 digits, from the four-digit year down to milliseconds.
        String timerStr = DateFormatUtils.getFormat("yyyyMMddHHmmssSSS").format(Calendar.getInstance().getTime());
        return timerStr;
    }
}
