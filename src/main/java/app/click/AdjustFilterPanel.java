/*
 * Drives a bottom panel of nine adjustment slots: structure, clarity, sharpen, contrast, ambiance,
 * exposure, vibrance, saturation and temperature. Each slot has an icon, a value label and a
 * circular progress ring. The constructor inflates the layout into the given container, keeps it
 * invisible, and wires the slot buttons and a 0–100 scroll ruler. selectedMode names the slot
 * being edited. updateSelection redraws visibility and points the ruler at that slot's value.
 * setAdjustValue writes one value into adjustParam, mirrors it on the slot and pushes the host
 * activity's parameters to its video view. adjustParam must be set before any of these run, and
 * initialParam must be set before updateSelection or refreshValues.
 */
package app.click;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.EhVideoResultActivity;
import com.velnoza.enhancefox.view.CircleProgressView;
import com.velnoza.enhancefox.view.ruler.ScrollRulerLayout;

import app.dialog2.CustomTipDialog;
import app.editor.SkinParams;
import app.listeners.ClickAction;
import app.listeners.MultiCallbackAdapter;
import app.util.ScreenUtils;

public final class AdjustFilterPanel {
    public Context context;
    public AdjustFilterPanel.AdjustFilterListener listener;
    public ViewGroup container;
    public RelativeLayout panelView;
    public View seekLayout;
    public View structureButton;
    public View clarityButton;
    public View sharpenButton;
    public View contrastButton;
    public View ambianceButton;
    public View exposureButton;
    public View vibranceButton;
    public View saturationButton;
    public View tempButton;
    public View noticeDialogButton;
    public View structureIcon;
    public View clarityIcon;
    public View sharpenIcon;
    public View contrastIcon;
    public View ambianceIcon;
    public View exposureIcon;
    public View vibranceIcon;
    public View saturationIcon;
    public View tempIcon;
    public TextView modeText;
    public ImageView closeButton;
    public ImageView resetButton;
    public TextView structureValue;
    public TextView clarityValue;
    public TextView sharpenValue;
    public TextView contrastValue;
    public TextView ambianceValue;
    public TextView exposureValue;
    public TextView vibranceValue;
    public TextView saturationValue;
    public TextView tempValue;
    public CircleProgressView structureProgress;
    public CircleProgressView clarityProgress;
    public CircleProgressView sharpenProgress;
    public CircleProgressView contrastProgress;
    public CircleProgressView ambianceProgress;
    public CircleProgressView exposureProgress;
    public CircleProgressView vibranceProgress;
    public CircleProgressView saturationProgress;
    public CircleProgressView tempProgress;
    public ScrollRulerLayout scrollRuler;
    /**
     * The slot being edited: 1 structure, 2 clarity, 3 sharpen, 4 contrast, 5 ambiance, 6
     * exposure, 7 vibrance, 8 saturation, 9 temperature. It starts at structure. Any other value
     * matches no branch, so setAdjustValue changes no field but still notifies the host, and
     * updateSelection marks no slot as selected.
     */
    public int selectedMode = 1;
    /**
     * The parameters being edited. setAdjustValue writes into this object, and refreshValues draws
     * every ring and label from it.
     */
    public SkinParams adjustParam;
    /**
     * The baseline that the edited values are compared against. A slot's ring stays hidden while
     * its value still equals the one here, unless that slot is selected.
     */
    public SkinParams initialParam;
    /**
     * Cleared by hide as the slide-out animation starts.
     */
    public boolean isShowing;

