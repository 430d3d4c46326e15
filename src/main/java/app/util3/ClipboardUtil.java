/*
 * Reads and clears the system clipboard through the application context. Both methods swallow
 * clipboard errors: clearing prints them, and reading returns an empty string.
 */
package app.util3;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.StrictMode;
import android.text.TextUtils;

import com.velnoza.enhancefox.BaseApplication;

public final class ClipboardUtil {
    //清空剪切板
    public static void clearClipboard() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        Context context = BaseApplication.appContext;
        // Needs BaseApplication.appContext to be set. A null clipboard service leaves the clip
        // untouched.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            try {
                // The existing clip is set back first and then replaced by an empty plain-text
                // clip, so the clipboard ends up holding empty text rather than no clip at all.
                ClipData primaryClip = clipboard.getPrimaryClip();
                if (primaryClip != null) {
                    clipboard.setPrimaryClip(primaryClip);
                }
                // reset value
                clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    //获取剪切板内容
    public static String getClipboardText() {
        // Returns only the first item's text as a plain String, so styling spans are dropped. Each
        // failure path yields "": a missing service, no clip, zero items, null or empty text, or
        // any exception.
        Context context = BaseApplication.appContext;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            try {
                if (!clipboard.hasPrimaryClip()) {
                    return "";
                }

                if (clipboard.getPrimaryClip() == null) {
                    return "";
                }

                ClipData.Item item = clipboard.getPrimaryClip().getItemCount() > 0 ? clipboard.getPrimaryClip().getItemAt(0) : null;
                if (item == null) {
                    return "";
                }

                Object objInfo = item.getText();
                String strInfo = objInfo == null ? "" : String.valueOf(objInfo);

                if (!TextUtils.isEmpty(strInfo)) {
                    return strInfo;
                }

            } catch (Exception e) {
            }
        }
        return "";
    }
}
