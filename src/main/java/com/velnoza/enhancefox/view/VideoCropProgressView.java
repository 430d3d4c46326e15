/*
 * Video trim bar with a row of thumbnails under a crop window, rlMask. The window's left and right
 * margins mark the selected start and end. Side masks shade those margins, and a line view marks
 * playback. onMeasure records the container size and line width. setupCropRange then turns
 * microsecond times into pixel margins and adds empty ImageView slots, which updateThumbnails
 * fills. setupCropRange needs a finished measure pass, because until then containerWidth is still
 * zero.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;

import app.anim.VideoTouchListener;
import app.cache.Thumb;
import app.listeners.TouchListener;
import app.media.MediaMetadata;

import display.ScreenUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dates.DateFormatUtils;

/**
 * 视频编辑界面中截取视频时间段的控件。     区域 ：Mask：选择区域。
 */

public class VideoCropProgressView extends RelativeLayout {

    public static final int INITIAL_OFFSET = 0;

    @BindView(R.id.rl_edit_area)
    public RelativeLayout rlEditArea;//编辑区域
    @BindView(R.id.btn_crop_left)
    public RelativeLayout btnCropLeft;  //首帧配置
    @BindView(R.id.btn_crop_right)
    public RelativeLayout btnCropRight; //尾帧配置
    @BindView(R.id.line_view)
    public View lineView;
    @BindView(R.id.rl_mask)
    public RelativeLayout rlMask;//配置区域
    @BindView(R.id.ll_container)
    public LinearLayout llContainer; // 图片缩略图控制
    @BindView(R.id.tv_start_time)
    public TextView tvStartTime;    //起始时间
    @BindView(R.id.tv_end_time)
    public TextView tvEndTime; //结束时间
    @BindView(R.id.tv_total_time)
    public TextView tvTotalTime;   // 总共时间
    @BindView(R.id.mask_left_view)
    public View maskLeftView;
    @BindView(R.id.mask_right_view)
    public View maskRightView;
    @BindView(R.id.mask_whole_view)
    public View maskWholeView;
    /**
     * Cached once in the constructor and changed in place; its left and right margins are the crop
     * edges in pixels, which the side masks copy.
     */
    public RelativeLayout.LayoutParams rlMaskParams;
    public LayoutParams lineParams;
    public LayoutParams maskLeftParams;
    public LayoutParams maskRightParams;
    /**
     * In microseconds, as read from metadata.durationUs; set only by setupCropRange and used as
     * the divisor when mapping times to pixels.
     */
    public long totalDuration;   // 总共的时长
    public ProgressMoveCallback moveCallback;

    public PointF touchPoint = new PointF(); //单点触控对象。
    public int activePointerId;
    public int currentPointerId;
    public int touchSlop;
    public int containerWidth; // 缩略图容器宽度
    public int containerHeight; // 缩略图容器高度
    public int lineWidth; // 标尺宽度

    /**
     * Slots are added by setupCropRange in the same order as llContainer's children, and
     * updateThumbnails assigns bitmaps by this index.
     */
    public ArrayList<ImageView> thumbnailViews = new ArrayList<>();
    public int startOffset = 0; // 编辑区域左侧 宽度
    public int endOffset = 0;   // 编辑区域右侧 宽度
    public int selectedWidth = 0;   // 每秒对应的宽度
    /**
     * containerWidth minus lineWidth, so the line at its largest margin still fits inside the
     * container.
     */
    public int trackWidth = 0; //标尺移动宽度
    public int dragState; // 尾帧拖动起点的右边距

