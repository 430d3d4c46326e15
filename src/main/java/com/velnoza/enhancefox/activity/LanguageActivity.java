/*
 * Lets the user pick one of four interface languages and applies the choice app-wide. onCreate
 * marks the current choice from the static LanguageUtil.languageType. A tab click updates the
 * markers, stores the new code, calls LocaleUtils.setLocale and runs startLanguageSwitch. That
 * method raises shared switching flags, broadcasts LANGUAGE_START and schedules the screen to
 * close after 1.5 s. If onLanguageChanged runs first, it cancels that close and hides the loading
 * overlay, which absorbs taps from the click until one of those two ends.
 */
package com.velnoza.enhancefox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.config.FaceAnimConfig;

import app.listeners.ClickDispatcher2;

import app.util3.LocaleUtils;
import app.util3.LanguageUtil;
import app.util3.ThreadUtil;

/**
 * 语言切换界面
 */
public class LanguageActivity extends BaseActivity {

    /**
     * Language code for English; onCreate also falls back to the English marker for any code other
     * than 1, 2 or 3.
     */
    public static final int DEFAULT_LANGUAGE = 0;

    @BindView(R.id.iv_back)
    public ImageView ivBack;

    @BindView(R.id.tabEn)
    public RelativeLayout tabEn;
    @BindView(R.id.tabJa)
    public RelativeLayout tabJa;
    @BindView(R.id.tabCn)
    public RelativeLayout tabCn;
    @BindView(R.id.tabArab)
    public RelativeLayout tabArab;
    @BindView(R.id.iv_en)
    public ImageView ivEn;
    @BindView(R.id.iv_ja)
    public ImageView ivJa;
    @BindView(R.id.iv_cn)
    public ImageView ivCn;
    @BindView(R.id.iv_arab)
    public ImageView ivArab;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    //阻止点击
    @BindView(R.id.top_loading_view)
    public RelativeLayout topLoading;


