/*
 * Drives the settings screen: it binds its views, shows or hides rows by purchase plan and consent
 * state, and routes each tapped row to a screen, dialog, browser link, share sheet or stored
 * toggle. onCreate registers with EventBus and onDestroy unregisters, so StringHolder events reach
 * onMessage only while the screen exists; each one re-runs updateVisibility. On API 26 and up,
 * onCreate also registers a receiver for the package's ".msgReceiver" action. onResume sends that
 * action once the language-switch countdown in LocaleUtils reaches zero, and it refreshes the
 * notification switch from the system setting.
 */
package com.velnoza.enhancefox.activity;

import app.ads.RequirementStatus;
import rate.RateDialog;
import app.beauty.ListenerAdapter;
import app.consent.UserConsentManager;
import app.debug.DebugMenuState;
import app.debug.DebugTapListener;
import app.dialog2.ExitConfirmDialog2;
import dialog.NotificationSettingDialog;
import app.enhance.dialog.DeleteOnlineImagesDialog;
import app.event.model.StringHolder;
import app.listeners.EmptyUpdateCallback;
import app.listeners.MultiCallbackAdapter;
import app.listeners.NavUtil;
import app.listeners.TaskRunner2;
import app.util3.LanguageUtil;
import app.util3.LocaleUtils;
import app.util3.MediaUtil;
import app.util3.MmkvPrefs;
import app.util3.ThreadPool;
import app.util3.UserSession;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import analytics.AnalyticsHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import display.ScreenUtils;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.google.android.gms.internal.consent_sdk.zzc;
import com.google.android.gms.internal.consent_sdk.zzl;
import com.prilaren.feedback.FeedbackActivity;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import share.ShareHelper;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity {
    public static final int defaultValue = 0;
    @BindView(R.id.tv_setting)
    public TextView tvSetting;
    @BindView(R.id.tv_version_name)
    public TextView tvVersion;
    @BindView(R.id.ll_help)
    public LinearLayout llBtn;
    @BindView(R.id.bt_vip)
    public View btVip;
    @BindView(R.id.switch_resolution)
    public ImageView switchResolution;
    @BindView(R.id.tabRemoveAd)
    public RelativeLayout tabRemoveAd;
    /**
     * Built on the first remove-ad tap and reused after that, so repeated taps show the same
     * dialog instance instead of creating a new one each time.
     */
    public ExitConfirmDialog2 removeAdDialog;
    @BindView(R.id.tabPrivacyOptions)
    public RelativeLayout tabPrivacyOptions;
    @BindView(R.id.notify_switch)
    public ImageView notifySwitch;
    @BindView(R.id.tab_delete_server_image)
    public RelativeLayout deleteServerImageBtn;

    /**
     * Lays out the plan-dependent parts of the page; onCreate calls it, and onMessage calls it
     * again whenever a StringHolder event arrives, so it must be safe to run repeatedly.
     */
    public final void updateVisibility() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) llBtn.getLayoutParams();

        // A one-time plan hides the VIP button and pulls the help block to the top (0dp).
        // Otherwise the block is pushed down 240dp, which leaves room for the visible VIP button;
        // dp2px turns these into pixels for the current screen density.
        if (PurchaseManager.isOneTimePlan()) {
            // The margin is written into the existing LayoutParams object, so the change takes
            // effect at the next layout pass without calling setLayoutParams.
            lp.topMargin = ScreenUtils.dp2px(0.0f);
            btVip.setVisibility(View.GONE);
        } else {
            lp.topMargin = ScreenUtils.dp2px(240.0f);
            btVip.setVisibility(View.VISIBLE);
        }

        // This check is separate from the one above: the remove-ad row depends only on the
        // lifetime plan, whatever the one-time check returned.
        if (PurchaseManager.isLifetimePlan()) {
            tabRemoveAd.setVisibility(View.GONE);
        } else {
            tabRemoveAd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must run right after setContentView and before any @BindView field is used;
        // updateVisibility and the lines below all read those fields.
        ButterKnife.bind(this);

        // Registering here pairs with the unregister in onDestroy; onMessage runs on the main
        // thread because of its ThreadMode.MAIN subscription.
        EventBus.getDefault().register(this);
        updateVisibility();
        // Debug builds hook a tap listener onto the title view
        if (BaseApplication.debug) {
            if (DebugMenuState.enabled && tvSetting != null) {
                // Only a WeakReference to the title view is stored in the shared static state, so
                // that state does not keep this activity's view tree alive.
                DebugMenuState.anchorRef = new WeakReference<>(tvSetting);
                tvSetting.setOnClickListener(new DebugTapListener());
            }
        }

        String value = LanguageUtil.getAppVersion();
        tvVersion.setText(" " + value);

        // The switch starts from the stored "show_resolution" flag and defaults to selected when
        // nothing has been stored yet; the tabResolution case writes the same key.
        switchResolution.setSelected(MmkvPrefs.getBoolean2("show_resolution", true));

        AnalyticsHelper.logEvent("设置页_进入设置页", "1.0");
        // The receiver is registered only from API 26 (O). From API 33 (TIRAMISU) the flagged
        // overload marks it as not exported, so only broadcasts from inside this app can reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            languageReceiver = new LanguageChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(getPackageName() + ".msgReceiver");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.registerReceiver(languageReceiver, filter, RECEIVER_NOT_EXPORTED);
            } else {
                this.registerReceiver(languageReceiver, filter);
            }
        }
        // The delete-uploads row starts hidden here, before the background task is queued on the
        // next line.
        deleteServerImageBtn.setVisibility(View.GONE);
        ThreadPool.runInBackground(new TaskRunner2(this, 0));

        boolean showPrivacyOptions = false;
        // A lifetime plan never shows the privacy-options row. For other plans it appears only
        // when consent info has been loaded (non-null) and its status is REQUIRED.
        if (!PurchaseManager.isLifetimePlan()) {
            zzl consentInformation = UserConsentManager.getInstance().consentInfo;
            showPrivacyOptions = consentInformation != null && consentInformation.b() == RequirementStatus.REQUIRED;
        }
        tabPrivacyOptions.setVisibility(showPrivacyOptions ? View.VISIBLE : View.GONE);
    }

    /**
     * One handler serves every listed view id. The switch below picks the action, and most
     * branches also log an analytics event.
     */
    @OnClick({R.id.bt_vip, R.id.rl_share, R.id.tabLanguage, R.id.tabFeedback, R.id.tabProInfo, R.id.tabTerms
            , R.id.tabRate, R.id.iv_back, R.id.tabPrivacy, R.id.tabFAQ, R.id.tabResolution, R.id.tabShare, R.id.tabFollow,
            R.id.tabAboutUs, R.id.tabRemoveAd, R.id.tabPrivacyOptions, R.id.tab_delete_server_image, R.id.notify_switch})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tab_delete_server_image: {
                AnalyticsHelper.logEvent("删除上传照片", "2.1");
                DeleteOnlineImagesDialog dialog = new DeleteOnlineImagesDialog(this,
                        new ListenerAdapter(this, 14));
                dialog.show();
                break;
            }
            case R.id.tabAboutUs: {
                AnalyticsHelper.logEvent("关于我们", "2.3.0");
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            }
            case R.id.tabLanguage: {
                AnalyticsHelper.logEvent("设置页_语言切换", "1.9");
                startActivity(new Intent(this, LanguageActivity.class));
                break;
            }
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_vip:
                AnalyticsHelper.logEvent("内购页_设置页_PRO_点击", "1.9");
                NavUtil.startTargetActivity(this, SettingActivity.class.getSimpleName());
                break;
            case R.id.rl_share:
                startActivity(new Intent(this, IvCodeImportActivity.class));
                break;
            case R.id.notify_switch: {
                // The switch's selected state mirrors the system notification setting, which
                // onResume refreshes. If notifications are on, a settings dialog opens; if they
                // are off, the system notification settings open so the user can enable them.
                if (notifySwitch.isSelected()) {
                    NotificationSettingDialog dialog = new NotificationSettingDialog(this,
                            new MultiCallbackAdapter(this, 5));
                    dialog.show();
                } else {
                    AnalyticsHelper.logEvent("通知提示开关_点击开启", "2.3.0");
                    UserSession.openNotificationSettings(this);
                }
                break;
            }
            case R.id.tabFeedback: {
                startActivity(new Intent(this, FeedbackActivity.class));
                AnalyticsHelper.logEvent("设置页_意见反馈", "1.0");
                break;
            }
            case R.id.tabFollow: {
                AnalyticsHelper.logEvent("设置页_关注Ins", "1.9");
                ShareHelper shareHelper = new ShareHelper(this);
                String url = "http://instagram.com/_u/sampleapp";
                Uri uri = Uri.parse(url);
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                likeIng.setPackage("com.instagram.android");
                // The app-targeted intent is used only when the package lookup succeeds. Any
                // exception while starting an activity falls back to the plain web link, and a
                // failure there is swallowed so the tap does nothing.
                try {
                    PackageManager pm = getPackageManager();
                    boolean installed;
                    try {
                        pm.getPackageInfo("com.instagram.android", 0);
                        installed = true;
                    } catch (PackageManager.NameNotFoundException e) {
                        installed = false;
                    }

                    if (installed) {
                        shareHelper.activity.startActivity(likeIng);
                    } else {
                        Uri uri2 = Uri.parse("https://www.instagram.com/sampleapp/");
                        Intent intent2 = new Intent(Intent.ACTION_VIEW, uri2);
                        shareHelper.activity.startActivity(intent2);
                    }
                } catch (Exception ex) {
                    try {
                        Uri uri2 = Uri.parse("https://www.instagram.com/sampleapp/");
                        Intent intent2 = new Intent(Intent.ACTION_VIEW, uri2);
                        shareHelper.activity.startActivity(intent2);
                    } catch (Exception ignored) {
                    }
                }
                break;
            }
            case R.id.tabShare: {
                String src = "https://play.google.com/store/apps/details?id=" + getPackageName();
                String dest = "title";
                String content = "subject";
                Intent shareIntent = MediaUtil.createShareIntent(src, dest, content);
                Intent chooserIntent = Intent.createChooser(shareIntent, "Share to：");
                startActivity(chooserIntent);
                AnalyticsHelper.logEvent("设置页_应用分享", "1.0");
                break;
            }
            case R.id.tabResolution: {
                AnalyticsHelper.logEvent("设置页_显示分辨率开关", "1.9");
                // The toggle flips the view state and writes the new value at once, so the stored
                // flag and the switch stay the same after each tap.
                boolean newSelect = !switchResolution.isSelected();
                switchResolution.setSelected(newSelect);
                MmkvPrefs.putBoolean2("show_resolution", newSelect);
                break;
            }

            case R.id.tabRate: {
                // The same flag sets both back-key and outside-touch dismissal, so the rating
                // popup can be closed either way.
                boolean cancelable = true;
                RateDialog dialog = new RateDialog(this);
                dialog.updateCallback = new EmptyUpdateCallback();
                dialog.cancelable = cancelable;
                dialog.outsideCancelable = cancelable;
                // The popup needs a window token from an attached view, so it is anchored to this
                // activity's decor view and centered with no offset.
                View decorView = getWindow().getDecorView();
                dialog.popupWindow.showAtLocation(decorView, Gravity.CENTER, 0, 0);
                AnalyticsHelper.logEvent("设置页_评星评分", "1.0");
                break;
            }
            case R.id.tabRemoveAd: {
                if (removeAdDialog == null) {
                    removeAdDialog = new ExitConfirmDialog2(this);
                }
                removeAdDialog.show();
                break;
            }
            case R.id.tabFAQ:
                AnalyticsHelper.logEvent("设置页_FAQ", "1.9");
                startActivity(new Intent(this, FAQActivity.class));
                break;
            case R.id.tabPrivacy:
                AnalyticsHelper.logEvent("隐私政策", "2.3.0");
                Uri uri1 = Uri.parse("https://www.appmaker.example/privacy.html");
                Intent intent1 = new Intent(Intent.ACTION_VIEW, uri1);
                intent1.addCategory(Intent.CATEGORY_BROWSABLE);
                startActivity(intent1);
                break;
            case R.id.tabPrivacyOptions: {
                AnalyticsHelper.logEvent("GDPR_隐私权选项点击", "5.9.0");
                zzc.a(this).c().e(this);
                break;
            }
            case R.id.tabTerms: {
                AnalyticsHelper.logEvent("使用条款", "2.3.0");
                Uri uri = Uri.parse("https://www.appmaker.example/agreement.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                startActivity(intent);
                break;
            }
            case R.id.tabProInfo:
                AnalyticsHelper.logEvent("Pro信息", "2.3.0");
                startActivity(new Intent(this, ProInfoActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy stops EventBus from delivering events to this
        // destroyed activity and from keeping a reference to it.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final StringHolder message) {
        // An event can arrive while the activity is closing; updating views then is skipped.
        if (!isFinishing() && !isDestroyed()) {
            updateVisibility();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume during a language switch counts the shared state down by one. For example,
        // if it starts at 2, the first resume leaves 1 and the second reaches 0 and sends the end
        // broadcast.
        if (LocaleUtils.isSwitching) {
            LocaleUtils.switchState--;
            if (LocaleUtils.switchState == 0) {
                final Intent intent = new Intent(getPackageName() + ".msgReceiver");
                // Setting the package limits delivery to this app, which fits the receiver
                // registered as not exported on API 33 and up.
                intent.setPackage(getPackageName());
                intent.putExtra("msg", "LANGUAGE_END");
                sendBroadcast(intent);
            }
        }
        // The switch is refreshed on every resume because the user may have changed notification
        // permission in system settings while away from this screen.
        notifySwitch.setSelected(NotificationManagerCompat.from(BaseApplication.context).areNotificationsEnabled());
    }
}
