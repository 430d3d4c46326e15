/*
 * Frame-rate picker made of a SeekBar whose container holds a label and a grey dot for each rate
 * FpsConfig supplies. The constructor builds those views, queues a SwitchTask for this view and
 * hands seek-bar changes to a SeekBarListener. updateFrameRate snaps a progress value to the
 * nearest stop and passes a changed rate to the listener's FrameRateActivity. setOriginalFrameRate
 * places the thumb and increment button at the source rate through frameRateToProgress.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.TypefaceCompat;

import com.applovin.exoplayer2.a.x_2;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.frameconvert.FrameRateActivity;
import com.velnoza.enhancefox.databinding.ViewChooseFrameRateBinding;
import com.velnoza.enhancefox.manager.FpsConfig;

import java.util.ArrayList;

import app.anim.SeekBarListener;
import app.anim.ThumbRunnable;
import app.video.export.SwitchTask;
import format.DateFormatUtils;
import util.DisplayUtil;

public class ChooseFrameRateView extends RelativeLayout {

    public ViewChooseFrameRateBinding binding;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Track position of each frame rate as a fraction of the seek bar's maximum, in frameRates
     * order; updateFrameRate snaps to these.
     */
    public float[] progressStops;
    /**
     * progressStops reversed for right-to-left layouts, so {0, 0.5, 1} becomes {1, 0.5, 0}; only
     * frameRateToProgress reads these.
     */
    public float[] displayStops;
    public FrameRateListener rateListener;
    public float originalFrameRate = 0;
    /**
     * The last rate applied; updateFrameRate reports only when a snapped rate differs from it.
     */
    public float presentFrameRate = 0;
    /**
     * Raw list whose reads are cast to int, which needs the elements to be Integers.
     */
    public ArrayList frameRates = new ArrayList();
    public ArrayList<TextView> labelViews;
    public ArrayList<ImageView> dotViews;
    public Context context;

    public ChooseFrameRateView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_choose_frame_rate, this, false);
        addView(view);
        binding = new ViewChooseFrameRateBinding((RelativeLayout) view, view.findViewById(R.id.rel_container), view.findViewById(R.id.seek_bar), view.findViewById(R.id.seekbar_increment_btn));

        frameRates.addAll(FpsConfig.getInstance().fpsValues);
        progressStops = FpsConfig.getInstance().progressSteps;
        if (DateFormatUtils.isRtl()) {
            float[] steps = FpsConfig.getInstance().progressSteps;
            float[] rtlSteps = new float[steps.length];
            for (int i = 0; i < steps.length; i++) {
                rtlSteps[i] = steps[steps.length - i - 1];
            }
            displayStops = rtlSteps;
        } else {
            displayStops = FpsConfig.getInstance().progressSteps;
        }
        //生成帧率 label
        labelViews = new ArrayList<TextView>();
        dotViews = new ArrayList<ImageView>();
        // Each rate gets a label and a 6 dp dot in relContainer; their params carry no rules, so
        // they start at the container's top-left corner.
        for (int i = 0; i < frameRates.size(); i++) {
            TextView label = new TextView(this.context);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            label.setLayoutParams(layoutParams1);
            label.setTypeface(TypefaceCompat.createFromResourcesFontFile(this.context, this.context.getResources(), R.font.mavenpro_medium, "", Typeface.NORMAL));
            label.setTextColor(0xFF777B8C);
            label.setTextSize(13);
            label.setText("" + frameRates.get(i));
            labelViews.add(label);
            binding.relContainer.addView(label);
            //生成小圆点
            ImageView dot = new ImageView(this.context);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(6), DisplayUtil.dpToPx(6));
            dot.setLayoutParams(layoutParams2);
            dot.setImageResource(R.drawable.shape_circle_gray);
            dotViews.add(dot);
            binding.relContainer.addView(dot);
            // Raising these after every add keeps the button and seek bar drawn above the new
            // label and dot.
            binding.seekbarIncrementBtn.bringToFront();
            binding.seekBar.bringToFront();
        }

        post(new SwitchTask(this, 1));
        binding.seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
    }


    /**
     * Linearly interpolates between the displayStops around the rate. Example: rates 30 and 60 at
     * stops 0.2 and 0.6 map 45 to 0.2 + 15 × 0.4 / 30 = 0.4. Exactly the last rate gives 1; rates
     * outside the list give 0.
     */
    public float frameRateToProgress(float frameRate) {
        for (int i = 0; i < frameRates.size() - 1; i++) {
            if ((int) frameRates.get(i) <= frameRate && frameRate < (int) frameRates.get(i + 1)) {
                float progress1 = displayStops[i];
                float progress2 = displayStops[i + 1];
                float rate1 = (int) frameRates.get(i);
                float rate2 = (int) frameRates.get(i + 1);
                float progress = ((frameRate - rate1) * (progress2 - progress1)) / (rate2 - rate1);
                progress += displayStops[i];
                return progress;
            }
        }
        if (frameRate == (int) frameRates.get(frameRates.size() - 1)) {
            return 1;
        }
        return 0.0f;
    }

    /**
     * progress is in seek-bar units. The track is cut at the midpoints between neighbouring stops,
     * and the segment holding progress picks the rate, with the bar set to that stop. Example: max
     * 100 and stops 0, 0.5, 1 give segments [0, 25), [25, 75) and [75, 100], so 20 selects the
     * first rate.
     */
    public void updateFrameRate(float progress, boolean updateProgress) {
        // The ThumbRunnable is queued and runs only after this method returns.
        if (updateProgress) post(new ThumbRunnable(this, progress));
        float seekWidth = binding.seekBar.getMax();
        float moveStart;
        float moveMiddle;
        float moveEnd;
        int frameRate = 0;

        moveStart = progressStops[0] * seekWidth;
        moveMiddle = (progressStops[0] + progressStops[1]) * seekWidth / 2;
        if (progress >= moveStart && progress < moveMiddle) {
            frameRate = (int) frameRates.get(0);
            binding.seekBar.setProgress((int) (progressStops[0] * seekWidth));
        }
        for (int i = 1; i < frameRates.size() - 1; i++) {
            moveStart = (progressStops[i - 1] + progressStops[i]) * seekWidth / 2;
            moveEnd = (progressStops[i] + progressStops[i + 1]) * seekWidth / 2;
            if (progress >= moveStart && progress < moveEnd) {
                frameRate = (int) frameRates.get(i);
                binding.seekBar.setProgress((int) (progressStops[i] * seekWidth));
            }
        }
        // Indexing size() - 2 needs at least two frame rates.
        moveStart = (progressStops[frameRates.size() - 2] + progressStops[frameRates.size() - 1]) * seekWidth / 2;
        moveEnd = seekWidth;
        if (progress >= moveStart && progress <= moveEnd) {
            frameRate = (int) frameRates.get(frameRates.size() - 1);
            binding.seekBar.setProgress((int) seekWidth);
        }
        // frameRate stays 0 when progress lies before the first stop, and nothing is reported
        // then.
        if (frameRate != 0 && presentFrameRate != frameRate) {
            presentFrameRate = frameRate;
            // Only a listener of type x_2 whose target is a FrameRateActivity gets through these
            // casts; any other type throws ClassCastException.
            if (rateListener != null) {
                ((FrameRateActivity) ((x_2) rateListener).target).selectFrameRate(frameRate);
            }
        }
    }

    /**
     * Sets the bar from the original rate, then centres the increment button over the thumb. The
     * progress drawable's width is taken as the track, centred in the seek bar, and the thumb lies
     * at the rate's fraction along it. Vertically the button's top is the bar's centre plus 1.5
     * track heights, minus the button's own height.
     */
    public void updateThumbPosition() {
        binding.seekBar.setProgress((int) (frameRateToProgress(originalFrameRate) * binding.seekBar.getMax()));
        float thumbPosX = binding.seekBar.getX() + (binding.seekBar.getWidth() - binding.seekBar.getProgressDrawable().getBounds().width()) * .5f
                + binding.seekBar.getProgressDrawable().getBounds().width() * frameRateToProgress(originalFrameRate);
        float thumbPosY = binding.seekBar.getY() + binding.seekBar.getHeight() * .5f + 1.5f * binding.seekBar.getProgressDrawable().getBounds().height() - binding.seekbarIncrementBtn.getHeight();
        binding.seekbarIncrementBtn.setX(thumbPosX - binding.seekbarIncrementBtn.getWidth() * .5f);
        binding.seekbarIncrementBtn.setY(thumbPosY);
    }

    public void setOriginalFrameRate(float originalFrameRate) {
        this.originalFrameRate = originalFrameRate;
        // Resetting presentFrameRate means a later snap back to this rate reports nothing.
        this.presentFrameRate = originalFrameRate;
        updateThumbPosition();
    }

    public float getPresentFrameRate() {
        return presentFrameRate;
    }

    public void setFormatRateListener(FrameRateListener rateListener) {
        this.rateListener = rateListener;
    }

    /**
     * Has no methods; updateFrameRate reaches the screen through casts instead of calling through
     * this type.
     */
    public interface FrameRateListener {
    }

    /** The same listener as FrameRateListener, under the name the shared callback class implements. */
    public interface Callback extends FrameRateListener {
    }
}