    /**
     * Kept in a field so onLanguageChanged can interrupt the pending delayed close.
     */
    public Thread loadingThread;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_language);
        // Must follow setContentView, since the bound views are looked up in the layout it
        // inflates; until then every @BindView field is null.
        ButterKnife.bind(this);

        // 0 英语, 1 日语, 2 中文, 3 阿拉伯语
        int languageType = LanguageUtil.languageType;
        // Shows only the marker matching the stored code and clears the other three tabs'
        // backgrounds, so the selected tab keeps whatever background the layout gives it. Example:
        // code 3 leaves ivArab visible and tabArab's background untouched.
        if (languageType == 1) {
            ivEn.setVisibility(View.INVISIBLE);
            ivCn.setVisibility(View.INVISIBLE);
            ivJa.setVisibility(View.VISIBLE);
            ivArab.setVisibility(View.INVISIBLE);

            tabEn.setBackground(null);
            tabCn.setBackground(null);
            tabArab.setBackground(null);

        } else if (languageType == 2) {

            ivEn.setVisibility(View.INVISIBLE);
            ivJa.setVisibility(View.INVISIBLE);
            ivCn.setVisibility(View.VISIBLE);
            ivArab.setVisibility(View.INVISIBLE);

            tabEn.setBackground(null);
            tabJa.setBackground(null);
            tabArab.setBackground(null);

        } else if (languageType == 3) {

            ivEn.setVisibility(View.INVISIBLE);
            ivJa.setVisibility(View.INVISIBLE);
            ivCn.setVisibility(View.INVISIBLE);
            ivArab.setVisibility(View.VISIBLE);

            tabEn.setBackground(null);
            tabJa.setBackground(null);
            tabCn.setBackground(null);

        } else {
            ivJa.setVisibility(View.INVISIBLE);
            ivCn.setVisibility(View.INVISIBLE);
            ivEn.setVisibility(View.VISIBLE);
            ivArab.setVisibility(View.INVISIBLE);

            tabJa.setBackground(null);
            tabCn.setBackground(null);
            tabArab.setBackground(null);
        }
        // The overlay starts hidden; giving it a click listener makes it clickable, so once a tab
        // click shows it, it consumes taps instead of letting them reach the tabs beneath.
        topLoading.setVisibility(View.INVISIBLE);
        topLoading.setOnClickListener(ClickDispatcher2.languageClick);
    }


    @OnClick({R.id.tabEn, R.id.tabJa, R.id.tabCn, R.id.iv_back, R.id.tabArab})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tabEn:
                // Tapping the language that is already selected returns at once, so no locale
                // call, broadcast or close timer starts; the same guard opens each tab case.
                boolean isEn = LanguageUtil.languageType == 0;
                if (isEn) {
                    return;
                }
                // The overlay goes up before the locale work, so further taps are caught for the
                // whole switch.
                topLoading.setVisibility(View.VISIBLE);
                ivJa.setVisibility(View.INVISIBLE);
                ivCn.setVisibility(View.INVISIBLE);
                ivEn.setVisibility(View.VISIBLE);
                ivArab.setVisibility(View.INVISIBLE);

                tabJa.setBackground(null);
                tabCn.setBackground(null);
                // The selected tab gets the highlight drawable explicitly, since onCreate may have
                // cleared its background.
                tabEn.setBackgroundResource(R.drawable.purchase_tab_selected);
                tabArab.setBackground(null);
                LanguageUtil.languageType = 0;
                LocaleUtils.setLocale(this, "en", "US");
                // The title is set again after the locale call so its string resource is looked up
                // under the newly requested locale.
                tvTitle.setText(R.string.Language);
                startLanguageSwitch();
                break;

            case R.id.tabJa:
                boolean isJa = LanguageUtil.languageType == 1;
                if (isJa) {
                    return;
                }

                topLoading.setVisibility(View.VISIBLE);

                // Static code read by onCreate and by the tab guards; as in the other cases, it is
                // updated before startLanguageSwitch runs.
                LanguageUtil.languageType = 1;
                ivEn.setVisibility(View.INVISIBLE);
                ivCn.setVisibility(View.INVISIBLE);
                ivJa.setVisibility(View.VISIBLE);
                ivArab.setVisibility(View.INVISIBLE);
                tabEn.setBackground(null);
                tabCn.setBackground(null);
                tabJa.setBackgroundResource(R.drawable.purchase_tab_selected);
                tabArab.setBackground(null);

                LocaleUtils.setLocale(this, "ja", "JP");
                tvTitle.setText(R.string.Language);
                startLanguageSwitch();
                break;

            case R.id.tabCn:
                boolean isCn = LanguageUtil.languageType == 2;

                if (isCn) {
                    return;
                }
                topLoading.setVisibility(View.VISIBLE);


                LanguageUtil.languageType = 2;
                ivEn.setVisibility(View.INVISIBLE);
                ivJa.setVisibility(View.INVISIBLE);
                ivCn.setVisibility(View.VISIBLE);
                ivArab.setVisibility(View.INVISIBLE);
                tabEn.setBackground(null);
                tabJa.setBackground(null);
                tabCn.setBackgroundResource(R.drawable.purchase_tab_selected);
                tabArab.setBackground(null);
                LocaleUtils.setLocale(this, "zh", "CN");
                tvTitle.setText(R.string.Language);
                startLanguageSwitch();
                break;

            case R.id.tabArab:
                boolean isAr = LanguageUtil.languageType == 3;

                if (isAr) {
                    return;
                }
                topLoading.setVisibility(View.VISIBLE);

                LanguageUtil.languageType = 3;
                ivEn.setVisibility(View.INVISIBLE);
                ivJa.setVisibility(View.INVISIBLE);
                ivCn.setVisibility(View.INVISIBLE);
                ivArab.setVisibility(View.VISIBLE);
                tabEn.setBackground(null);
                tabJa.setBackground(null);
                tabCn.setBackground(null);
                tabArab.setBackgroundResource(R.drawable.purchase_tab_selected);

                LocaleUtils.setLocale(this, "ar", "SA");
                tvTitle.setText(R.string.Language);
                startLanguageSwitch();
                break;
            default:
                break;
        }
    }

    /**
     * Sets the global switch flags, broadcasts LANGUAGE_START, then closes this screen after 1.5 s
     * unless onLanguageChanged interrupts first.
     */
    public final void startLanguageSwitch() {
        // isSwitching stays true until the delayed close or onLanguageChanged clears it.
        LocaleUtils.isSwitching = true;
        // Static flags set at the start of every switch for other code to read.
        LocaleUtils.switchState = 2;
        FaceAnimConfig.forceReload = true;
        //发送语言变化的切换广播
        Intent pushIntent = new Intent(getPackageName() + ".msgReceiver");
        pushIntent.putExtra("msg", "LANGUAGE_START");
        sendBroadcast(pushIntent);

        loadingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupt from onLanguageChanged ends the sleep with
                    // InterruptedException; the thread then logs and returns without closing the
                    // screen.
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    Log.d("LanguageActivity", "run: 中断线程");
                    return;
                }
                // finish and the transition run on the main thread. Calling
                // overridePendingTransition right after finish sets the exit animation for this
                // close. isSwitching is also cleared here, so it returns to false whichever way
                // the switch ends.
                ThreadUtil.postToMain(() -> {
                    LocaleUtils.isSwitching = false;
                    finish();
                    overridePendingTransition(R.anim.right_in, R.anim.right_ext);
                });
            }
        });
        // The field is replaced on each switch start, so the interrupt in onLanguageChanged
        // reaches only the most recent thread.
        loadingThread.start();
    }

    @Override
    public final void onLanguageChanged() {
        LocaleUtils.isSwitching = false;
        // Null when no switch has started on this screen.
        if (loadingThread != null) {
            loadingThread.interrupt();
        }
        topLoading.setVisibility(View.INVISIBLE);
    }

    /** The language load's task on this screen: TaskRunnable kind 26 hides the overlay once loaded. */
    public static final class LanguageTask {
        /**
         * The activity this task acts on, fixed at construction.
         */
        public final LanguageActivity owner;

        public LanguageTask(LanguageActivity owner) {
            this.owner = owner;
        }
    }
}