    /**
     * Slides the panel down and out rather than changing its visibility. translationY animates
     * over 300 ms from the container height minus 220 dp (the panel's own height) to the full
     * container height. For example, in a 2000 px container where 220 dp is 660 px, the panel
     * moves from 1340 to 2000. The panel stays VISIBLE, only off-screen.
     */
    public final void hide() {
        this.isShowing = false;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.panelView, View.TRANSLATION_Y, new float[]{(float)(this.container.getHeight() - ScreenUtils.dp2px(220.0F)), (float)this.container.getHeight()});
        if (animator != null) {
            animator.setDuration(300L);
            animator.start();
        }
    }

    /**
     * Redraws all nine slots from adjustParam. Visibility comes first, through updateSelection, so
     * both parameter objects must already be set. Then each ring's progress is set to value / 100
     * and each label to the plain number. For example, a structure of 35 shows "35" with its ring
     * at 0.35.
     */
    public final void refreshValues() {
        this.updateSelection();
        if (this.adjustParam != null) {
            this.structureProgress.setProgress((float)this.adjustParam.structure / 100.0F);
            this.clarityProgress.setProgress((float)this.adjustParam.clarity / 100.0F);
            this.sharpenProgress.setProgress((float)this.adjustParam.sharpen / 100.0F);
            this.contrastProgress.setProgress((float)this.adjustParam.contrast / 100.0F);
            this.ambianceProgress.setProgress((float)this.adjustParam.ambiance / 100.0F);
            this.exposureProgress.setProgress((float)this.adjustParam.exposure / 100.0F);
            this.vibranceProgress.setProgress((float)this.adjustParam.vibrance / 100.0F);
            this.saturationProgress.setProgress((float)this.adjustParam.saturation / 100.0F);
            this.tempProgress.setProgress((float)this.adjustParam.temperature / 100.0F);
            this.structureValue.setText(String.valueOf(this.adjustParam.structure));
            this.clarityValue.setText(String.valueOf(this.adjustParam.clarity));
            this.sharpenValue.setText(String.valueOf(this.adjustParam.sharpen));
            this.contrastValue.setText(String.valueOf(this.adjustParam.contrast));
            this.ambianceValue.setText(String.valueOf(this.adjustParam.ambiance));
            this.exposureValue.setText(String.valueOf(this.adjustParam.exposure));
            this.vibranceValue.setText(String.valueOf(this.adjustParam.vibrance));
            this.saturationValue.setText(String.valueOf(this.adjustParam.saturation));
            this.tempValue.setText(String.valueOf(this.adjustParam.temperature));
        }

    }

    /**
     * Applies one value to the selected slot only. It stores the value in the matching adjustParam
     * field, shows it on the label and sets the ring to value / 100, so 40 gives a ring at 0.4. No
     * clamping happens here. updateSelection is not called, so ring visibility on other slots is
     * left as it was until the next updateSelection or refreshValues.
     */
    public final void setAdjustValue(int value) {
        float fValue = (float)value / 100.0F;
        if (this.selectedMode == 1) {
            this.adjustParam.structure = value;
            this.structureValue.setText(String.valueOf(value));
            this.structureProgress.setProgress(fValue);
        } else if (this.selectedMode == 2) {
            this.adjustParam.clarity = value;
            this.clarityValue.setText(String.valueOf(value));
            this.clarityProgress.setProgress(fValue);
        } else if (this.selectedMode == 3) {
            this.adjustParam.sharpen = value;
            this.sharpenValue.setText(String.valueOf(value));
            this.sharpenProgress.setProgress(fValue);
        } else if (this.selectedMode == 4) {
            this.adjustParam.contrast = value;
            this.contrastValue.setText(String.valueOf(value));
            this.contrastProgress.setProgress(fValue);
        } else if (this.selectedMode == 5) {
            this.adjustParam.ambiance = value;
            this.ambianceValue.setText(String.valueOf(value));
            this.ambianceProgress.setProgress(fValue);
        } else if (this.selectedMode == 6) {
            this.adjustParam.exposure = value;
            this.exposureValue.setText(String.valueOf(value));
            this.exposureProgress.setProgress(fValue);
        } else if (this.selectedMode == 7) {
            this.adjustParam.vibrance = value;
            this.vibranceValue.setText(String.valueOf(value));
            this.vibranceProgress.setProgress(fValue);
        } else if (this.selectedMode == 8) {
            this.adjustParam.saturation = value;
            this.saturationValue.setText(String.valueOf(value));
            this.saturationProgress.setProgress(fValue);
        } else if (this.selectedMode == 9) {
            this.adjustParam.temperature = value;
            this.tempValue.setText(String.valueOf(value));
            this.tempProgress.setProgress(fValue);
        }

        // After the slot update, the host is reached through the listener, which must be an
        // EhVideoResultActivity.ResultCallback because it is cast to that type. The outer
        // activity's adjustParams (read from the activity, not from this panel's field) go to the
        // video view first and are then copied into enhance.adjustParam.
        if (this.listener != null) {
            EhVideoResultActivity activity = ((EhVideoResultActivity.ResultCallback) this.listener).this$0;
            SkinParams params = activity.adjustParams;
            activity.binding.videoView.setAdjustParam(params);
            activity.adjustParams.copyTo(activity.enhance.adjustParam);
        }

    }

    /**
     * Builds a CustomTipDialog with the panel's context and the given slot mode. It does not show
     * the dialog.
     */
    public final CustomTipDialog createParam(int selectedPanelMode) {
        return new CustomTipDialog(this.context, selectedPanelMode, 4);
    }

    /**
     * First resets every slot: icon shown, label hidden, ring shown only if changed. Then it marks
     * the selected slot. Hidden views are INVISIBLE, so they keep their space and the row layout
     * does not shift.
     */
    public final void updateSelection() {
        this.structureIcon.setVisibility(View.VISIBLE);
        this.clarityIcon.setVisibility(View.VISIBLE);
        this.sharpenIcon.setVisibility(View.VISIBLE);
        this.contrastIcon.setVisibility(View.VISIBLE);
        this.ambianceIcon.setVisibility(View.VISIBLE);
        this.exposureIcon.setVisibility(View.VISIBLE);
        this.vibranceIcon.setVisibility(View.VISIBLE);
        this.saturationIcon.setVisibility(View.VISIBLE);
        this.tempIcon.setVisibility(View.VISIBLE);
        this.structureValue.setVisibility(View.INVISIBLE);
        this.clarityValue.setVisibility(View.INVISIBLE);
        this.sharpenValue.setVisibility(View.INVISIBLE);
        this.contrastValue.setVisibility(View.INVISIBLE);
        this.ambianceValue.setVisibility(View.INVISIBLE);
        this.exposureValue.setVisibility(View.INVISIBLE);
        this.vibranceValue.setVisibility(View.INVISIBLE);
        this.saturationValue.setVisibility(View.INVISIBLE);
        this.tempValue.setVisibility(View.INVISIBLE);
        // Progress rings show only for values that differ from the initial ones.
        if (this.adjustParam.structure == this.initialParam.structure) {
            this.structureProgress.setVisibility(View.INVISIBLE);
        } else {
            this.structureProgress.setVisibility(View.VISIBLE);
        }

        if (this.adjustParam.clarity == this.initialParam.clarity) {
            this.clarityProgress.setVisibility(View.INVISIBLE);
        } else {
            this.clarityProgress.setVisibility(View.VISIBLE);
        }

        if (this.adjustParam.sharpen == this.initialParam.sharpen) {
            this.sharpenProgress.setVisibility(View.INVISIBLE);
        } else {
            this.sharpenProgress.setVisibility(View.VISIBLE);
        }

        if (this.adjustParam.contrast == this.initialParam.contrast) {
            this.contrastProgress.setVisibility(View.INVISIBLE);
        } else {
            this.contrastProgress.setVisibility(View.VISIBLE);
        }

        if (this.adjustParam.ambiance == this.initialParam.ambiance) {
            this.ambianceProgress.setVisibility(View.INVISIBLE);
        } else {
            this.ambianceProgress.setVisibility(View.VISIBLE);
        }

        if (this.adjustParam.exposure == this.initialParam.exposure) {
            this.exposureProgress.setVisibility(View.INVISIBLE);
        } else {
            this.exposureProgress.setVisibility(View.VISIBLE);
        }

        if (this.adjustParam.vibrance == this.initialParam.vibrance) {
            this.vibranceProgress.setVisibility(View.INVISIBLE);
        } else {
            this.vibranceProgress.setVisibility(View.VISIBLE);
        }

        if (this.adjustParam.saturation == this.initialParam.saturation) {
            this.saturationProgress.setVisibility(View.INVISIBLE);
        } else {
            this.saturationProgress.setVisibility(View.VISIBLE);
        }

        if (this.adjustParam.temperature == this.initialParam.temperature) {
            this.tempProgress.setVisibility(View.INVISIBLE);
        } else {
            this.tempProgress.setVisibility(View.VISIBLE);
        }

        // The selected slot swaps its icon for its value label. Its ring is forced visible even if
        // the value is unchanged, the mode title is set, and the ruler moves to the slot's current
        // value, passed as a string.
        if (this.selectedMode == 1) {
            this.structureIcon.setVisibility(View.INVISIBLE);
            this.structureValue.setVisibility(View.VISIBLE);
            this.modeText.setText(R.string.structure);
            this.structureProgress.setVisibility(View.VISIBLE);
            this.scrollRuler.setCurrentItem(String.valueOf(this.adjustParam.structure));
        } else if (this.selectedMode == 2) {
            this.clarityIcon.setVisibility(View.INVISIBLE);
            this.clarityValue.setVisibility(View.VISIBLE);
            this.modeText.setText(R.string.clarity);
            this.clarityProgress.setVisibility(View.VISIBLE);
            this.scrollRuler.setCurrentItem(String.valueOf(this.adjustParam.clarity));
        } else if (this.selectedMode == 3) {
            this.sharpenIcon.setVisibility(View.INVISIBLE);
            this.sharpenValue.setVisibility(View.VISIBLE);
            this.modeText.setText(R.string.sharpen);
            this.sharpenProgress.setVisibility(View.VISIBLE);
            this.scrollRuler.setCurrentItem(String.valueOf(this.adjustParam.sharpen));
        } else if (this.selectedMode == 4) {
            this.contrastIcon.setVisibility(View.INVISIBLE);
            this.contrastValue.setVisibility(View.VISIBLE);
            this.modeText.setText(R.string.contrast);
            this.contrastProgress.setVisibility(View.VISIBLE);
            this.scrollRuler.setCurrentItem(String.valueOf(this.adjustParam.contrast));
        } else if (this.selectedMode == 5) {
            this.ambianceIcon.setVisibility(View.INVISIBLE);
            this.ambianceValue.setVisibility(View.VISIBLE);
            this.modeText.setText(R.string.ambiance);
            this.ambianceProgress.setVisibility(View.VISIBLE);
            this.scrollRuler.setCurrentItem(String.valueOf(this.adjustParam.ambiance));
        } else if (this.selectedMode == 6) {
            this.exposureIcon.setVisibility(View.INVISIBLE);
            this.exposureValue.setVisibility(View.VISIBLE);
            this.modeText.setText(R.string.color_exposure);
            this.exposureProgress.setVisibility(View.VISIBLE);
            this.scrollRuler.setCurrentItem(String.valueOf(this.adjustParam.exposure));
        } else if (this.selectedMode == 7) {
            this.vibranceIcon.setVisibility(View.INVISIBLE);
            this.vibranceValue.setVisibility(View.VISIBLE);
            this.modeText.setText(R.string.color_vibrance);
            this.vibranceProgress.setVisibility(View.VISIBLE);
            this.scrollRuler.setCurrentItem(String.valueOf(this.adjustParam.vibrance));
        } else if (this.selectedMode == 8) {
            this.saturationIcon.setVisibility(View.INVISIBLE);
            this.saturationValue.setVisibility(View.VISIBLE);
            this.modeText.setText(R.string.color_saturation);
            this.saturationProgress.setVisibility(View.VISIBLE);
            this.scrollRuler.setCurrentItem(String.valueOf(this.adjustParam.saturation));
        } else if (this.selectedMode == 9) {
            this.tempIcon.setVisibility(View.INVISIBLE);
            this.tempValue.setVisibility(View.VISIBLE);
            this.modeText.setText(R.string.color_temperature);
            this.tempProgress.setVisibility(View.VISIBLE);
            this.scrollRuler.setCurrentItem(String.valueOf(this.adjustParam.temperature));
        }

    }

    /**
     * Builds the panel and attaches it to the container at once, so each instance adds one more
     * child to that container. The listener may be null, and setAdjustValue then skips the host
     * update.
     */
    public AdjustFilterPanel(Context context, ViewGroup container, AdjustFilterPanel.AdjustFilterListener listener) {
        this.context = context;
        this.listener = listener;
        this.container = container;
        // Inflated with no parent, so the layout attributes on the XML root are dropped. Width and
        // height are therefore set by hand below.
        View view = LayoutInflater.from(this.context).inflate(R.layout.panel_video_adjust_filter_custome, null, false);
        this.panelView = (RelativeLayout)view;
        // Starts invisible and stays so until a caller makes it visible. hide only moves the
        // panel; it never changes visibility.
        this.panelView.setVisibility(View.INVISIBLE);
        container.addView(this.panelView);
        // Setting a click listener makes the panel clickable, so taps on its background are taken
        // by the panel rather than passing to views behind it.
        this.panelView.setOnClickListener(ClickAction.noopAction6);
        // addView gave the panel the container's default layout params. This cast holds only when
        // the container hands out RelativeLayout.LayoutParams, as a RelativeLayout does. The 220
        // dp height set here matches the offset hide starts from.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.panelView.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = ScreenUtils.dp2px(220.0F);
        // Each view is looked up once and kept in a field. The update methods use these fields
        // without null checks, so the layout must contain every one of these ids.
        this.seekLayout = this.panelView.findViewById(R.id.rl_seek);
        this.modeText = this.panelView.findViewById(R.id.tv_mode);
        this.closeButton = this.panelView.findViewById(com.weltetec.moledetect.R.id.close_btn);
        this.structureButton = this.panelView.findViewById(R.id.bt_structure);
        this.clarityButton = this.panelView.findViewById(R.id.bt_clarity);
        this.sharpenButton = this.panelView.findViewById(R.id.bt_sharpen);
        this.contrastButton = this.panelView.findViewById(R.id.bt_contrast);
        this.ambianceButton = this.panelView.findViewById(R.id.bt_ambiance);
        this.tempButton = this.panelView.findViewById(R.id.bt_temp);
        this.vibranceButton = this.panelView.findViewById(R.id.bt_vibrance);
        this.saturationButton = this.panelView.findViewById(R.id.bt_saturation);
        this.exposureButton = this.panelView.findViewById(R.id.bt_exposure);
        this.noticeDialogButton = this.panelView.findViewById(R.id.notice_dialog_btn);
        this.structureIcon = this.panelView.findViewById(R.id.iv_structure);
        this.clarityIcon = this.panelView.findViewById(R.id.iv_clarity);
        this.sharpenIcon = this.panelView.findViewById(R.id.iv_sharpen);
        this.contrastIcon = this.panelView.findViewById(R.id.iv_contrast);
        this.ambianceIcon = this.panelView.findViewById(R.id.iv_ambiance);
        this.exposureIcon = this.panelView.findViewById(R.id.iv_exposure);
        this.tempIcon = this.panelView.findViewById(R.id.iv_temp);
        this.vibranceIcon = this.panelView.findViewById(R.id.iv_vibrance);
        this.saturationIcon = this.panelView.findViewById(R.id.iv_saturation);
        this.structureValue = this.panelView.findViewById(R.id.tv_structure);
        this.clarityValue = this.panelView.findViewById(R.id.tv_clarity);
        this.sharpenValue = this.panelView.findViewById(R.id.tv_sharpen);
        this.contrastValue = this.panelView.findViewById(R.id.tv_contrast);
        this.ambianceValue = this.panelView.findViewById(R.id.tv_ambiance);
        this.exposureValue = this.panelView.findViewById(R.id.tv_exposure);
        this.tempValue = this.panelView.findViewById(R.id.tv_temp);
        this.vibranceValue = this.panelView.findViewById(R.id.tv_vibrance);
        this.saturationValue = this.panelView.findViewById(R.id.tv_saturation);
        ImageView ivOptimiseSelect = this.panelView.findViewById(R.id.iv_optimise_select);
        ImageView ivDonoiseSelect = this.panelView.findViewById(R.id.iv_donoise_select);
        this.structureProgress = this.panelView.findViewById(R.id.progress_structure);
        this.clarityProgress = this.panelView.findViewById(R.id.progress_clarity);
        this.sharpenProgress = this.panelView.findViewById(R.id.progress_sharpen);
        this.contrastProgress = this.panelView.findViewById(R.id.progress_contrast);
        this.ambianceProgress = this.panelView.findViewById(R.id.progress_ambiance);
        this.tempProgress = this.panelView.findViewById(R.id.progress_temp);
        this.vibranceProgress = this.panelView.findViewById(R.id.progress_vibrance);
        this.saturationProgress = this.panelView.findViewById(R.id.progress_saturation);
        this.exposureProgress = this.panelView.findViewById(R.id.progress_exposure);
        this.resetButton = this.panelView.findViewById(R.id.reset_btn);
        // One listener class serves several buttons, and the int tells its instances apart.
        // FilterPanelListener takes 0 for reset, 1 for ambiance and 2 for the notice
        // button.
        this.structureButton.setOnClickListener(new ToneSelectClick(this, 0));
        this.clarityButton.setOnClickListener(new PanelClickListener2(this, 0));
        this.sharpenButton.setOnClickListener(new ToneModeClick(this, 0));
        this.contrastButton.setOnClickListener(new ToneSelectClick(this, 1));
        this.ambianceButton.setOnClickListener(new FilterPanelListener(this, 1));
        this.exposureButton.setOnClickListener(new ExposureClickListener(this, 0));
        this.vibranceButton.setOnClickListener(new PanelClickListener2(this, 1));
        this.saturationButton.setOnClickListener(new ToneModeClick(this, 1));
        this.tempButton.setOnClickListener(new ToneSelectClick(this, 2));
        this.noticeDialogButton.setOnClickListener(new FilterPanelListener(this, 2));
        this.closeButton.setOnClickListener(new PanelResetListener(this));
        this.resetButton.setOnClickListener(new FilterPanelListener(this, 0));
        // The ruler shares its 0–100 scale with the rings, where a value v is drawn as v / 100.
        this.scrollRuler = this.panelView.findViewById(com.weltetec.moledetect.R.id.scroll_view);
        this.scrollRuler.setScrollSelected(new MultiCallbackAdapter(this, 19));
        this.scrollRuler.setRange(0, 100);
        // Starts at 0. updateSelection later moves the ruler to the selected slot's value.
        this.scrollRuler.setCurrentItem(String.valueOf(0));
    }

    /**
     * Declares no methods. setAdjustValue reaches the host only by casting the listener to
     * EhVideoResultActivity.ResultCallback and using its outer activity.
     */
    public interface AdjustFilterListener {
    }
}
