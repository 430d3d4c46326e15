/*
 * Builds one scrollable tutorial page. The constructor reads the JSON list named by
 * tutorial.configName from the app assets, parses it with the Gson of AssetConfigManager and
 * inflates one row per item into llContent. Each row gets an asset icon through Glide, a text
 * colour by item kind, a description that may embed a memory-dependent pixel size and an optional
 * tip icon. After construction the page keeps only the listener and mode, and start() just scrolls
 * it back to the top.
 */
package com.velnoza.enhancefox.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.bean.TotalTutorial;
import com.velnoza.enhancefox.bean.Tutorial;
import com.velnoza.enhancefox.manager.AssetConfigManager;
import com.velnoza.enhancefox.manager.TutorialListType;
import com.velnoza.enhancefox.manager.UserManager;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;

import com.bumptech.glide.Glide;

import files.FileUtil;

import app.util3.BitmapUtil;

import app.click.SwitchClickListener;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class TutorialView extends FrameLayout {
    @BindView(R.id.scrollView)
    public ScrollView scrollView;
    @BindView(R.id.ll_content)
    public LinearLayout llContent;
    public QueryModelDialogView.DialogViewListener callback;
    public TotalTutorial tutorial;
    /**
     * A value of 0 picks one set of size tables below; any other value picks the other set.
     */
    public int mode;

    public TutorialView(@NonNull Context context, TotalTutorial tutorial, int mode) {
        super(context);
        this.tutorial = tutorial;
        this.mode = mode;
        LayoutInflater.from(context).inflate(R.layout.item_query_page, this);
        ButterKnife.bind(this);

        // With no tutorial, the page stays empty.
        if (tutorial != null) {
            AssetConfigManager configManager = AssetConfigManager.getInstance();
            String configName = this.tutorial.configName;
            List data = new ArrayList<>();
            String path = "tutorials/config/" + configName;
            try {
                String json = FileUtil.readString(BaseApplication.context.getAssets().open(path));
                data = (List) configManager.gson.fromJson(json, new TutorialListType().type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // fromJson can return null; an empty list lets the loop below run zero times.
            if (data == null) {
                data = new ArrayList<>();
            }
            if (data.size() > 0) {
                for (Tutorial item : (List<Tutorial>) data) {
                    // Items flagged isLocalLimitShow appear only when the user holds some plan.
                    if (item.isLocalLimitShow && !UserManager.getInstance().hasAnyPlan()) {
                        continue;
                    }
                    View itemView = LayoutInflater.from(context).inflate(R.layout.item_query_content, null);
                    ImageView mIvIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
                    TextView mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
                    ImageView ivGuideTip = (ImageView) itemView.findViewById(R.id.iv_guide_tip);
                    Glide.with(context).load("file:///android_asset/tutorials/image/" + item.iconImg).into(mIvIcon);
                    // isVip takes precedence over isFirst when both are set. Each of the two picks
                    // its own colour, and all other items get the third colour.
                    if (item.isVip) {
                        mTvContent.setTextColor(Color.parseColor("#FF9400"));
                    } else if (item.isFirst) {
                        mTvContent.setTextColor(Color.parseColor("#007CFF"));
                    } else {
                        mTvContent.setTextColor(Color.parseColor("#777B8C"));
                    }

                    if (item.isEnahnceItemSize) {
                        int size;
                        float totalGB = BitmapUtil.getTotalMemoryGb();
                        // The enhance size depends on total memory. Mode 0 gives 3840, 2560 or
                        // 1200 for at least 7.5 GB, at least 3.5 GB, or less. Other modes give
                        // 3072, 2048 or 1024. A 6 GB device in mode 0 shows 2560.
                        if (mode == 0) {
                            if (totalGB >= 7.5f) {
                                size = 3840;
                            } else if (totalGB >= 3.5f) {
                                size = 2560;
                            } else {
                                size = 1200;
                            }
                        } else {
                            if (totalGB >= 7.5f) {
                                size = 3072;
                            } else if (totalGB >= 3.5f) {
                                size = 2048;
                            } else {
                                size = 1024;
                            }
                        }

                        // The description must contain one integer placeholder, such as %d, for
                        // the size.
                        mTvContent.setText(String.format(item.getDescribe(), size));
                    } else if (item.isExportItemSize) {
                        int size;
                        float totalGB = BitmapUtil.getTotalMemoryGb();
                        // Export sizes for mode 0 are 3072, 2048 or 1024, and for other modes
                        // 6000, 4096 or 3072, using the same memory thresholds. An 8 GB device in
                        // mode 1 shows 6000.
                        if (totalGB >= 7.5f) {
                            if (mode != 0) {
                                size = 6000;
                            } else {
                                size = 3072;
                            }
                        } else if (totalGB >= 3.5f) {
                            if (mode != 0) {
                                size = 4096;
                            } else {
                                size = 2048;
                            }
                        } else {
                            if (mode != 0) {
                                size = 3072;
                            } else {
                                size = 1024;
                            }
                        }

                        mTvContent.setText(String.format(item.getDescribe(), size));
                    } else {
                        mTvContent.setText(item.getDescribe());
                    }
                    if (item.enhanceProTips) {
                        ivGuideTip.setVisibility(View.VISIBLE);
                        // Each tip click goes through a SwitchClickListener tagged 6 that holds
                        // this page.
                        ivGuideTip.setOnClickListener(new SwitchClickListener(this, 6));
                    } else {
                        ivGuideTip.setVisibility(View.GONE);
                    }
                    // Rows are appended in config order, with filtered items left out.
                    llContent.addView(itemView);
                }
            }
        }
    }

    public final void scrollToTop() {
        // Skipped when scrollView is null, as it is after TutorialView_ViewBinding.unbind().
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }

    /** A page restarts from its top each time its dialog shows. */
    public final void start() {
        scrollToTop();
    }

    public void setCallback(QueryModelDialogView.DialogViewListener callBack) {
        this.callback = callBack;
    }
}
