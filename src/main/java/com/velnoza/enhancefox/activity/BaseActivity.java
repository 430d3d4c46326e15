/*
 * Base class for the app's activities. Before attaching, it applies the stored locale or the
 * system locale. It forces the font scale on its Resources and recreates the activity or notifies
 * it when a language broadcast arrives. It lazily builds per-activity dialogs for share-code
 * downloads. On resume, it checks the clipboard for a share code and offers to import it. On
 * destroy it can post a ProjectUpdateEvent, and on stop it notifies AdManager.
 */
package com.velnoza.enhancefox.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.velnoza.enhancefox.MyApplication;
import com.velnoza.enhancefox.R;
import app.AppContext;
import com.velnoza.enhancefox.listener.DialogCallback;
import com.velnoza.enhancefox.manager.ShareCodeManager;
import app.listeners.ImportCallback;
import com.velnoza.enhancefox.model.event.ProjectUpdateEvent;
import com.velnoza.enhancefox.util.DeviceUtil;
import com.velnoza.enhancefox.util.LocaleUtil;
import com.velnoza.enhancefox.view.dialog.DownloadPhotoDialog;
import com.velnoza.enhancefox.view.dialog.DownloadSuccessDialog;
import com.velnoza.enhancefox.view.dialog.IncorrectCodeDialog;
import com.velnoza.enhancefox.view.dialog.InviteDialog;
import com.velnoza.enhancefox.view.dialog.NoticeDialog;
import com.velnoza.enhancefox.view.dialog.UploadFailDialog;
import dialog.LoadingDialog;
import dialog.UploadProgressDialog;

