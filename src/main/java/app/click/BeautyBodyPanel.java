/*
 * Bottom panel for four body-shape sliders that share one ruler: the ruler's value goes through
 * changeParam into one of four ColorParams fields chosen by selectedMode, and the matching text
 * and ring are updated. changeParam holds back changes that come within 100 ms of the last applied
 * one, keeping the latest in pendingValue for BodyRulerListener to apply when the touch ends.
 * show() first reads the stored values and the mode back into the views, then slides the panel up;
 * hide() slides it down. The listener is told the mode when the panel is shown and is called after
 * each applied value, which re-applies the edit.
 */
package app.click;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.editor.ColorParams;

import app.listeners.ClickDispatcher2;
import app.listeners.ClickRouter;
import app.listeners.ClickRouter2;
import app.listeners.ViewClickDispatcher;
import app.listeners.ViewClickDispatcher2;

import display.ScreenUtils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.CircleProgressView;
import com.velnoza.enhancefox.view.ruler.ScrollRulerLayout;
import com.prilaren.prettyo.activity.video.VideoEditActivity;
import com.prilaren.prettyo.activity.video.VideoEditActivity.VideoEditProgressCallback;

public final class BeautyBodyPanel {
    public RelativeLayout panel;
    public ViewGroup parent;
    /**
     * Values are kept in the ruler's -100..100 range; radius, offset, size and opacity back modes
     * 1 to 4, and type picks the mode when the panel is shown.
     */
    public ColorParams beautyParams = new ColorParams();
    public BeautyBodyPanelListener listener;
    /**
     * 0 selects no slider; 1 to 4 select nature, pear, h and top, and with them radius, offset,
     * size and opacity.
     */
    public int selectedMode = 0;
    /**
     * Set by show() and hide() when their animations start, not when they end.
     */
    public boolean isVisible;
    /**
     * Wall-clock time of the last applied change; at its initial 0, or when BodyRulerListener
     * resets it to 0, the next change always passes the 100 ms check.
     */
    public long lastChangeTime;
    /**
     * Last value held back by the throttle, null once a change is applied; it is applied on touch
     * end.
     */
    public Integer pendingValue;
    public TextView modeTitle;
    public ImageView closeButton;
    public View natureButton;
    public View pearButton;
    public View hButton;
    public View topButton;
    public View natureIcon;
    public View pearIcon;
    public View hIcon;
    public View topIcon;
    public TextView natureValue;
    public TextView pearValue;
    public TextView hValue;
    public TextView topValue;
    public CircleProgressView natureProgress;
    public CircleProgressView pearProgress;
    public CircleProgressView hProgress;
    public CircleProgressView topProgress;
    public ImageView resetButton;
    public ScrollRulerLayout ruler;

    /**
     * Whatever is passed must be a VideoEditProgressCallback, because changeParam and show cast
     * the listener to that type.
     */
    public interface BeautyBodyPanelListener {
        /** The panel switched to mode (0 the first tab). */
        void onModeChanged(int mode);
    }

    public BeautyBodyPanel(Context context, ViewGroup viewGroup, BeautyBodyPanelListener beautyBodyPanelListener) {
        this.listener = beautyBodyPanelListener;
        this.parent = viewGroup;
        // Inflated with no root, so the XML root's layout attributes are dropped and addView below
        // supplies the layout params that are then resized.
        this.panel = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.panel_beauty_body_custome, (ViewGroup) null, false);
        this.panel.setVisibility(View.INVISIBLE);
        viewGroup.addView(this.panel);
        this.panel.setOnClickListener(ClickDispatcher2.idleThree);

