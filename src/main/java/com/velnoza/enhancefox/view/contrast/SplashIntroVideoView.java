/*
 * A SplashIntroView page whose layout shows a contrast video view instead of the image comparison;
 * it only replaces initViews and forwards two setters to csVideoView.
 */
package com.velnoza.enhancefox.view.contrast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnoza.enhancefox.R;

public class SplashIntroVideoView extends SplashIntroView {

    @BindView(R.id.cs_video)
    public SplashContrastVideoView csVideoView;
    /**
     * Shadows the parent's field of the same name; both end up bound to the same view.
     */
    @BindView(R.id.tv_detail)
    public TextView tvDetail;
    @BindView(R.id.ll_page_indicator)
    public LinearLayout llPageIndicator;

    public SplashIntroVideoView(@NonNull Context context) {
        super(context);
    }

    /**
     * Runs from the parent constructor. This class's binding also binds the parent's fields, and
     * the parent constructor then calls cs.setAnimFinishCallBack, so splash_intro_video must
     * contain a SplashContrastView with id cs_sample as well as tv_detail and ll_page_indicator.
     */
    @Override
    public final void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.splash_intro_video, this);
        ButterKnife.bind(this, rootView);

        // page indicator
        pageIndicators = new View[5];
        pageIndicators[0] = llPageIndicator.findViewById(R.id.page_1);
        pageIndicators[1] = llPageIndicator.findViewById(R.id.page_2);
        pageIndicators[2] = llPageIndicator.findViewById(R.id.page_3);
        pageIndicators[3] = llPageIndicator.findViewById(R.id.page_4);
        pageIndicators[4] = llPageIndicator.findViewById(R.id.page_5);
    }

    public void setBeforeView(int resId){
        csVideoView.setIvLeft(resId);
    }

    public void setVideoResource(String url) {
        csVideoView.setVideoResource(url);
    }

}