import lib.base.zip.ZipUtil;
import lib.common.ads.core.AdManager;
import analytics.Analytics;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class BaseActivity extends AppCompatActivity {

    /**
     * Static fields, so every activity shares them for the life of the process. A value of 0 for
     * the densities means they have not been read yet.
     */
    private static float fontScaleLarge = 1.0f;
    private static float defaultDensity;
    private static float defaultScaledDensity;
    /**
     * Makes the font-size analytics event fire once per process.
     */
    private static boolean fontScaleLogged;

    /**
     * onDestroy unregisters this receiver if it is non-null.
     */
    public LanguageChangeReceiver languageReceiver;
    private InviteDialog inviteDialog;
    /**
     * The last 10 characters of a valid clipboard share text. It is set in onResume and read by
     * the invite dialog's accept action when the user clicks.
     */
    public String shareCode;
    String currentActivityName;

    @Override
    protected void attachBaseContext(Context newBase) {
        // When both a language and a country are stored, they are used, and they are applied to
        // the application context once per process through appLocaleApplied. Otherwise the system
        // locale is used. Exceptions are only logged, so super.attachBaseContext always runs.
        try {
            String languageCode = AppContext.language;
            String countryName = AppContext.country;
            Log.e("LanguageUtil", "attachBaseContext: " + languageCode);
            if (!TextUtils.isEmpty(languageCode) && !TextUtils.isEmpty(countryName)) {
                Locale locale = new Locale(languageCode, countryName);
                LocaleUtil.applyLocale(newBase, locale);
                if (!LocaleUtil.appLocaleApplied) {
                    LocaleUtil.appLocaleApplied = true;
                    LocaleUtil.applyLocale(MyApplication.appContext, locale);
                }
            } else {
                Locale locale = LocaleUtil.getSystemLocale(newBase);
                LocaleUtil.applyLocale(newBase, locale);
            }

        } catch (Exception exception) {
            Log.e("LanguageUtil", "attachBaseContext: " + exception.getMessage());
        }

        // Runs after the locale has been applied to newBase, so the activity is created with the
        // localized context.
        super.attachBaseContext(newBase);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Only the first values seen are kept. This matters because scaledDensity is overwritten
        // below, and reading it again would pick up the forced value instead of the system one.
        if (defaultDensity == 0) {
            defaultDensity = resources.getDisplayMetrics().density;
        }
        if (defaultScaledDensity == 0) {
            defaultScaledDensity = resources.getDisplayMetrics().scaledDensity;
            // For example, density 2.75 gives a forced scaledDensity of 4.4.
            fontScaleLarge = (float) (resources.getDisplayMetrics().density * 1.6);
        }
        if (DeviceUtil.supportsLargeFont()) {
            // A scaled density above the density means the system font scale is above 1 (for
            // example 3.3 against 2.75 for scale 1.2). In that case text is forced to 1.6 times;
            // otherwise it is reset to 1.0.
            if (defaultScaledDensity > defaultDensity) {
                if (!fontScaleLogged) {
                    fontScaleLogged = true;
                    Analytics.sendEvent("字体大小_大", "2.5");
                }
                resources.getDisplayMetrics().scaledDensity = fontScaleLarge;
                resources.getConfiguration().fontScale = 1.6f;
            } else {
                if (!fontScaleLogged) {
                    fontScaleLogged = true;
                    Analytics.sendEvent("字体大小_默认", "2.5");
                }
                resources.getDisplayMetrics().scaledDensity = defaultDensity;
                resources.getConfiguration().fontScale = 1.0f;
            }
        } else {
            if (!fontScaleLogged) {
                fontScaleLogged = true;
                Analytics.sendEvent("字体大小_默认", "2.5");
            }
            resources.getDisplayMetrics().scaledDensity = defaultDensity;
        }
        return resources;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("msg", "" + newConfig.fontScale);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared on every create. onDestroy posts the update event only when this flag is true.
        projectUpdatePending = false;
    }

    /**
     * An empty hook that subclasses may override.
     */
    protected void onExtraSetup() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (languageReceiver != null) {
            unregisterReceiver(languageReceiver);
            languageReceiver = null;
        }

        if (projectUpdatePending) {
            EventBus.getDefault().post(new ProjectUpdateEvent("update projects when BaseActivity onDestroy"));
        }
    }

    private boolean projectUpdatePending;

    /**
     * An empty hook, called by the receiver when LANGUAGE_END arrives.
     */
    public void onLanguageChanged() {
    }

    /** Hides the status and navigation bars; a swipe shows them for a moment. */
    public void setFullScreen() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * An inner class, so it acts on the enclosing activity. It reads the "msg" extra:
     * LANGUAGE_START recreates the activity, which runs attachBaseContext again with the new
     * locale, and LANGUAGE_END calls onLanguageChanged. A null or unknown value is ignored.
     */
    public class LanguageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("msg");
            if (code == null) return;

            switch (code) {
                case "LANGUAGE_START":
                    recreate();
                    break;
                case "LANGUAGE_END":
                    onLanguageChanged();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The dialogs are cached per activity by the static getters below. The success dialog and the
     * use-code dialog are instead rebuilt on every call.
     */
    private DownloadPhotoDialog downloadPhotoDialog;
    private UploadFailDialog cancelDownloadDialog;
    private DownloadSuccessDialog downloadSuccessDialog;

    private NoticeDialog noticeDialog;

    private IncorrectCodeDialog incorrectCodeDialog;
    private UploadFailDialog useCodeDialog;
    private UploadProgressDialog codeProgressDialog;
    private LoadingDialog codeLoadingDialog;

    /** The loading dialog of a share-code import, created once per activity. */
    public static LoadingDialog getLoadingDialog(BaseActivity activity) {
        if (activity.codeLoadingDialog == null) {
            activity.codeLoadingDialog = new LoadingDialog(activity);
        }
        return activity.codeLoadingDialog;
    }

    /**
     * Progress of a share-code download, created once per activity; its cancel button and the back
     * key both ask whether to stop the download.
     */
    public static UploadProgressDialog getProgressDialog(BaseActivity activity) {
        if (activity.codeProgressDialog == null) {
            activity.codeProgressDialog = new UploadProgressDialog(activity, R.string.download_photo_tips,
                    new UploadProgressDialog.DialogListener() {
                        @Override
                        public void onDownload() {
                            getCancelDownloadDialog(activity).show();
                        }

                        @Override
                        public void onBackPressed() {
                            getCancelDownloadDialog(activity).show();
                        }
                    });
        }
        return activity.codeProgressDialog;
    }

    /**
     * Built once per activity, with a DownloadPhotoListener bound to that activity.
     */
    static DownloadPhotoDialog getDownloadPhotoDialog(BaseActivity activity) {
        if (activity.downloadPhotoDialog == null) {
            activity.downloadPhotoDialog = new DownloadPhotoDialog(activity, R.string.download_photo_tips,
                    new DownloadPhotoListener(activity));
        }

        return activity.downloadPhotoDialog;
    }

    public static UploadFailDialog getCancelDownloadDialog(BaseActivity activity) {
        if (activity.cancelDownloadDialog == null) {
            activity.cancelDownloadDialog = new UploadFailDialog(activity, R.string.cancel_download_tips,
                    new CancelDownloadListener(activity));
        }

        return activity.cancelDownloadDialog;
    }

    /**
     * Builds a new dialog on every call and replaces the field, so each caller's callback is used.
     * It does not call show itself.
     */
    static DownloadSuccessDialog showDownloadSuccessDialog(BaseActivity activity,
            DownloadSuccessDialog.DownloadSuccessCallback callback) {
        activity.downloadSuccessDialog = new DownloadSuccessDialog(activity, R.string.download_sucess_tips, callback);
        return activity.downloadSuccessDialog;
    }

    public static NoticeDialog getNoticeDialog(BaseActivity activity) {
        if (activity.noticeDialog == null) {
            activity.noticeDialog = new NoticeDialog(activity);
        }

        return activity.noticeDialog;
    }

    public static IncorrectCodeDialog getIncorrectCodeDialog(BaseActivity activity) {
        if (activity.incorrectCodeDialog == null) {
            activity.incorrectCodeDialog = new IncorrectCodeDialog(activity, R.string.use_incorrect_code_tips, R.drawable.popup_own_incorrect);
        }

        return activity.incorrectCodeDialog;
    }

    /**
     * Rebuilt on every call, like the success dialog, so the latest callback is the one in effect.
     */
    static UploadFailDialog getUseCodeDialog(BaseActivity activity, DialogCallback callback) {
        activity.useCodeDialog = new UploadFailDialog(activity, R.string.use_code_secondly_tips, callback);
        return activity.useCodeDialog;
    }

    /**
     * Because the dialog is cached, only the first callback passed in is kept. The accept lambda
     * reads shareCode when clicked, so it still sees the latest code.
     */
    private InviteDialog getInviteDialog(InviteDialog.InviteCallback callback) {
        if (inviteDialog == null) {
            inviteDialog = new InviteDialog(this, R.string.invite_tips, R.string.accept, callback);
        }
        return inviteDialog;
    }

    @Override
    protected void onResume() {
        try {
            // Finds the class name of the top activity in the current task. Any failure leaves the
            // name empty, and an empty name matches none of the excluded screens.
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            currentActivityName = "";
            List<ActivityManager.RunningTaskInfo> runningTaskInfoList = am.getRunningTasks(1);
            if (runningTaskInfoList != null && runningTaskInfoList.size() > 0) {
                currentActivityName = runningTaskInfoList.get(0).topActivity.getClassName();
            }
        } catch (Exception e) {
            currentActivityName = "";
        }
        // drop the "com.velnoza.enhancefox.activity." prefix
        if (currentActivityName.length() > 32) {
            // For example, "com.velnoza.enhancefox.activity.SplashActivity" becomes
            // "SplashActivity". Names of 32 characters or fewer stay whole.
            currentActivityName = currentActivityName.substring(32);
        }

        // The clipboard check is skipped on the splash, purchase and code-import screens.
        if (!currentActivityName.equals("SplashActivity") && !currentActivityName.equals("PurchaseBActivity")
                && !currentActivityName.equals("IvCodeImportActivity") && !currentActivityName.equals("SplashPurchaseActivity")) {
            Log.d("BaseActivity", "checkShareCode: " + currentActivityName);
            // Posted to the decor view, so the clipboard is read later on the UI thread, after
            // this onResume has returned.
            getWindow().getDecorView().post(() -> {
                String clipboardText = ZipUtil.getClipboardText();
                // More than 10 characters are required because the code is the last 10. For
                // example, a 25-character text yields substring(15).
                if (clipboardText.length() > 10) {
                    if (ShareCodeManager.isValidShareText(clipboardText, getString(R.string.app_name))) {
                        shareCode = clipboardText.substring(clipboardText.length() - 10);
                        // Clearing the clipboard stops the same code from being offered again on
                        // the next resume.
                        ZipUtil.clearClipboard();

                        ZipUtil.logEvent("历史页_相册_云分享_下载弹窗", "3.5");
                        getInviteDialog(() -> {
                            //点击accept按钮
                            ZipUtil.logEvent("历史页_相册_云分享_下载弹窗_accept", "3.5");
                            // The album is fetched with an ImportCallback bound to this activity.
                            ShareCodeManager.getInstance().fetchSharedAlbum(shareCode, new ImportCallback(this));
                        })
                                .show();
                    }
                }
            });
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every subclass reports each stop to AdManager, after the framework's own onStop.
        AdManager.getInstance().onActivityStop();
    }

}
