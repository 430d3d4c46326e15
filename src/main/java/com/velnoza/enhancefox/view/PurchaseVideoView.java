/*
 * Builds one page of the purchase screen: a video played from a raw resource, with a cover image
 * on top and a page-number label. The constructor stores the resource id, inflates and binds the
 * layout, wires the player callbacks and shows the cover. Playback starts on its own only when the
 * page position, set through setTag, equals PurchaseActivity.startPage. Once the video starts, the
 * cover is hidden. When the clip ends, the page either posts a finish event or restarts the clip,
 * depending on MyApplication.autoPlayNext.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.MyApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.PurchaseActivity;
import com.velnoza.enhancefox.model.event.MessageEvent;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;

import org.greenrobot.eventbus.EventBus;

public class PurchaseVideoView extends FrameLayout {
    private View rootView;
    @BindView(R.id.video_view)
    MutableVideoView videoView;
    @BindView(R.id.cover_image)
    ImageView coverImageView;
    private Context context;
    /**
     * Raw resource id of the clip, which is also used to choose the cover drawable.
     */
    private int videoResId;
    /**
     * Page index taken from an Integer tag; it is compared with PurchaseActivity.startPage to
     * decide whether this page auto-plays and reports completion.
     */
    private int position;
    @BindView(R.id.tv_page_number)
    TextView tvPageNumber;

    public PurchaseVideoView(@NonNull Context context, int resId) {
        super(context);
        this.context = context;
        // This runs before initViews, so the bound views are still null here and setVideoResource
        // guards for that; setupVideo and loadCover both need videoResId to be set already.
        setVideoResource(resId);
        initViews();
        setupVideo();
        loadCover();
    }

    private void loadCover() {
        // The selfie clip gets pro_cover_3, while the clarity clip and any other id fall back to
        // pro_cover_1.
        int resId = videoResId == R.raw.purchase_video_clarity ? R.drawable.pro_cover_1 : videoResId == R.raw.purchase_video_selfie ? R.drawable.pro_cover_3 : R.drawable.pro_cover_1;
        coverImageView.setVisibility(View.VISIBLE);
        Glide.with(coverImageView).load(resId).into(coverImageView);
    }

    public void hidePageNumber() {
        tvPageNumber.setVisibility(GONE);
    }

    public void setupVideo() {
        videoView.setOnPreparedListener(mediaPlayer -> onVideoPrepared(mediaPlayer));
        videoView.setOnCompletionListener(mediaPlayer -> onVideoCompleted(mediaPlayer));
        videoView.setOnErrorListener((mediaPlayer, what, extra) -> onVideoError(mediaPlayer, what, extra));
        String uriPath = "android.resource://" + context.getPackageName() + "/" + videoResId;
        videoView.setVideoPath(uriPath);
    }

    public void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.purchase_video_view, this);
        ButterKnife.bind(this, rootView);
    }

    public void onVideoPrepared(MediaPlayer mediaPlayer) {
        // Shows the first frame; a page that is not the start page stays paused on it, behind the
        // cover.
        videoView.seekTo(0);
        if (PurchaseActivity.startPage == position) {
            videoView.postDelayed(() -> startPlayback(), 300L);
        }
    }

    public void onVideoCompleted(MediaPlayer mediaPlayer) {
        // Either report the finished video for the current page or loop it
        if (MyApplication.autoPlayNext) {
            if (PurchaseActivity.startPage == position) {
                EventBus.getDefault().post(new MessageEvent("video finish"));
            }
        } else {
            // Without auto-advance, the clip loops by restarting itself.
            videoView.start();
        }
    }

    public boolean onVideoError(MediaPlayer mediaPlayer, int what, int extra) {
        try {
            videoView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true marks the error as handled, so VideoView neither shows its error dialog
        // nor calls the completion listener.
        return true;
    }

    public void resumeVideo() {
        startPlayback();
    }

    public void pauseVideo() {
        if (videoView != null) {
            if (videoView.canPause()) {
                videoView.pause();
            }
        }
    }

    public void setPageNumber(int pageIndex, int total) {
        // For example, page 2 of 5 shows "2/5".
        tvPageNumber.setText(pageIndex + "/" + total);
    }

    public void setVideoResource(int resId) {
        this.videoResId = resId;
        if (coverImageView != null) {
            coverImageView.setVisibility(VISIBLE);
        }
    }

    public void startPlayback() {
        // Nothing happens unless the view reports it can pause; the cover is hidden only after
        // start, so it masks the video until then.
        if (videoView != null && videoView.canPause()) {
            videoView.start();
            videoView.setVisibility(VISIBLE);
            coverImageView.setVisibility(INVISIBLE);
        }
    }


    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        // A tag that is not an Integer leaves position unchanged.
        if (tag instanceof Integer) {
            this.position = (int) tag;
        }
    }
}
