/*
 * Prepares feedback images and uploads them to a support server. compressImage downsamples any
 * image whose shorter side exceeds 720 px into a PNG under the compress directory. getDeviceId
 * supplies a random UUID that is kept in SharedPreferences and then cached in the instance. upload
 * posts a file as multipart form data through ApiClient's OkHttp client, and UploadCallback relays
 * the outcome to an UploadListener. A lazily created singleton holds the cached device id and the
 * other per-app fields.
 */
package feedback;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.AppContext;

import com.prilaren.feedback.http.response.UploadResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import util.FileUtil;
import api.ApiClient;
import api.ResponseHandler;
import api.SubmitError;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class FeedbackUploader {
    
    /**
     * Declared volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    public static volatile FeedbackUploader instance;
    
    public static FeedbackUploader getInstance() {
        // The unlocked check avoids taking the class lock once an instance exists. The second
        // check inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (FeedbackUploader.class) {
                if (instance == null) {
                    instance = new FeedbackUploader();
                }
            }
        }
        return instance;
    }
    
    public String deviceId;
    public String extraInfo;
    /** How the support server knows this app: its package name. */
    public String appTag = AppContext.context == null ? null : AppContext.context.getPackageName();

    /**
     * Returns the input path unchanged when the shorter side is at most 720 px, or when
     * prepareFile throws an IOException. Otherwise it returns the path of a file in the compress
     * directory that has the same name as the input.
     */
    public static String compressImage(Context context, String imgPath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 指定只要解码出图片的大小参数即可
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgPath, options);

            // 不大于 720, 就不压缩
            int min = Math.min(options.outWidth, options.outHeight);
            if (min <= 720) {
                return imgPath;
            }
            
            // Only the last '/'-separated segment names the output, so two inputs with the same
            // file name overwrite each other's compressed copy.
            String[] split = imgPath.split("/");
            String imgName = split[split.length - 1];
            File compressFile = new File(getCompressDir(context) + "/" + imgName);
            FileUtil.prepareFile(compressFile);
            
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgPath, options);

            options.inJustDecodeBounds = false;
            float targetMin = 720f;
            // The sample size is the shorter side divided by 720 and rounded. For example, a
            // 4000x3000 image gives 3000/720 = 4.17, which rounds to 4. The max with 1 keeps the
            // value from ever dropping below 1.
            options.inSampleSize = Math.max(1, Math.round(min / targetMin));

            Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
            if (bitmap != null) {
                if (compressFile.exists()) {
                    compressFile.delete();
                }
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(compressFile);
                    // PNG is lossless, so Bitmap.compress ignores the quality argument of 90.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                    fos.close();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return compressFile.getAbsolutePath();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return imgPath;
    }
    
    public interface UploadListener {
        void onError(SubmitError error);
        void onUploaded(UploadResponse response);
    }
    
    /**
     * Synchronized so that concurrent first calls on one instance create and store only one UUID.
     * AppContext.context must be set before the first call.
     */
    public final synchronized String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            SharedPreferences sp = AppContext.context.getSharedPreferences("feedback_config", Context.MODE_PRIVATE);
            String value = sp.getString("device_uuid", null);
            // When no stored value exists, or the stored value is empty, a new random UUID is
            // generated and persisted with apply(), which writes in the background.
            if (TextUtils.isEmpty(value)) {
                value = UUID.randomUUID().toString();
                sp.edit().putString("device_uuid", value).apply();
            }
            deviceId = value;
        }
        return deviceId;
    }

    /** The guest token of the support server: this device's feedback id. */
    public final String getToken() {
        return getDeviceId();
    }

    /**
     * A missing file is reported synchronously on the caller's thread through the callback. An
     * existing file is sent asynchronously, and ResponseHandler routes the reply to the same
     * callback.
     */
    public final void upload(File imageFile, UploadListener listener) {
        ApiClient apiClient = ApiClient.instance;
        UploadCallback callback = new UploadCallback(listener);
        if (!imageFile.exists()) {
            callback.onFailure(SubmitError.ResponseError, "\u6587\u4ef6\u4e22\u5931");
        } else {
            String name = imageFile.getName();
            // 文件名为空或扩展名为 png 时按 png 上传
            boolean isPng = true;
            if (!TextUtils.isEmpty(name)) {
                // For example, "shot.jpg" gives extStart 5 and "jpg", so the file goes as
                // image/jpeg. A name without a dot gives extStart 0 and compares the whole name.
                // The comparison is case-sensitive, so "A.PNG" also goes as image/jpeg.
                int extStart = name.lastIndexOf(".") + 1;
                if (extStart <= name.length()) {
                    isPng = TextUtils.equals(name.substring(extStart), "png");
                }
            }
            RequestBody fileBody = RequestBody.create(isPng ? MediaType.parse("image/png") : MediaType.parse("image/jpeg"),
                    imageFile);
            // The server receives the file as the form field "file", under the file's own name.
            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", imageFile.getName(), fileBody).build();
            Request request = new Request.Builder().url("https://support.example/file/upload/v2").post(body)
                    .build();
            apiClient.httpClient.newCall(request).enqueue(new ResponseHandler(callback));
        }
    }

    /**
     * The media and compress directories are siblings under the app's private files directory,
     * both inside "feedback".
     */
    public static String getMediaDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/feedback/media";
    }

    public static String getCompressDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/feedback/compress";
    }
    
}
