/*
 * Collects the scan course dialog's views under one RelativeLayout root. These are plain and
 * custom image views, a ScanContrastView, a PhotoRectView, a LottieAnimationView, notice and video
 * views, contrast and vertical text views, and six nested RelativeLayouts. Every view is passed
 * into the constructor and kept as a public final field. There is no inflate here, so the caller
 * supplies each view already found. getRoot returns the outer root, not any nested layout.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.velnoza.enhancefox.view.AspectFrameLayout;
import com.velnoza.enhancefox.view.MyImageView;
import com.velnoza.enhancefox.view.ScanNoticeVideoView;
import com.velnoza.enhancefox.view.ScanNoticeView;
import com.velnoza.enhancefox.view.VerticalTextView;
import com.velnoza.enhancefox.view.album.PhotoRectView;
import com.velnoza.enhancefox.view.contrast.ContrastTextView;
import com.velnoza.enhancefox.view.contrast.ScanContrastView;

public final class ScanCourseDialogBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView text;

    @NonNull
    public final ScanContrastView contrastView;

    /**
     * beforeImage, afterImage and resultImage are MyImageView, while image, scanLine and
     * cornerImage stay plain ImageView.
     */
    @NonNull
    public final MyImageView beforeImage;

    @NonNull
    public final MyImageView afterImage;

    /**
     * maskView and scanMask are typed only as View, so anything beyond base View calls needs a
     * cast by the caller.
     */
    @NonNull
    public final View maskView;

    @NonNull
    public final ImageView scanLine;

    @NonNull
    public final View scanMask;

    @NonNull
    public final PhotoRectView photoRect;

    @NonNull
    public final MyImageView resultImage;

    @NonNull
    public final ImageView cornerImage;

    @NonNull
    public final AspectFrameLayout aspectFrame;

    /**
     * LottieAnimationView is the Lottie library's view; nothing in this class loads or starts an
     * animation on it.
     */
    @NonNull
    public final LottieAnimationView lottieView;

    @NonNull
    public final RelativeLayout tipsLayout;

    @NonNull
    public final RelativeLayout scanLayout;

    @NonNull
    public final RelativeLayout noticeLayout;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final RelativeLayout bottomLayout;

    @NonNull
    public final ScanNoticeView scanNotice;

    @NonNull
    public final ScanNoticeVideoView scanNoticeVideo;

    @NonNull
    public final RelativeLayout videoLayout;

    @NonNull
    public final ContrastTextView contrastText;

    @NonNull
    public final VerticalTextView verticalText;

    /**
     * There are twenty-four arguments, many sharing a type: seven RelativeLayout, three
     * MyImageView, three ImageView and two View. They are matched by position only, so a swapped
     * pair compiles and silently binds the wrong view.
     */
    public ScanCourseDialogBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image, @NonNull TextView text,
            @NonNull ScanContrastView contrastView, @NonNull MyImageView beforeImage, @NonNull MyImageView afterImage,
            @NonNull View maskView, @NonNull ImageView scanLine, @NonNull View scanMask,
            @NonNull PhotoRectView photoRect, @NonNull MyImageView resultImage, @NonNull ImageView cornerImage,
            @NonNull AspectFrameLayout aspectFrame, @NonNull LottieAnimationView lottieView,
            @NonNull RelativeLayout tipsLayout, @NonNull RelativeLayout scanLayout, @NonNull RelativeLayout noticeLayout,
            @NonNull RelativeLayout contentLayout, @NonNull RelativeLayout bottomLayout,
            @NonNull ScanNoticeView scanNotice, @NonNull ScanNoticeVideoView scanNoticeVideo,
            @NonNull RelativeLayout videoLayout, @NonNull ContrastTextView contrastText,
            @NonNull VerticalTextView verticalText) {
        // Fields are copied one to one in parameter order with no checks, so a null argument is
        // stored as is despite @NonNull.
        this.root = rootView;
        this.image = image;
        this.text = text;
        this.contrastView = contrastView;
        this.beforeImage = beforeImage;
        this.afterImage = afterImage;
        this.maskView = maskView;
        this.scanLine = scanLine;
        this.scanMask = scanMask;
        this.photoRect = photoRect;
        this.resultImage = resultImage;
        this.cornerImage = cornerImage;
        this.aspectFrame = aspectFrame;
        this.lottieView = lottieView;
        this.tipsLayout = tipsLayout;
        this.scanLayout = scanLayout;
        this.noticeLayout = noticeLayout;
        this.contentLayout = contentLayout;
        this.bottomLayout = bottomLayout;
        this.scanNotice = scanNotice;
        this.scanNoticeVideo = scanNoticeVideo;
        this.videoLayout = videoLayout;
        this.contrastText = contrastText;
        this.verticalText = verticalText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
