/*
 * Picks the app's display language from the device locale and offers locale-based helpers:
 * localized names, a language code string, opening the app's store page, reading the app version,
 * and setting or clearing the secure and keep-screen-on window flags. languageType is set once
 * when the class loads and drives isChineseLocale and getLocalizedName. getLanguageCode reads the
 * locale again on each call.
 */
package app.util3;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import common.AppContext;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.bean.LocalizedName;
import com.velnoza.enhancefox.manager.UserManager;

import java.util.Locale;

public final class LanguageUtil {
    public static boolean isChineseLocale() {
        return languageType == 2;
    }

    /**
     * The static block sets 0 as the default, 1 for Japanese, 2 for Chinese and 3 for Arabic; the
     * value is not updated if the locale changes later.
     */
    public static int languageType = 0;
    static {
        Context ctx = BaseApplication.appContext;

        String tag = Locale.getDefault().toLanguageTag();
        // The Chinese test runs first and matches only whole tags: zh-Hans-CN gives 2, while
        // zh-Hant-TW contains neither ja nor ar and gives 0. The later tests are case-sensitive
        // substring checks on the whole tag.
        if (LanguageUtil.isChineseTag(tag)) {
            languageType = 2;
        } else if (tag.contains("ja")) {
            languageType = 1;
        } else if (tag.contains("ar")) {
            languageType = 3;
        } else {
            languageType = 0;
        }
    }

    /**
     * 判断是否是中文
     * @param tag zh-Hans-CN
     * @return true为中文
     */
    public static boolean isChineseTag(String tag) {
        if (tag == null) {
            return false;
        }

        // Lowercasing with Locale.US makes the comparison independent of the device locale, which
        // is why the constant is stored in lowercase.
        tag = tag.toLowerCase(Locale.US);
        Context toastContext = ToastUtil.appContext;
        return TXT_LAN_ZH_HANS_CN.equals(tag) || "zh-cn".equals(tag);
    }

    public static String getLocalizedName(LocalizedName localizedName, String defaultName) {
        if (localizedName != null) {
            String name = defaultName;
            // en replaces the default whenever it is non-null, even if empty, while the language
            // fields below must be non-empty: with languageType 1, ja empty and en "Foo", the
            // result is "Foo".
            if (localizedName.en != null)
                name = localizedName.en;

            switch (languageType) {
                case 1:
                    if (!TextUtils.isEmpty(localizedName.ja))
                        name = localizedName.ja;
                    return name;
                case 2:
                    if (!TextUtils.isEmpty(localizedName.zh))
                        name = localizedName.zh;
                    return name;
                case 3:
                    if (!TextUtils.isEmpty(localizedName.ar))
                        name = localizedName.ar;
                    return name;
                default:
                    return name;
            }
        }
        return defaultName;
    }

    public static String getLanguageCode() {
        String tag = Locale.getDefault().toLanguageTag();

        // Known languages map to underscore codes; anything else returns the raw hyphenated tag,
        // so fr-FR stays fr-FR.
        if (isChineseTag(tag)) {
            return TXT_LAN_ZH_CN;
        } else if (tag.contains("ja")) {
            return TXT_LAN_JA_JP;
        } else if (tag.contains("en")) {
            return TXT_LAN_EN_US;
        } else {
            return tag;
        }
    }

    private static final String TXT_LAN_ZH_CN = "zh_CN";
    private static final String TXT_LAN_JA_JP = "ja_JP";
    private static final String TXT_LAN_EN_US = "en_US";
    private static final String TXT_LAN_ZH_HANS_CN = "zh-hans-cn";

    /**
     * When offline it shows a short toast instead; any exception from opening the store is logged,
     * not thrown.
     */
    public static void openMarketSafely(String appPckName) {
        try {
            if (!NetworkUtil.isNetworkConnected()) {
                ToastUtil.showToastWithDuration("Network is not available!", Toast.LENGTH_SHORT);
            } else {
                openMarket(appPckName);
            }
        } catch (Exception e) {
            Log.e("LikePopupWindow", "moveToGooglePlay error!", e);
        }
    }

    public static void openMarket(String appPckName) throws Exception {
        final String GOOGLE_PLAY = "market://details?id=";
        String url = GOOGLE_PLAY + appPckName;
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // FLAG_ACTIVITY_NEW_TASK allows the start from a context outside an activity task. If no
        // app handles the market scheme, the web store page opens instead, and an exception there
        // reaches the caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            AppContext.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 没有应用商店时打开网页版
            Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPckName);
            Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.context.startActivity(webIntent);
        }
    }

    public static void openAppStorePage() {
        try {
            if (!NetworkUtil.isNetworkConnected()) {
                ToastUtil.showToastWithDuration("Network is not available!", Toast.LENGTH_SHORT);
            } else {
                openMarket("com.example.cartoon");
            }
        } catch (Exception e) {
            Log.e("moveToAppStore", "moveToGooglePlay error!", e);
        }
    }

    /**
     * 获取应用版本
     */
    public static String getAppVersion() {
        // Returns 1.0 when the package lookup fails.
        String appName = "1.0";
        try {
            PackageInfo packageInfo = BaseApplication.appContext.getPackageManager().getPackageInfo(BaseApplication.appContext.getPackageName(), 0);
            appName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }
    
    public static void addSecureFlag(Activity activity) {
        // The window is marked secure only while UserManager reports an active trial; otherwise
        // the call does nothing.
        if(!UserManager.getInstance().isTrialActive()) return;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
    
    public static void clearSecureFlag(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /** Keeps the screen on while the activity shows (during a long job). */
    public static void keepScreenOn(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Pairs with keepScreenOn and removes the same flag.
     */
    public static void clearKeepScreenOn(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
