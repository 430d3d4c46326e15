/*
 * Builds a debug settings dialog whose rows show and change process-wide debug flags. createView
 * inflates the layout, stores each row's TextView in a field and appends the billing-scheme status
 * to the title. bindListeners then writes each label from static state in ScreenUtils, AppContext
 * and DateFormatUtils. Only when BaseApplication.debugMode is set does it attach click handlers,
 * most of which receive this dialog so they can rewrite its public label fields. bindListeners
 * dereferences fields that only createView assigns, so createView must run first or the label
 * writes throw NullPointerException.
 */
package app.dialog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.dialog.base.BaseDialog;
import app.billing.BillingManager;
import app.util.ScreenUtils;
import app.dialog2.DialogClickHandler;
import app.enhance.dialog.EnhanceDialogClickListener;
import app.export.CpuInfo;
import app.listeners.ActivityClickListener;
import app.listeners.DevToolClickListener;
import app.listeners.ToolClickListener;
import vc.DateFormatUtils;
import app.AppContext;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;

public final class DebugDialogView extends BaseDialog<DebugDialogView> {

    /**
     * Label fields are public, and the dialog itself is handed to several listener classes, which
     * can reach these fields to refresh the text after toggling a flag.
     */
    public TextView consumeText;
    public TextView mediationTestText;
    public TextView enhanceSuperModeText;
    public TextView videoServerModeText;
    public TextView imageServerModeText;
    public TextView superTrialText;
    public TextView screenShotText;
    public TextView filterSwitchText;
    public TextView strategySwitchText;
    public TextView strategyLowDeviceText;
    public TextView debugLocationText;
    public TextView isOpenServerText;
    public TextView openVipText;
    public TextView fakeBillingText;
    public TextView showLogViewText;
    public TextView cpuNameText;
    public TextView appIdText;
    public TextView purchaseAreaText;
    public TextView serverText;
    public TextView addTimeText;
    public TextView changePurchaseTypeText;
    public static final int DEFAULT_INDEX = 0;
    public int lastState=0;
    public Context context;
    public DebugDialogView(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public final View createView() {
        // Inflated with container for layout params but attachToRoot false, so the returned
        // view is not yet attached.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.debug_dialog, container, false);
        consumeText = view.findViewById(R.id.consume_btn);
        mediationTestText = view.findViewById(R.id.mediation_test_btn);
        TextView enhancePortraitText = view.findViewById(R.id.enhance_portrait_btn);
        enhanceSuperModeText = view.findViewById(R.id.enhance_super_mode_btn);
        imageServerModeText = view.findViewById(R.id.enhance_image_server_mode_btn);
        videoServerModeText = view.findViewById(R.id.enhance_video_server_mode_btn);
        purchaseAreaText = view.findViewById(R.id.purchase_area_btn);
        changePurchaseTypeText = view.findViewById(R.id.change_purchase_type_btn);
        strategySwitchText = view.findViewById(R.id.strategy_switch);
        filterSwitchText = view.findViewById(R.id.filter_switch);
        strategyLowDeviceText = view.findViewById(R.id.strategy_low_device);
        serverText = view.findViewById(R.id.server_btn);
        isOpenServerText = view.findViewById(R.id.is_open_server_btn);
        showLogViewText = view.findViewById(R.id.show_log_view_btn);
        openVipText = view.findViewById(R.id.open_vip_btn);
        fakeBillingText = view.findViewById(R.id.fake_billing_btn);
        TextView rateText = view.findViewById(R.id.rate_btn);
        addTimeText = view.findViewById(R.id.add_time_btn);
        cpuNameText = view.findViewById(R.id.cpu_name);
        appIdText = view.findViewById(R.id.app_id_btn);
        superTrialText = view.findViewById(R.id.super_trial_btn);
        screenShotText = view.findViewById(R.id.screen_shot_btn);
        debugLocationText = view.findViewById(R.id.debug_location_btn);
        // The title id comes from a different R class than the other ids, so the inflated layout
        // must contain that id or setText below throws.
        TextView tv_title = view.findViewById(com.weltetec.moledetect.R.id.tv_title);
        final StringBuilder str = new StringBuilder();

        // The title shows "新" (new) when billing is ready and areProductDetailsSupported2 is true,
        // "旧" (old) when ready and false, and "未初始化" (not initialised) when billing is not ready
        // yet.
        final BillingManager billingManager = BillingManager.InstanceHolder.instance;
        if (billingManager.isReady()) {
            final boolean isSupported = billingManager.areProductDetailsSupported2();
            str.append("GP方案: ").append(isSupported ? "新" : "旧");
        } else {
            str.append("GP方案: 未初始化");
        }
        // The status is appended after a space to whatever title the layout already holds, so each
        // call to createView builds the title from the layout text again rather than stacking
        // suffixes.
        tv_title.setText(tv_title.getText() + " " + str.toString());
        return view;
    }

    @Override
    public final void bindListeners() {
        final String admob_appId = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
        final String admob_open = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        final String admob_banner = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        final String admob_screen = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        final String admob_reward = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

        final String fb_banner = "";
        final String fb_screen = "";

        // manifestAppId stays null when the package has no metadata bundle or the lookup throws
        // NameNotFoundException, and the concatenation below then prints the text "null".
        String manifestAppId = null;
        try {
            BaseBundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                manifestAppId = metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Places the compiled ad unit ids beside the value read from the manifest, so a mismatch
        // between code and manifest is visible in one row.
        appIdText.setText("admobAppId:" +
                admob_appId +
                "\nManifest:" +
                manifestAppId +
                "\nadmobOpenId:" +
                admob_open +
                "\nadmobBannerId:" +
                admob_banner +
                "\nadmobScreenId:" +
                admob_screen +
                "\nadmobRewardId:" +
                admob_reward +
                "\nfbBannerId:" +
                fb_banner +
                "\nfbScreenId:" +
                fb_screen);
        // Each if/else mirrors one static flag into its label once. A handler that later flips the
        // flag must rewrite the label itself, as the fake-billing handler below does.
        if (ScreenUtils.isLowDevice) {
            strategyLowDeviceText.setText("现在是低端机");
        } else {
            strategyLowDeviceText.setText("现在是高端机");
        }
        // The server row uses the shared helper, so listeners can refresh it with the same 0/1/2
        // mapping after switching environments.
        updateServerModeText();
        if (ScreenUtils.openServerEnhance) {
            isOpenServerText.setText("现在是打开服务器超分");
        } else {
            isOpenServerText.setText("现在是关闭服务器超分");
        }
        if (ScreenUtils.testVip) {
            openVipText.setText("现在是测试VIP");
        } else {
            openVipText.setText("现在不是测试VIP");
        }
        if (ScreenUtils.showLog) {
            showLogViewText.setText("现在显示Log");
        } else {
            showLogViewText.setText("现在不显示Log");
        }
        if (ScreenUtils.fakeBilling) {
            fakeBillingText.setText("现在开启了伪购买");
        } else {
            fakeBillingText.setText("现在没有开启伪购买");
        }
        imageServerModeText.setText("图片超分服务器模型:" + AppContext.imageServerModel);
        videoServerModeText.setText("视频超分服务器模型:" + AppContext.videoServerModel);
        // Only superMode 1 shows gfpgan; 0 or any other value shows the bsrgan+facesr label.
        if (AppContext.superMode == 1) {
            enhanceSuperModeText.setText("超分模型:gfpgan");
        } else {
            enhanceSuperModeText.setText("超分模型:bsrgan+facesr");
        }
        if (ScreenUtils.debugAtBottom) {
            debugLocationText.setText("Debug在底部");
        } else {
            debugLocationText.setText("Debug在顶部");
        }
        if (ScreenUtils.otherPurchaseArea) {
            purchaseAreaText.setText("内购实验区域(非六大国家)");
        } else {
            purchaseAreaText.setText("内购实验区域(六大国家)");
        }
        // trialRegion 0 and 1 have their own labels; any other value, for example 5 or -1, falls
        // to the "other regions" text.
        final int region = ScreenUtils.trialRegion;
        if (region == 0) {
            superTrialText.setText("超分试用地区(中国)");
        } else if (region == 1) {
            superTrialText.setText("超分试用关闭(伊朗)");
        } else {
            superTrialText.setText("超分试用地区(其他地区)");
        }
        if (ScreenUtils.forbidScreenshot) {
            screenShotText.setText("禁止截图");
        } else {
            screenShotText.setText("允許截图");
        }

        // With debug mode off, every label is still filled in but no row reacts to clicks, and the
        // CPU name row keeps its layout text.
        if (!BaseApplication.debugMode) {
            return;
        }
        // The second argument is a selector passed to the shared listener classes. The same class
        // with a different number is attached to different rows, and its meaning is defined inside
        // those classes.
        superTrialText.setOnClickListener(new DebugOptionClickListener(this, 0));
        screenShotText.setOnClickListener(new ServerOptionClickListener(this, 1));
        debugLocationText.setOnClickListener(new DebugOptionClickListener(this, 2));
        consumeText.setOnClickListener(ActivityClickListener.INSTANCE_9);
        mediationTestText.setOnClickListener(ToolClickListener.noOpNine);
        enhanceSuperModeText.setOnClickListener(new EnhanceDialogClickListener(this, 11));
        imageServerModeText.setOnClickListener(new ServerOptionClickListener(this, 2));
        videoServerModeText.setOnClickListener(new DebugOptionClickListener(this, 3));
        purchaseAreaText.setOnClickListener(new StrategyToggleClickListener(this, 2));
        changePurchaseTypeText.setOnClickListener(ToolClickListener.weeklyPurchaseTest);
        strategySwitchText.setOnClickListener(new StrategyToggleClickListener(this, 0));
        filterSwitchText.setOnClickListener(ToolClickListener.filterToggle);
        strategyLowDeviceText.setOnClickListener(DevToolClickListener.deviceToggle);
        serverText.setOnClickListener(new ServerOptionClickListener(this, 0));
        isOpenServerText.setOnClickListener(new DebugOptionClickListener(this, 1));
        openVipText.setOnClickListener(new StrategyToggleClickListener(this, 1));
        showLogViewText.setOnClickListener(new DialogClickHandler(this, 19));
        // Fake billing is toggled inline: the static flag is flipped and the label is rewritten
        // with the same two strings used when the dialog opened.
        fakeBillingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (ScreenUtils.fakeBilling) {
                    ScreenUtils.fakeBilling = false;
                    fakeBillingText.setText("现在没有开启伪购买");
                } else {
                    ScreenUtils.fakeBilling = true;
                    fakeBillingText.setText("现在开启了伪购买");
                }
            }
        });
        addTimeText.setOnClickListener(DevToolClickListener.creditBonus);
        // The hardware name is read only in debug mode and is shown after a fixed "cpu名称：" prefix.
        final StringBuilder str = new StringBuilder();
        str.append("cpu名称：");
        final String hardwareName = CpuInfo.getInstance().readHardwareName();
        str.append(hardwareName);
        cpuNameText.setText(str.toString());
    }


    /**
     * Maps DateFormatUtils.serverEnv to the server label: 0 shows the test server, 1
     * pre-deployment and 2 production. Any other value leaves the label unchanged, so it keeps its
     * previous or layout text.
     */
    public final void updateServerModeText() {
        int index = DateFormatUtils.serverEnv;
        if (index == 0) {
            serverText.setText("现在是测试服");
        } else if (index == 1) {
            serverText.setText("预部署");
        } else if (index == 2) {
            serverText.setText("现在是正式服");
        }
    }

}
