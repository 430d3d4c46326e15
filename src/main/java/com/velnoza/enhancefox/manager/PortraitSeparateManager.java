/*
 * Sends a bitmap to a remote body-segmentation service and returns either a person mask or the
 * cut-out foreground through a ResultDispatcher. Both entry points check the bitmap and then run
 * blocking work on ThreadUtil. Each worker fetches and caches an access token, posts the JPEG as a
 * Base64 form field, and decodes a Base64 image from the JSON reply. The mask path halves the
 * image, combines the label map with the source pixels and scales the result back up.
 */
package com.velnoza.enhancefox.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Base64;
import android.util.Log;

import app.signing.Base64Decoder;
import json.JsonData;
import json.JsonHelper;
import app.segment.ResultDispatcher;
import util.ThreadUtil;
import webapi.Base64Encoder;
import app.util3.ImageUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PortraitSeparateManager {
    private static final String TAG = "PortraitSeparateManager";

    /**
     * Created eagerly; its cached token is shared by every request.
     */
    public static PortraitSeparateManager instance = new PortraitSeparateManager();

    private PortraitSeparateManager() {
    }

    private final String BAIDU_API_KEY = "YOUR_BAIDU_API_KEY";
    private final String BAIDU_SECRET_KEY = "YOUR_BAIDU_SECRET_KEY";
    /**
     * Cached across calls and threads; null or empty means the next worker fetches a new token
     * before posting.
     */
    private String accessToken = null;

    /**
     * JPEG at quality 50, then Base64 with NO_WRAP, so the form value has no line breaks.
     */
    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Callers must pass an object that is also a ResultDispatcher, because every result is
     * delivered through that cast. A null or recycled bitmap fails at once on the calling thread.
     */
    public void separatePortraitWithBitmap(final Bitmap bitmap, final PortraitCallback portraitCallback) {
        if (bitmap != null && !bitmap.isRecycled()) {
            ThreadUtil.execute(() -> separatePortrait(portraitCallback, bitmap));
            return;
        }
        ((ResultDispatcher) portraitCallback).onResult(false, null);
    }

    public void segPortraitWithBitmap(final Bitmap bitmap, final PortraitCallback portraitCallback) {
        if (bitmap == null) {
            ((ResultDispatcher) portraitCallback).onResult(false, null);
            return;
        }
        ThreadUtil.execute(() -> segPortrait(portraitCallback, bitmap));
    }

    private void separatePortrait(final PortraitCallback portraitCallback, Bitmap bitmap) {
        if (accessToken == null || accessToken.length() == 0) {
            accessToken = syncGetBaiduToken();
            if (accessToken == null) {
                ((ResultDispatcher) portraitCallback).onResult(false, null);
                return;
            }
        }
        // Integer halving rounds down, so 1001x801 becomes 500x400. The label map is later scaled
        // to these dimensions before pixels are compared.
        final Bitmap resampleBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, false);

        if (resampleBitmap == null) {
            ((ResultDispatcher) portraitCallback).onResult(false, null);
            return;
        }

        try {
            // The JPEG Base64 text passes through the project's decode and encode helpers. It is
            // then URL-encoded in UTF-8, because Base64's plus, slash and equals signs are
            // reserved in form bodies.
            String input = String.format("&image=%s", URLEncoder.encode(Base64Encoder.encode(Base64Decoder.decode(bitmapToString(resampleBitmap))), "UTF-8"));
            final JsonData output_parseObject = JsonHelper.parseObject(ImageUtil.postForm("https://aip.baidubce.com/rest/2.0/image-classify/v1/body_seg", accessToken, input));

            // A missing or empty labelmap field is treated as a failed segmentation.
            if (!output_parseObject.containsKey("labelmap") || output_parseObject.getString("labelmap").length() == 0) {
                ((ResultDispatcher) portraitCallback).onResult(false, null);
                return;
            }


            byte[] input_byte = Base64.decode(output_parseObject.getString("labelmap"), Base64.DEFAULT);
            Bitmap smallMaskBitmap = BitmapFactory.decodeByteArray(input_byte, 0, input_byte.length);

            // Resizing to the upload's size gives both pixel arrays the same length, which the
            // loop below relies on. scaleImage also recycles the decoded label map.
            Bitmap maskBitmap = scaleImage(smallMaskBitmap, resampleBitmap.getWidth(), resampleBitmap.getHeight(), true, true);
            if (maskBitmap == null) {
                ((ResultDispatcher) portraitCallback).onResult(false, null);
                return;
            }

            int[] pixels1 = new int[resampleBitmap.getWidth() * resampleBitmap.getHeight()];
            resampleBitmap.getPixels(pixels1, 0, resampleBitmap.getWidth(), 0, 0, resampleBitmap.getWidth(), resampleBitmap.getHeight());
            // The pixels are already copied, so the half-size bitmap can be freed early. The catch
            // blocks check isRecycled for this reason.
            resampleBitmap.recycle();

            int[] pixels0 = new int[maskBitmap.getWidth() * maskBitmap.getHeight()];
            maskBitmap.getPixels(pixels0, 0, maskBitmap.getWidth(), 0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());

            // Pixels that are not black in the label map and set in the source become opaque black, the rest clear
            int length = pixels0.length;
            for (int i = 0; i < length; i++) {
                if (pixels0[i] != -16777216 && pixels1[i] != 0) {
                    pixels0[i] = -16777216;
                } else {
                    pixels0[i] = 0;
                }
            }

            maskBitmap.setPixels(pixels0, 0, maskBitmap.getWidth(), 0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
            // Scales the mask back to the caller's bitmap size and recycles the half-size mask.
            final Bitmap _test = scaleImage(maskBitmap, bitmap.getWidth(), bitmap.getHeight(), true, true);
            if (_test == null) {
                ((ResultDispatcher) portraitCallback).onResult(false, null);
                return;
            }
            ((ResultDispatcher) portraitCallback).onResult(true, _test);
        } catch (Exception ex) {
            if (!resampleBitmap.isRecycled()) {
                resampleBitmap.recycle();
            }
            Log.e(TAG, "separatePortraitWithBitmap: throwEx=" + ex.getMessage());
            ((ResultDispatcher) portraitCallback).onResult(false, null);
        } catch (Error er) {
            // Error is caught as well, so an allocation failure while handling bitmaps still frees
            // the half-size copy and reports false.
            if (!resampleBitmap.isRecycled()) {
                resampleBitmap.recycle();
            }
            Log.e(TAG, "separatePortraitWithBitmap: throwEr=" + er.getMessage());
            ((ResultDispatcher) portraitCallback).onResult(false, null);
        }
    }


    /**
     * Sends the bitmap at full size and returns the service's foreground image as decoded, with no
     * local pixel work. Exceptions report false, but Errors are not caught here.
     */
    private void segPortrait(final PortraitCallback portraitCallback, Bitmap bitmap) {
        if (accessToken == null || accessToken.length() == 0) {
            accessToken = syncGetBaiduToken();
            if (accessToken == null) {
                ((ResultDispatcher) portraitCallback).onResult(false, null);
                return;
            }
        }

        try {
            String input = String.format("&image=%s", URLEncoder.encode(Base64Encoder.encode(Base64Decoder.decode(bitmapToString(bitmap))), "UTF-8"));
            final JsonData output_parseObject = JsonHelper.parseObject(ImageUtil.postForm("https://aip.baidubce.com/rest/2.0/image-classify/v1/body_seg", accessToken, input));

            if (!output_parseObject.containsKey("foreground") || output_parseObject.getString("foreground").length() == 0) {
                ((ResultDispatcher) portraitCallback).onResult(false, null);
                return;
            }


            byte[] input_byte = Base64.decode(output_parseObject.getString("foreground"), Base64.DEFAULT);
            Bitmap _test = BitmapFactory.decodeByteArray(input_byte, 0, input_byte.length);
            if (_test == null) {
                ((ResultDispatcher) portraitCallback).onResult(false, null);
                return;
            }
            ((ResultDispatcher) portraitCallback).onResult(true, _test);
        } catch (Exception ex) {
            ((ResultDispatcher) portraitCallback).onResult(false, null);
        }
    }

    /**
     * Resizes to exactly width by height without filtering. It returns null for a missing or
     * recycled input or on any Throwable. With isKeepNew the scaled result is redrawn into a fresh
     * ARGB_8888 bitmap. With isRecycleOld the input is recycled unless it is the returned object.
     */
    public static Bitmap scaleImage(Bitmap bitmap, int width, int height, boolean isKeepNew, boolean isRecycleOld) {
        try {
            if (bitmap == null || bitmap.isRecycled()) {
                return null;
            }
            Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
            if (isKeepNew) {
                // Copy into a new ARGB_8888 bitmap
                Bitmap keptBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(keptBitmap);
                canvas.drawBitmap(newBitmap, 0.0f, 0.0f, null);
                newBitmap.recycle();
                newBitmap = keptBitmap;
            }
            // The identity check keeps the input from being recycled when it is itself the
            // returned bitmap, which can happen without isKeepNew when the size is unchanged.
            if (isRecycleOld && newBitmap != bitmap) {
                bitmap.recycle();
            }
            return newBitmap;
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Makes a blocking client-credentials token request built from the key fields. It returns the
     * access_token field of the JSON reply, or null after logging if the connection, read or parse
     * fails, and it disconnects in finally.
     */
    private String syncGetBaiduToken() {
        HttpURLConnection connection = null;
        try {
            String url = "https://aip.baidubce.com/oauth/2.0/token?grant_type=client_credentials&client_id=" + BAIDU_API_KEY + "&client_secret=" + BAIDU_SECRET_KEY;
            URL realUrl = new URL(url);
            // 打开和URL之间的连接
            connection = (HttpURLConnection) realUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            // 获取所有响应头字段
            Map<String, List<String>> map = connection.getHeaderFields();
            // 遍历所有的响应头字段
            for (String key : map.keySet()) {
                System.err.println(key + "--->" + map.get(key));
            }
            // 定义 BufferedReader输入流来读取URL的响应
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                String line = "";
                String result = "";
                // Lines are joined without separators, which is harmless for JSON because newlines
                // between tokens are only whitespace.
                while ((line = in.readLine()) != null) {
                    result += line;
                }
                JSONObject jsonObject = new JSONObject(result);
                // getString throws if the key is absent; that lands in the catch and yields null.
                String access_token = jsonObject.getString("access_token");
                return access_token;
            }
        } catch (Exception ex) {
            Log.e(TAG, "syncGetBaiduToken: ", ex);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return null;
    }

    /**
     * Returns the cached token, which stays null until a worker has fetched one successfully.
     */
    public String getAccessToken() {
        return accessToken;
    }


    /**
     * Declares no methods; results are delivered by casting the callback to ResultDispatcher.
     */
    public interface PortraitCallback {
    }
}
