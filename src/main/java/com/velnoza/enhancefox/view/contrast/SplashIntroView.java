/*
 * One page of an intro pager: it inflates a layout with a comparison view, a detail text and five
 * page dots. startIntro plays the comparison animation once and, through setPlaying, turns pager
 * scrolling off; when the animation finishes, the finish callback turns scrolling back on 2000 ms
 * later. setPlaying acts only after setCallback has supplied a callback.
 */
package com.velnoza.enhancefox.view.contrast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.GradientAnimView;

import anim.ContrastImageTask;

import app.listeners.SplashIntroListener2;

import app.util3.LanguageUtil;

public class SplashIntroView extends FrameLayout {

    @BindView(R.id.cs_sample)
    public SplashContrastView cs;
    @BindView(R.id.tv_detail)
    public TextView tvDetail;
    @BindView(R.id.ll_page_indicator)
    public LinearLayout llPageIndicator;

    public Context context;
    public View rootView;
    public boolean started = false;
    public IntroCallback callback;
    public View[] pageIndicators;

    public SplashIntroView(@NonNull Context context) {
        super(context);
        this.context = context;
        // initViews is overridable and must bind cs before the next statement uses it; an override
        // runs before any subclass field initializers.
        initViews();
        cs.setAnimFinishCallBack(new GradientAnimView.AnimFinishCallback() {
            @Override
            public void playFinish() {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setPlaying(false);
                    }
                }, 2000);
            }
        });
    }

    public void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.splash_intro, this);
        ButterKnife.bind(this, rootView);

        // page indicator
        pageIndicators = new View[5];
        pageIndicators[0] = llPageIndicator.findViewById(R.id.page_1);
        pageIndicators[1] = llPageIndicator.findViewById(R.id.page_2);
        pageIndicators[2] = llPageIndicator.findViewById(R.id.page_3);
        pageIndicators[3] = llPageIndicator.findViewById(R.id.page_4);
        pageIndicators[4] = llPageIndicator.findViewById(R.id.page_5);
    }

    /**
     * requestLayout runs on every call, but started is never reset here, so the animation and the
     * scroll lock happen only on the first call.
     */
    public final void startIntro() {
        requestLayout();
        if (started) {
            return;
        }
        setPlaying(true);
        started = true;
        // cs.animStarted is checked and set so the animation starts at most once per
        // SplashContrastView, independent of this page's started flag.
        if (!cs.animStarted) {
            cs.animView.startAnim();
            cs.animStarted = true;
        }
    }

    public final void loadContrastImages(int beforeImage, int afterImage) {
        ((RequestBuilder) Glide.with(cs.context).load(beforeImage).dontAnimate()).into(cs.ivLeft);
        // The task goes onto animView's message queue, so it runs on the UI thread after the work
        // already queued, such as pending layout.
        cs.animView.post(new ContrastImageTask(cs, beforeImage, afterImage, 2));
    }

    /**
     * index must be 0 to 4; the loop first clears every dot so exactly one ends up selected.
     */
    public void setLlPageIndicator(int index){
        for (View pageIndicator : pageIndicators) {
            pageIndicator.setSelected(false);
        }
        pageIndicators[index].setSelected(true);
    }

    /**
     * Does nothing without a callback. Passing true turns pager scrolling off. The callback must
     * be a SplashIntroListener2, or the cast throws.
     */
    public void setPlaying(boolean playing) {
        if (callback != null) {
            ((SplashIntroListener2) callback).activity.vp2_intro.setScanScroll(!playing);
        }
    }

    public void setTvDetail(int resId) {
        tvDetail.setText(resId);
        // The 40 sp size is applied only for this string when languageType is 1, and nothing here
        // resets it for later strings.
        if (resId == R.string.face_animator) {
            if (LanguageUtil.languageType == 1) {
                tvDetail.setTextSize(40);
            }
        }
    }

    public void setCallback(IntroCallback callback) {
        this.callback = callback;
    }

    /**
     * Has no methods; setPlaying casts whatever is stored to SplashIntroListener2.
     */
    public interface IntroCallback {
    }
}