    public VideoCropProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.video_crop_progress_view, this);
        ButterKnife.bind(this);
        rlMaskParams = (LayoutParams) rlMask.getLayoutParams();
        lineParams = (LayoutParams) lineView.getLayoutParams();
        maskLeftParams = (LayoutParams) maskLeftView.getLayoutParams();
        // The side masks start at zero width, so nothing is shaded until setupCropRange sets the
        // crop margins.
        maskLeftParams.width = 0;
        maskLeftView.setLayoutParams(maskLeftParams);

        maskRightParams = (LayoutParams) maskRightView.getLayoutParams();
        maskRightParams.width = 0;
        maskRightView.setLayoutParams(maskRightParams);

        // 首帧拖动事件。
        btnCropLeft.setOnTouchListener(new androidx.core.view.c_2(this, 1));
        btnCropRight.setOnTouchListener(new TouchListener(this, 1));
        lineView.setOnTouchListener(new VideoTouchListener(this, 1));
    }

    /**
     * Slot i wants time i times duration/count. The scan takes the first image whose realTime is
     * later than that, or the last image if none is. For example, duration 10,000,000 over 5 slots
     * wants 4,000,000 for slot 2; with images at 0, 3,000,000 and 5,000,000 it takes the 5,000,000
     * one.
     */
    public final void updateThumbnails(List<Thumb> images, long duration) {
        int count = thumbnailViews.size();
        long avage = duration / count;
        for (int i = 0; i < count; i++) {
            long demandTime = i * avage;
            Thumb nearestImage = null;
            // With no images, every slot keeps the bitmap it already had.
            if (!images.isEmpty()) {
                int j = 0;
                while (true) {
                    if (j >= images.size()) {
                        nearestImage = images.get(images.size() - 1);
                        break;
                    }
                    int nextIndex = j + 1;
                    if (nextIndex >= images.size()) {
                        nearestImage = images.get(j);
                        break;
                    }
                    nearestImage = images.get(j);
                    // The test is strictly greater, so an image exactly at the wanted time is
                    // passed over for the next one unless it is the last.
                    if (nearestImage.realTime > demandTime) {
                        break;
                    }
                    j = nextIndex;
                }
            }
            if (nearestImage != null) {
                Matrix matrix = new Matrix();
                // A zero ratio uses the bitmap as it is; otherwise Matrix.setRotate turns it by
                // ratio degrees into a new bitmap.
                if (nearestImage.ratio == 0.0f) {
                    thumbnailViews.get(i).setImageBitmap(nearestImage.getBitmap());
                } else {
                    matrix.setRotate(nearestImage.ratio);
                    Bitmap bitmap = Bitmap.createBitmap(nearestImage.getBitmap(), 0, 0, nearestImage.getBitmap().getWidth(), nearestImage.getBitmap().getHeight(), matrix, false);
                    thumbnailViews.get(i).setImageBitmap(bitmap);
                }
            }
        }
        invalidate();
    }

    /**
     * Takes milliseconds and shows minutes and seconds, for example 75,000 becomes 01:15; hours
     * are not part of the pattern.
     */
    public final String formatTime(long time) {
        return DateFormatUtils.getDateFormat("mm:ss").format(new Date(time));
    }

    public final int setupCropRange(MediaMetadata metadata, Context context, long tmpTime, long tmpEndTime) {
        int thumbnailsCount;
        this.totalDuration = metadata.durationUs;
        // Microseconds divided by 1000 give the milliseconds that Date expects.
        tvEndTime.setText(formatTime(tmpEndTime / 1000));
        tvStartTime.setText(formatTime(tmpTime / 1000));
        this.trackWidth = this.containerWidth - this.lineWidth;
        // Pixels per second of video: trackWidth 600 over 30,000,000 µs (30 s) gives 20, truncated
        // to an int.
        float scale = (this.trackWidth * 1.0f) / (((float) this.totalDuration) * 1.0f / 1000000.0f);
        this.selectedWidth = (int) scale;
        // Whole seconds by integer division, so 5,000,000 to 15,500,000 shows 10s.
        this.tvTotalTime.setText(android.support.v4.media.TextHelpers.startBuilder("").append((tmpEndTime - tmpTime) / 1000000).append("s").toString());


        LayoutParams maskParams = this.rlMaskParams;
        // Each margin is the share of the duration outside the window times trackWidth. With total
        // 20,000,000, trackWidth 400, start 5,000,000 and end 15,000,000, each side gets 100 px.
        maskParams.rightMargin = (int) (((this.totalDuration - tmpEndTime) * 1.0f / ((float) this.totalDuration)) * ((float) this.trackWidth));
        maskParams.leftMargin = (int) ((((float) tmpTime) * 1.0f / ((float) this.totalDuration)) * ((float) this.trackWidth));
        this.endOffset = maskParams.rightMargin;
        this.startOffset = maskParams.leftMargin;
        this.rlMask.setLayoutParams(maskParams);
        // The side masks take the same widths as the margins, so the parts outside the window are
        // shaded.
        this.maskLeftParams.width = this.rlMaskParams.leftMargin;
        this.maskLeftView.setLayoutParams(this.maskLeftParams);
        this.maskRightParams.width = this.rlMaskParams.rightMargin;
        this.maskRightView.setLayoutParams(this.maskRightParams);
        // A thumbnail is as wide as the display aspect ratio times the container height. A 700×100
        // container with 16:9 video gives 177.8 px, so ceil(3.94) = 4 slots of 175 px each.
        float ratio = (((float) metadata.getDisplayWidth()) * 1.0f) / ((float) metadata.getDisplayHeight());
        float itemAverageWidth = ratio * ((float) this.containerHeight);
        int itemWidth;
        int allCount = (int) Math.ceil((double) (((float) this.containerWidth) / itemAverageWidth));
        // allCount is zero when containerWidth is still zero, or when the ratio math gives NaN,
        // which casts to 0. In that case one slot of screen width minus 50 dp is used.
        if (allCount == 0) {
            itemWidth = BaseApplication.screenWidth - ScreenUtils.dp2px(50.0f);
            thumbnailsCount = 1;
        } else {
            itemWidth = this.containerWidth / allCount;
            thumbnailsCount = allCount;
        }

        // 添加缩略图占位视图。
        for (int i = 0; i < thumbnailsCount; i++) {
            ImageView image = new ImageView(context);
            LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
                    itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            image.setLayoutParams(imageViewParams);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Adding to the list and the container together keeps list index i on the i-th new
            // child.
            this.thumbnailViews.add(image);
            this.llContainer.addView(image);
        }
        return thumbnailsCount;
    }


    // 重置 蒙层状态 ，常规宽度
    public final void resetMaskWidths() {
        // Hides the whole mask and sets the side masks back to the current crop margins in
        // rlMaskParams.
        this.maskWholeView.setVisibility(View.INVISIBLE);
        this.maskLeftParams.width = this.rlMaskParams.leftMargin;
        this.maskLeftView.setLayoutParams(this.maskLeftParams);
        this.maskRightParams.width = this.rlMaskParams.rightMargin;
        this.maskRightView.setLayoutParams(this.maskRightParams);
    }


    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        this.containerWidth = this.llContainer.getMeasuredWidth();
        this.containerHeight = this.llContainer.getMeasuredHeight();
        // Taken only once; after the first non-zero measure the stored width stays.
        if (this.lineWidth == 0) {
            this.lineWidth = this.lineView.getMeasuredWidth();
        }

    }

    // 设置视频播放位置。
    public void setVideoProgress(long progress) {
        ViewGroup.MarginLayoutParams lineParams = this.lineParams;
        // Position along trackWidth minus startOffset. With total 20,000,000, trackWidth 400,
        // startOffset 100 and progress 10,000,000, the margin is 200 - 100 = 100 px.
        lineParams.setMarginStart((int) ((((float) progress * 1.0f) / ((float) this.totalDuration)) * ((float) (this.containerWidth - this.lineWidth)) - ((float) this.startOffset)));
        this.lineView.setLayoutParams(this.lineParams);
    }

    public final void showWholeMask() {
        this.maskWholeView.setVisibility(View.VISIBLE);
    }

    // The whole-view mask covers the handles, so no crop drag reaches them while locked.
    public void lock() {
        showWholeMask();
    }

    /**
     * GONE takes the mask out of layout, unlike the INVISIBLE set by resetMaskWidths; both stop it
     * from drawing.
     */
    public void unlock() {
        this.maskWholeView.setVisibility(View.GONE);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    /**
     * 指定移动回调。
     */
    public void setMoveCallBack(ProgressMoveCallback moveCallback) {
        this.moveCallback = moveCallback;

    }

    /**
     * onSeekTo and onEndTimeChanged default to onProgressDragged and onRightCropChanged, so
     * implementers need only the four abstract methods.
     */
    public interface ProgressMoveCallback {
        void onLeftCropChanged(long leftTime);

        void onRightCropChanged(long rightTime);

        void onProgressDragged(long progress);

        void onDragFinished();

        default void onSeekTo(long progress) {
            onProgressDragged(progress);
        }

        default void onEndTimeChanged(long rightTime) {
            onRightCropChanged(rightTime);
        }
    }

}
