/*
 * Shows a list of FAQ entries read from a JSON asset. onCreate binds the layout, parses the asset
 * into FAQ objects, builds one item view per entry and stacks these views in a vertical container.
 * The back view closes the screen.
 */
package com.velnoza.enhancefox.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.bean.FAQ;
import com.velnoza.enhancefox.manager.AssetConfigManager;
import com.velnoza.enhancefox.manager.FaqListType;

import com.velnoza.enhancefox.util.DisplayUtil;
import app.anim.FaqItemView;
import files.StreamUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FAQActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    public ImageView ivBack;

    @BindView(R.id.ll_faq)
    public LinearLayout llFaq;


    public List<FAQ> faqs;
    public ArrayList faqViews;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        // Binding has to come after setContentView; otherwise llFaq and ivBack could not be found.
        ButterKnife.bind(this);

        AssetConfigManager manager = AssetConfigManager.getInstance();
        // Throws a NullPointerException here, before any file is read, if no manager instance is
        // available.
        Objects.requireNonNull(manager);
        List list = new ArrayList<>();
        // Any read or parse error is printed and leaves the list empty, so the screen opens with
        // no entries instead of crashing.
        try {
            String json = StreamUtil.readString(BaseApplication.context.getAssets().open("config/faq.json"));
            list = (List) manager.gson.fromJson(json, new FaqListType().type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        faqs = list;
        // Gson returns null for empty input, so a null result is also turned into an empty list.
        if (faqs == null) faqs = new ArrayList<>();
        faqViews = new ArrayList();

        for (int i = 0; i < faqs.size(); i++) {
            FAQ faq = faqs.get(i);
            // Each item view is initialised before it is added, and it is also kept in faqViews
            // next to the layout's own list of children.
            final FaqItemView faqItemView = new FaqItemView(this, faq);
            faqItemView.init();
            faqViews.add(faqItemView);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are converted from dp: 8 dp above and below, 23 dp at start and end. A
            // LinearLayout adds neighbouring margins together, so adjacent items end up 16 dp
            // apart.
            layoutParams.topMargin = DisplayUtil.dp2px(8f);
            layoutParams.bottomMargin = DisplayUtil.dp2px(8f);
            layoutParams.setMarginStart(DisplayUtil.dp2px(23f));
            layoutParams.setMarginEnd(DisplayUtil.dp2px(23f));
            llFaq.addView(faqItemView, layoutParams);
        }
    }


    /**
     * Bound only to iv_back; tapping it closes this activity.
     */
    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }
}