        // The cast needs the parent to hand out RelativeLayout.LayoutParams; the 220 dp height is
        // the same distance that show and hide animate over.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.panel.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        int height = ScreenUtils.dp2px(220.0f);
        layoutParams.height = height;
        RelativeLayout relativeLayout = this.panel;
        this.modeTitle = (TextView) relativeLayout.findViewById(R.id.tv_mode);
        this.closeButton = (ImageView) relativeLayout.findViewById(com.weltetec.moledetect.R.id.close_btn);
        this.natureButton = relativeLayout.findViewById(R.id.bt_nature);
        this.pearButton = relativeLayout.findViewById(R.id.bt_pear);
        this.hButton = relativeLayout.findViewById(R.id.bt_h);
        this.topButton = relativeLayout.findViewById(R.id.bt_top);
        this.natureIcon = relativeLayout.findViewById(R.id.iv_nature);
        this.pearIcon = relativeLayout.findViewById(R.id.iv_pear);
        this.hIcon = relativeLayout.findViewById(R.id.iv_h);
        this.topIcon = relativeLayout.findViewById(R.id.iv_top);
        this.natureValue = (TextView) relativeLayout.findViewById(R.id.tv_nature);
        this.pearValue = (TextView) relativeLayout.findViewById(R.id.tv_pear);
        this.hValue = (TextView) relativeLayout.findViewById(R.id.tv_h);
        this.topValue = (TextView) relativeLayout.findViewById(com.weltetec.moledetect.R.id.tv_top);
        this.natureProgress = (CircleProgressView) relativeLayout.findViewById(R.id.progress_nature);
        this.pearProgress = (CircleProgressView) relativeLayout.findViewById(R.id.progress_pear);
        this.hProgress = (CircleProgressView) relativeLayout.findViewById(R.id.progress_h);
        this.topProgress = (CircleProgressView) relativeLayout.findViewById(R.id.progress_top);
        this.resetButton = (ImageView) relativeLayout.findViewById(R.id.reset_btn);
        this.natureButton.setOnClickListener(new ViewClickDispatcher(this, 25));
        this.pearButton.setOnClickListener(new ClickRouter(this, 28));
        this.hButton.setOnClickListener(new ClickRouter2(this, 25));
        this.topButton.setOnClickListener(new ViewClickDispatcher2(this, 28));
        this.closeButton.setOnClickListener(new MultiBodyClickListener(this));
        this.resetButton.setOnClickListener(new VideoEditClickListener(this));
        this.ruler = (ScrollRulerLayout) relativeLayout.findViewById(com.weltetec.moledetect.R.id.scroll_view);
        // Ruler values arrive through these callbacks; on touch end BodyRulerListener pushes
        // through any value the throttle held back.
        this.ruler.setScrollSelected(new ParamSelectCallback(this));
        this.ruler.setTouchCallback(new BodyRulerListener(this));
        // The -100..100 range is what changeParam maps to ring progress 0..1; the start value 0
        // sits at the middle, 0.5.
        this.ruler.setRange(-100, 100);
        this.ruler.setCurrentItem(String.valueOf(0));
    }

    /**
     * Static so the callbacks can call it with their panel. Only the field, text and ring of the
     * selected mode are written; the other three keep their values.
     */
    public static void changeParam(BeautyBodyPanel beautyBodyPanel, int i) {
        // changes closer than 100 ms apart are only remembered, not applied
        if (System.currentTimeMillis() - beautyBodyPanel.lastChangeTime < 100) {
            beautyBodyPanel.pendingValue = i;
            return;
        }
        Log.e("CustomizeEditPane", "changeParam: " + (System.currentTimeMillis() - beautyBodyPanel.lastChangeTime));
        // The timestamp moves only on applied changes, so the window counts from the last applied
        // one: calls at 0, 30, 60, 90 and 120 ms apply the first and last, and hold back the three
        // between, each overwriting pendingValue.
        beautyBodyPanel.lastChangeTime = System.currentTimeMillis();
        beautyBodyPanel.pendingValue = null;
        // Maps -100..100 to 0..1 for the ring: i = 50 gives 150 / 200 = 0.75, and i = -100 gives
        // 0.
        float f = (i + 100) / 200.0f;
        // With mode 0 or any value outside 1 to 4, no field or view changes, yet the listener
        // below still runs.
        if (beautyBodyPanel.selectedMode == 1) {
            beautyBodyPanel.beautyParams.radius = i;
            beautyBodyPanel.natureValue.setText(String.valueOf(i));
            beautyBodyPanel.natureProgress.setProgress(f);
        } else if (beautyBodyPanel.selectedMode == 2) {
            beautyBodyPanel.beautyParams.offset = i;
            beautyBodyPanel.pearValue.setText(String.valueOf(i));
            beautyBodyPanel.pearProgress.setProgress(f);
        } else if (beautyBodyPanel.selectedMode == 3) {
            beautyBodyPanel.beautyParams.size = i;
            beautyBodyPanel.hValue.setText(String.valueOf(i));
            beautyBodyPanel.hProgress.setProgress(f);
        } else if (beautyBodyPanel.selectedMode == 4) {
            beautyBodyPanel.beautyParams.opacity = i;
            beautyBodyPanel.topValue.setText(String.valueOf(i));
            beautyBodyPanel.topProgress.setProgress(f);
        }
        // Each applied change re-applies the body edit on the activity and turns the no-detect tip
        // off.
        if (beautyBodyPanel.listener != null) {
            VideoEditProgressCallback callback = (VideoEditProgressCallback) beautyBodyPanel.listener;
            callback.activity.applyBodyEdit();
            VideoEditActivity.showNoDetectTip(callback.activity, false);
        }
    }

    /**
     * Slides the panel down out of view over 300 ms; it stays VISIBLE and attached, only moved
     * below the parent's bottom edge.
     */
    public final void hide() {
        this.isVisible = false;
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.panel, View.TRANSLATION_Y, new float[]{this.parent.getHeight() - ScreenUtils.dp2px(220.0f), this.parent.getHeight()});
        if (ofFloat == null) {
            return;
        }
        ofFloat.setDuration(300L);
        ofFloat.start();
    }

    /**
     * Every slider shows its icon except the selected one, which shows its value and ring instead.
     * Hidden views are INVISIBLE, so they keep their space. The ruler moves to the selected field's
     * stored value.
     */
    public final void updateModeView() {
        this.natureIcon.setVisibility(View.VISIBLE);
        this.pearIcon.setVisibility(View.VISIBLE);
        this.hIcon.setVisibility(View.VISIBLE);
        this.topIcon.setVisibility(View.VISIBLE);
        this.natureValue.setVisibility(View.INVISIBLE);
        this.pearValue.setVisibility(View.INVISIBLE);
        this.hValue.setVisibility(View.INVISIBLE);
        this.topValue.setVisibility(View.INVISIBLE);
        this.natureProgress.setVisibility(View.INVISIBLE);
        this.pearProgress.setVisibility(View.INVISIBLE);
        this.hProgress.setVisibility(View.INVISIBLE);
        this.topProgress.setVisibility(View.INVISIBLE);
        // Mode 0 matches no branch: every icon stays shown, the title keeps its last text and the
        // ruler is not moved.
        if (this.selectedMode == 1) {
            this.natureIcon.setVisibility(View.INVISIBLE);
            this.natureValue.setVisibility(View.VISIBLE);
            this.modeTitle.setText(R.string.menu_beauty_body_nature);
            this.natureProgress.setVisibility(View.VISIBLE);
            this.ruler.setCurrentItem(String.valueOf(this.beautyParams.radius));
        } else if (this.selectedMode == 2) {
            this.pearIcon.setVisibility(View.INVISIBLE);
            this.pearValue.setVisibility(View.VISIBLE);
            this.modeTitle.setText(R.string.menu_beauty_body_pear);
            this.pearProgress.setVisibility(View.VISIBLE);
            this.ruler.setCurrentItem(String.valueOf(this.beautyParams.offset));
        } else if (this.selectedMode == 3) {
            this.hIcon.setVisibility(View.INVISIBLE);
            this.hValue.setVisibility(View.VISIBLE);
            this.modeTitle.setText(R.string.menu_beauty_body_banana);
            this.hProgress.setVisibility(View.VISIBLE);
            this.ruler.setCurrentItem(String.valueOf(this.beautyParams.size));
        } else if (this.selectedMode == 4) {
            this.topIcon.setVisibility(View.INVISIBLE);
            this.topValue.setVisibility(View.VISIBLE);
            this.modeTitle.setText(R.string.menu_beauty_body_top);
            this.topProgress.setVisibility(View.VISIBLE);
            this.ruler.setCurrentItem(String.valueOf(this.beautyParams.opacity));
        }
    }

    /**
     * Order matters: refreshValues sets selectedMode from the stored type before the listener is
     * told the mode, and the views are filled before the panel becomes visible.
     */
    public final void show() {
        refreshValues();
        if (this.listener != null) {
            ((VideoEditProgressCallback) this.listener).onModeChanged(this.selectedMode);
        }
        this.panel.setVisibility(View.VISIBLE);
        // Raised above the parent's other children so it is drawn and receives touches on top of
        // them.
        this.panel.bringToFront();
        this.isVisible = true;
        // With no layout rules the panel sits at the parent's top, so this slides it from just
        // below the parent to flush with its bottom; for example, with a 1920 px parent and 220 dp
        // = 660 px at density 3, it animates from 1920 to 1260.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.panel, View.TRANSLATION_Y, new float[]{this.parent.getHeight(), this.parent.getHeight() - ScreenUtils.dp2px(220.0f)});
        if (ofFloat == null) {
            return;
        }
        ofFloat.setDuration(300L);
        ofFloat.start();
    }

    /**
     * Writes all four stored values into their rings and texts, not just the selected one, so the
     * panel matches beautyParams each time it is reopened.
     */
    public final void refreshValues() {
        if (this.beautyParams != null) {
            this.natureProgress.setProgress((this.beautyParams.radius + 100) / 200.0f);
            this.pearProgress.setProgress((this.beautyParams.offset + 100) / 200.0f);
            this.hProgress.setProgress((this.beautyParams.size + 100) / 200.0f);
            this.topProgress.setProgress((this.beautyParams.opacity + 100) / 200.0f);
            this.natureValue.setText(String.valueOf(this.beautyParams.radius));
            this.pearValue.setText(String.valueOf(this.beautyParams.offset));
            this.hValue.setText(String.valueOf(this.beautyParams.size));
            this.topValue.setText(String.valueOf(this.beautyParams.opacity));
            // A type outside 1 to 4 leaves selectedMode at whatever it was before.
            switch (this.beautyParams.type) {
                case 1:
                    this.selectedMode = 1;
                    break;
                case 2:
                    this.selectedMode = 2;
                    break;
                case 3:
                    this.selectedMode = 3;
                    break;
                case 4:
                    this.selectedMode = 4;
                    break;
            }
        }
        // Runs even when beautyParams is null, so the icons, title and ruler are still set for the
        // current mode.
        updateModeView();
    }
}
