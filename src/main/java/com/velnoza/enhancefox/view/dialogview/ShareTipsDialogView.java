/*
 * Tips panel for sharing. initView inflates the share layout, picks the copy-guide image by locale
 * and wires the OK and back controls. showAnimated makes the panel visible while it plays a 500 ms
 * scale-up, fade-in and slide from the shared translateX/translateY offset. hideAnimated plays the
 * reverse and sets the panel GONE in the same call. Unlike the album panel there is no guard, so
 * each call builds and starts a fresh animation set.
 */
package com.velnoza.enhancefox.view.dialogview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnoza.enhancefox.R;

import app.listeners.ActivityClickListener;

import app.util3.LanguageUtil;

import app.video.export.TaskRunnable;

import app.dialog2.DialogClickListener;

public class ShareTipsDialogView extends BaseTipsDialogView {
    public TextView okText;
    public View backButton;
    public ImageView copyImage;
    public View shareLayout;
    public View shareButton;
    public static float translateX;
    public static float translateY;

    /**
     * This is the only constructor and it takes attributes, so the panel is built by layout
     * inflation or with an explicit AttributeSet; it reaches initView through the base
     * constructor.
     */
    public ShareTipsDialogView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.share_tips_dialog, this);
        rootView.setOnClickListener(ActivityClickListener.INSTANCE_11);
        okText = rootView.findViewById(R.id.tv_ok);
        backButton = rootView.findViewById(R.id.iv_back);
        copyImage = rootView.findViewById(R.id.iv_copy);
        shareLayout = rootView.findViewById(R.id.rl_share);
        shareButton = rootView.findViewById(R.id.bt_share);
        // Deferred with View.post on the share button rather than run inline.
        shareButton.post(new TaskRunnable(this, 15));
        // A Chinese locale is checked first; otherwise a languageType of 1 picks the jp drawable
        // and any other value picks the default one.
        if (LanguageUtil.isChineseLocale()) {
            copyImage.setImageResource(R.drawable.guide_copy_text_cn);
        } else {
            if (LanguageUtil.languageType == 1) {
                copyImage.setImageResource(R.drawable.guide_copy_text_jp);
            } else {
                copyImage.setImageResource(R.drawable.guide_copy_text);
            }
        }
        okText.setOnClickListener(new app.enhance.dialog.DialogClickListener(this, 13));
        backButton.setOnClickListener(new DialogClickListener(this, 12));
    }

    public final void hideAnimated() {
        hideAnimation = new AnimationSet(true);
        // No pivot is given, so scaling happens around the view's top-left corner (0,0).
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0);
        hideAnimation.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        hideAnimation.addAnimation(alphaAnimation);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, translateX, 0, translateY);
        hideAnimation.addAnimation(translateAnimation);
        hideAnimation.setDuration(500);
        rootView.startAnimation(hideAnimation);
        // Visibility changes straight away rather than after the 500 ms animation.
        setVisibility(GONE);
    }

    public final void showAnimated() {
        showAnimation = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1);
        showAnimation.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        showAnimation.addAnimation(alphaAnimation);
        TranslateAnimation translateAnimation = new TranslateAnimation(translateX, 0, translateY, 0);
        showAnimation.addAnimation(translateAnimation);
        showAnimation.setDuration(500);
        rootView.startAnimation(showAnimation);
        setVisibility(VISIBLE);
    }
}
