/*
 * Helpers with no shared state: two methods resize a rectangle in place to a target aspect ratio,
 * postForm sends a form-encoded POST and returns the body, and splitNumberUnit separates the first
 * number from its text.
 */
package app.util3;

import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ImageUtil {

    public static String lastUrl;
    public static Uri lastUri;

    public static void fitRectMin(RectF rect, float bw, float bh) {
        float cw = rect.width();
        float ch = rect.height();

        // A zero, negative or NaN width or height leaves the rect untouched, which also keeps the
        // divisions below finite.
        if (!(cw > 0 && ch > 0)) {
            return;
        }

        // The smaller ratio keeps one side and lengthens the other, giving a box of aspect bw:bh
        // that encloses the rect: 100x200 with 50x50 gives scale 0.25 and a 200x200 box. Right and
        // bottom are truncated to whole numbers.
        float scale = Math.min(bw / cw, bh / ch);

        float nw = bw / scale;
        float nh = bh / scale;
        float sdx = android.support.v4.media.TextHelpers.centredOffset(cw, nw, 2.0F, rect.left);
        rect.left = sdx;
        float sdy = android.support.v4.media.TextHelpers.centredOffset(ch, nh, 2.0F, rect.top);
        rect.top = sdy;
        rect.right = (int) (sdx + nw);
        rect.bottom = (int) (sdy + nh);
    }

    public static void normalizeRect(Rect rect) {
        RectF tmp = new RectF(rect);
        // Crops to a 720:1280 aspect inside the rect, then truncates each edge to int.
        coverRect(tmp, 720.0F, 1280.0F);
        rect.set((int) tmp.left, (int) tmp.top, (int) tmp.right, (int) tmp.bottom);
    }

    public static void coverRect(RectF rect, float w, float h) {
        float cw = rect.width();
        float ch = rect.height();

        if (!(cw > 0 && ch > 0)) {
            return;
        }

        // The larger ratio makes the new box fit inside the rect instead: 1000x1000 with 720x1280
        // gives scale 1.28 and a 562.5x1000 box.
        float scale = Math.max(w / cw, h / ch);
        float nw = w / scale;
        float nh = h / scale;
        float sdx = android.support.v4.media.TextHelpers.centredOffset(cw, nw, 2.0F, rect.left);
        rect.left = sdx;
        float sdy = android.support.v4.media.TextHelpers.centredOffset(ch, nh, 2.0F, rect.top);
        rect.top = sdy;
        rect.right = (int) (sdx + nw);
        rect.bottom = (int) (sdy + nh);
    }

    public static String postForm(String strUrl, String token, String param) throws Exception {

        String charsetName;
        // URLs containing nlp send and read the body as GBK; all others use UTF-8.
        if (strUrl.contains("nlp")) {
            charsetName = "GBK";
        } else {
            charsetName = "UTF-8";
        }

        // The token is appended unencoded as a query parameter, so strUrl is expected to carry no
        // query string.
        String getURL = strUrl + "?access_token=" + token;
        URL getUrl = new URL(getURL);
        HttpURLConnection connection = (HttpURLConnection) getUrl.openConnection();
        DataOutputStream out = null;
        BufferedReader reader = null;
        try {
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);

            out = new DataOutputStream(connection.getOutputStream());
            out.write(param.getBytes(charsetName));
            out.flush();
            out.close();
            connection.connect();
            Map<String, List<String>> headers = connection.getHeaderFields();
            for (String key : headers.keySet()) {
                System.err.println(android.support.v4.media.TextHelpers.startBuilder(key, "--->").append(headers.get(key)).toString());
            }
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), charsetName));
            String lines;
            String result = "";
            // Lines are joined without separators, so line breaks in the response are lost.
            while ((lines = reader.readLine()) != null) {
                result += lines;
            }
            reader.close();
            return result;
        } finally {
            // Closing errors are ignored so they cannot replace a returned result or an earlier
            // exception; the connection is then disconnected.
            try {
                if (out != null) {
                    out.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (java.io.IOException ignored) {
            }
            connection.disconnect();
        }
    }

    @Nullable
    public static String[] splitNumberUnit(String text) {
        // With commas stripped, 1,234.5kg gives [kg, 1234.5]. A number starting with 0 matches
        // only as a decimal ending in a nonzero digit, like 0.5, so text holding just 0 returns
        // null.
        String txt = text.replace(",", "");
        String regEx = "([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9])";
        Pattern pattern = Pattern.compile(regEx);//正则表达式
        Matcher matcher = pattern.matcher(txt);   //操作的字符串
        String number = null;

        if (matcher.find()) {
            number = matcher.group(0);
        }
        if (!TextUtils.isEmpty(number)) {
            return new String[]{txt.replace(number, ""), number};
        }
        return null;
    }
}
