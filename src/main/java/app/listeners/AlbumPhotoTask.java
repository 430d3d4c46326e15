/*
 * Runnable that either starts a download of an album photo or decodes it into a bitmap of about
 * 2048 pixels per side at most and opens FaceAnimActivity with it. Mode 0 calls photo.downloadFile
 * with a TaskCallback in mode 0. Any other mode decodes on the calling thread. Model photos are
 * decoded from their file path, and other photos from a content Uri on the Android Q path or by a
 * scaled file decode otherwise. The decoded bitmap goes to the next screen through the ImageEngine
 * singleton, while the intent carries only the path, the bitmap's size and flags.
 */
package app.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.activity.FaceAnimActivity;
import com.velnoza.enhancefox.bean.Photo;

import java.io.FileDescriptor;
import java.io.IOException;

import engine.ImageEngine;
import app.util3.BitmapUtil;
import app.util3.UriUtil;

public final class AlbumPhotoTask implements Runnable {
    /**
     * 0 downloads the photo; every other value decodes it and launches the next screen.
     */
    public final int mode;
    public final AlbumActivity activity;
    public final Photo photo;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                AlbumActivity activity = this.activity;
                Photo photo = this.photo;
                Object obj = AlbumActivity.decodeLock;
                photo.downloadFile(new TaskCallback(activity, photo, 0));
                return;
            default:
                activity = this.activity;
                photo = this.photo;
                obj = AlbumActivity.decodeLock;
                String path;
                Bitmap sourceBitmap;
                if (photo.isModel()) {
                    path = photo.getPath();
                    sourceBitmap = BitmapUtil.decodeFileToMaxSize(path, 2048.0f);
                } else {
                    path = photo.getPath();
                    Uri uri = Uri.parse(path);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    if (UriUtil.isAndroidQ()) {
                        sourceBitmap = null;
                        options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        ParcelFileDescriptor fd = null;
                        try {
                            fd = BaseApplication.appContext.getContentResolver().openFileDescriptor(uri, "r");
                            if (fd != null && fd.getFileDescriptor() != null) {
                                FileDescriptor fileDescriptor = fd.getFileDescriptor();
                                // This first pass only reads the image bounds into
                                // options.outWidth and outHeight; a bitmap is normally not
                                // returned, but any that is gets recycled.
                                Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                                if (bitmap != null) {
                                    bitmap.recycle();
                                }
                                // Cleared so that the second decode on the same descriptor returns
                                // pixels.
                                options.inJustDecodeBounds = false;
                                int squareSize;
                                int degree = BitmapUtil.getUriRotation(uri);
                                int width = options.outWidth;
                                int height = options.outHeight;
                                // For a 90 or 270 degree rotation the bounds are swapped, so the
                                // sample size is worked out on the size as shown after rotation.
                                if (degree % 180 != 0) {
                                    options.outWidth = height;
                                    options.outHeight = width;
                                    width = options.outWidth;
                                    height = options.outHeight;
                                }
                                squareSize = 1;
                                float MAX_SIZE = 2048.0f;
                                // The larger side picks the sample size. Example: 5000 by 3000
                                // gives round(5000 / 2048) = 2, so roughly 2500 by 1500 is
                                // decoded.
                                if (width >= height && width > MAX_SIZE) {
                                    squareSize = Math.round(((float) width) / 2048.0f);
                                } else if (width < height && height > 2048) {
                                    squareSize = Math.round(((float) height) / 2048.0f);
                                }
                                if (squareSize <= 0) {
                                    squareSize = 1;
                                }
                                options.inSampleSize = squareSize;
                                sourceBitmap = BitmapUtil.decodeFileDescriptorRotated(fileDescriptor, options, degree);
                            }
                        } catch (Exception e) {
                            // Any failure leaves sourceBitmap null, so the check below launches
                            // nothing.
                            e.printStackTrace();
                            sourceBitmap = null;
                        } finally {
                            // Closed in finally whether decoding succeeded or threw; the bitmap is
                            // already decoded by this point.
                            if (fd != null) {
                                try {
                                    fd.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Sampling alone can leave a side above 2048, as in the 2500 by 1500
                        // example, so such a bitmap is then passed to scaleAndCrop with a 2048 by
                        // 2048 limit.
                        if (sourceBitmap != null
                                && (sourceBitmap.getWidth() > 2048.0f || sourceBitmap.getHeight() > 2048.0f)) {
                            sourceBitmap = BitmapUtil.scaleAndCrop(sourceBitmap, (int) 2048.0f, (int) 2048.0f, 4, true);
                        }
                    } else {
                        options.inJustDecodeBounds = false;
                        sourceBitmap = BitmapUtil.decodeFileScaled(path, (int) 2048.0f, new String[]{"png"});
                    }
                }
                // An invalid or null bitmap ends the task with no message and no new screen.
                if (BitmapUtil.isBitmapValid(sourceBitmap)) {
                    ImageEngine.getInstance().setBitmap(sourceBitmap);
                    Intent intent = new Intent(activity, FaceAnimActivity.class);
                    intent.putExtra("photoPath", photo.getPath());
                    intent.putExtra("albumImageW", sourceBitmap.getWidth());
                    intent.putExtra("albumImageH", sourceBitmap.getHeight());
                    intent.putExtra("fromPlace", "ALBUM");
                    intent.putExtra("isModel", photo.isModel());
                    intent.putExtra("faceAnim", activity.faceAnim);
                    activity.startActivity(intent);
                    return;
                }
                return;
        }
    }

    /**
     * Argument order is activity, photo, then mode.
     */
    public AlbumPhotoTask(AlbumActivity albumActivity, Photo photo, int i) {
        this.mode = i;
        this.activity = albumActivity;
        this.photo = photo;
    }
}
