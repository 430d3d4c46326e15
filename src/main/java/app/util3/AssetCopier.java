/*
 * Copies files out of the app's bundled assets onto the file system, using one AssetManager taken
 * from the application context. copyAssets walks an asset path recursively: it creates a directory
 * for each listing, streams each single file, and reports whether every piece succeeded.
 * assetExists and openAsset check for or open one asset.
 */
package app.util3;

import android.content.Context;
import android.content.res.AssetManager;

import com.velnoza.enhancefox.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.util3.FileUtil;

public final class AssetCopier {
    public final static Context appContext = BaseApplication.appContext;
    
    /**
     * Must stay after appContext: building INSTANCE runs the assets initializer, which reads
     * appContext, and static fields are set in declaration order.
     */
    public final static AssetCopier INSTANCE = new AssetCopier();

    public static boolean assetExists(Context context, String assetName) {
        try {
            InputStream stream = context.getResources().getAssets().open(assetName);
            stream.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
    
    public AssetManager assets = appContext.getAssets();

    /**
     * Returns null when the asset cannot be opened; the caller owns the stream and must close it.
     */
    public final InputStream openAsset(String name) {
        try {
            return assets.open(name);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
    
    public final boolean copyAssets(String oldPath, String newPath) {

        boolean ret = true;

        try {
            String[] fileNames = assets.list(oldPath);//获取assets目录下的所有文件及目录名
            // list gives no entries for a plain file, so a zero-length listing takes the file
            // branch.
            if (fileNames.length > 0) {//如果是目录
                File file = new File(newPath);
                file.mkdirs();//递归创建目标文件夹
                for (String fileName : fileNames) {
                    // &= keeps copying the other children after one fails, but makes the overall
                    // result false.
                    ret &= copyAssets(oldPath + "/" + fileName, newPath + "/" + fileName);
                }
            } else {//如果是文件
                File newFile = new File(newPath);
                // An existing target is left as it is and counts as success, so a rerun does not
                // overwrite it.
                if (newFile.exists()) {
                    return true;
                }

                InputStream is = appContext.getAssets().open(oldPath);
                try {
                    FileOutputStream fos = new FileOutputStream(FileUtil.createFile(newPath));
                    try {
                        byte[] buffer = new byte[1024];
                        int byteCount = 0;
                        while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                            fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                        }
                        fos.flush();//刷新缓冲区
                    } finally {
                        fos.close();
                    }
                } finally {
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }
}
