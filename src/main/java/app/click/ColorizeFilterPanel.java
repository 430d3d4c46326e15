/*
 * Runs a colorize adjustment sheet that is added hidden to a parent view and slid up on demand. It
 * has a denoise view and six slider modes. A ruler callback writes the chosen value into the field
 * of param that matches the current mode and then notifies the ChangeListener. show calls
 * syncFromParam, which settles mode from simpleMode and then calls updateSliders to redraw icons,
 * numbers, progress rings and the ruler position. mode, param, defaultParam, simpleMode and
 * denoiseOn are shared between these methods, and param has to be assigned before show runs.
 */
package app.click;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialog2.CustomTipDialog;
import app.editor.SliderValues;
import app.listeners.ClickAction;
import app.util3.ImageFilters;
import display.ScreenUtils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.model.ProjectColorization;
import com.velnoza.enhancefox.view.CircleProgressView;
import com.velnoza.enhancefox.view.ruler.ScrollRulerLayout;

public final class ColorizeFilterPanel {
    /**
     * Mode 0 is the denoise view with no slider; each of modes 1 to 6 owns one SliderValues field
     * and one set of icon, text and ring views.
     */
    private static final int MODE_DEDAULT = 0;
    private static final int MODE_EXPOSURE = 1;
    private static final int MODE_CONTRAST = 2;
    private static final int MODE_AMBIANCE = 3;
    private static final int MODE_TEMP = 4;
    private static final int MODE_VIBRANCE = 5;
    private static final int MODE_SATURATION = 6;

    /** The editing screen hears the panel's changes: a reset, a changed slider, the denoise switch. */
    public interface ChangeListener {
        void onReset();

        void onParamChanged();

        void onDeNoiseChanged(boolean selectDeNoise);
    }

    public Context context;
    public ViewGroup parent;
    public ChangeListener listener;

    public RelativeLayout root;

    public ImageView resetBtn;

    public ScrollRulerLayout ruler;

    public View denoiseLayout;

    public View seekLayout;

    public TextView modeText;
    public ImageView closeBtn;

    public ImageView denoiseSwitch;

    public View denoiseBtn;
    public View tempBtn;
    public View vibranceBtn;
    public View saturationBtn;
    public View contrastBtn;
    public View ambianceBtn;
    public View exposureBtn;
    public View noticeDialogBtn;
    public View exposureIcon;
    public View contrastIcon;
    public View ambianceIcon;
    public View tempIcon;
    public View vibranceIcon;
    public View saturationIcon;
    public TextView exposureText;
    public TextView contrastText;
    public TextView ambianceText;
    public TextView tempText;
    public TextView vibranceText;
    public TextView saturationText;
    public ImageView denoiseSelectIcon;

    public CircleProgressView exposureProgress;
    public CircleProgressView contrastProgress;
    public CircleProgressView ambianceProgress;
    public CircleProgressView tempProgress;
    public CircleProgressView vibranceProgress;
    public CircleProgressView saturationProgress;

    /**
     * When true, syncFromParam forces the denoise mode and shows the denoise button; when false it
     * hides that button and starts on exposure unless a slider mode is already set.
     */
    public boolean simpleMode;
    public int mode;

    /**
     * Holds the values being edited and is written by onRulerValueChanged; updateSliders reads it
     * without a null check.
     */
    public SliderValues param;
    /**
     * Reference values: outside the current mode, a setting's progress ring is hidden while its
     * value equals the one here.
     */
    public SliderValues defaultParam = ImageFilters.createDefaultColorizeParam();

    public boolean denoiseOn;

    public ColorizeFilterPanel(Context context, ViewGroup parent, ChangeListener listener) {
        simpleMode = true;
        mode = MODE_DEDAULT;
        this.context = context;
        this.listener = listener;
        this.parent = parent;

        // Inflated with no parent, so the root gets its layout params from parent.addView; the
        // cast below holds only when the parent produces RelativeLayout params.
        root = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.panel_colorize_filter_custome, null, false);
        // Stays invisible until show places it below the parent's bottom edge and slides it in.
        root.setVisibility(View.INVISIBLE);
        parent.addView(root);
        root.setOnClickListener(ClickAction.noopAction4);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) root.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // The 220 dp height matches the distance show slides the sheet up, so the whole sheet ends
        // just inside the parent's bottom.
        layoutParams.height = ScreenUtils.dp2px(220.0f);

        resetBtn = root.findViewById(R.id.reset_btn);

        ruler = root.findViewById(com.weltetec.moledetect.R.id.scroll_view);

        denoiseLayout = root.findViewById(R.id.rl_denose);

        seekLayout = root.findViewById(R.id.rl_seek);

        modeText = root.findViewById(R.id.tv_mode);

        closeBtn = root.findViewById(com.weltetec.moledetect.R.id.close_btn);

        denoiseSwitch = root.findViewById(R.id.denoise_switch);

        denoiseBtn = root.findViewById(R.id.bt_denoise);

        tempBtn = root.findViewById(R.id.bt_temp);

        vibranceBtn = root.findViewById(R.id.bt_vibrance);

        saturationBtn = root.findViewById(R.id.bt_saturation);

        contrastBtn = root.findViewById(R.id.bt_contrast);

        ambianceBtn = root.findViewById(R.id.bt_ambiance);

        exposureBtn = root.findViewById(R.id.bt_exposure);
        noticeDialogBtn = root.findViewById(R.id.notice_dialog_btn);

        exposureIcon = root.findViewById(R.id.iv_exposure);

        contrastIcon = root.findViewById(R.id.iv_contrast);

        ambianceIcon = root.findViewById(R.id.iv_ambiance);

        tempIcon = root.findViewById(R.id.iv_temp);
        vibranceIcon = root.findViewById(R.id.iv_vibrance);
        saturationIcon = root.findViewById(R.id.iv_saturation);

        exposureText = root.findViewById(R.id.tv_exposure);

        contrastText = root.findViewById(R.id.tv_contrast);

        ambianceText = root.findViewById(R.id.tv_ambiance);

        tempText = root.findViewById(R.id.tv_temp);

        vibranceText = root.findViewById(R.id.tv_vibrance);

        saturationText = root.findViewById(R.id.tv_saturation);

        denoiseSelectIcon = root.findViewById(R.id.iv_donoise_select);

        tempProgress = root.findViewById(R.id.progress_temp);
        vibranceProgress = root.findViewById(R.id.progress_vibrance);
        saturationProgress = root.findViewById(R.id.progress_saturation);
        contrastProgress = root.findViewById(R.id.progress_contrast);
        ambianceProgress = root.findViewById(R.id.progress_ambiance);
        exposureProgress = root.findViewById(R.id.progress_exposure);

        // Several buttons share a listener class and differ only in the integer passed with this
        // panel; for example, DenoiseSaturationResetClickListener gets 0 for denoise, 1 for
        // saturation and 2 for reset.
        denoiseBtn.setOnClickListener(new DenoiseSaturationResetClickListener(this, 0));
        exposureBtn.setOnClickListener(new ModeClickListener2(this, 0));
        tempBtn.setOnClickListener(new PanelSlideClickListener(this, 0));
        vibranceBtn.setOnClickListener(new ColorizePanelClickListener(this, 0));
        saturationBtn.setOnClickListener(new DenoiseSaturationResetClickListener(this, 1));
        contrastBtn.setOnClickListener(new ProcessClickListener(this, 1));
        ambianceBtn.setOnClickListener(new ModeClickListener2(this, 1));
        closeBtn.setOnClickListener(new PanelSlideClickListener(this, 1));
        denoiseSwitch.setOnClickListener(new ColorizePanelClickListener(this, 1));
        resetBtn.setOnClickListener(new DenoiseSaturationResetClickListener(this, 2));
        noticeDialogBtn.setOnClickListener(new ProcessClickListener(this, 0));

        ruler = root.findViewById(com.weltetec.moledetect.R.id.scroll_view);
        ruler.setScrollSelected(new ColorizeValueCallback(this));

        // The ruler spans 0 to 100, the same range the progress rings use after division by 100.
        ruler.setRange(0, 100);
        ruler.setCurrentItem(String.valueOf(0));

    }

    /**
     * Maps the current mode to one field: exposure to lightLevel, temp to warmLevel, vibrance to
     * coolLevel, contrast to colorLevel, ambiance to tintLevel and saturation to fadeLevel. For
     * example, value 35 in temp mode sets warmLevel to 35, shows "35" and sets the temp ring to
     * 0.35. In mode 0 no field changes, but the listener is still notified.
     */
    public static void onRulerValueChanged(ColorizeFilterPanel panel, int value) {
        float progress = value / 100.0f;
        int mode = panel.mode;
        if (mode == MODE_EXPOSURE) {
            panel.param.lightLevel = value;
            panel.exposureText.setText(String.valueOf(value));
            panel.exposureProgress.setProgress(progress);
        } else if (mode == MODE_TEMP) {
            panel.param.warmLevel = value;
            panel.tempText.setText(String.valueOf(value));
            panel.tempProgress.setProgress(progress);
        } else if (mode == MODE_VIBRANCE) {
            panel.param.coolLevel = value;
            panel.vibranceText.setText(String.valueOf(value));
            panel.vibranceProgress.setProgress(progress);
        } else if (mode == MODE_CONTRAST) {
            panel.param.colorLevel = value;
            panel.contrastText.setText(String.valueOf(value));
            panel.contrastProgress.setProgress(progress);
        } else if (mode == MODE_AMBIANCE) {
            panel.param.tintLevel = value;
            panel.ambianceText.setText(String.valueOf(value));
            panel.ambianceProgress.setProgress(progress);
        } else if (mode == MODE_SATURATION) {
            panel.param.fadeLevel = value;
            panel.saturationText.setText(String.valueOf(value));
            panel.saturationProgress.setProgress(progress);
        }

        // Let the editing activity apply the parameters of its current colorize mode
        ChangeListener listener = panel.listener;
        if (listener != null) {
            listener.onParamChanged();
        }
    }

    public final CustomTipDialog newRulerItem(int progress) {
        return new CustomTipDialog(context, progress, 2);
    }

    /**
     * Visibility is reset in layers. Every icon is shown and every number hidden. Each ring shows
     * only if its value differs from defaultParam. Then the current mode swaps its icon for its
     * number, forces its ring visible even at the default, sets the title and moves the ruler to
     * the stored value.
     */
    public final void updateSliders() {

        // Only the denoise case sets the title here; each slider mode sets its own title in the
        // chain below.
        if (mode == MODE_DEDAULT) {
            modeText.setText(R.string.custome_edit_denoise);
            denoiseSelectIcon.setVisibility(View.VISIBLE);
            denoiseLayout.setVisibility(View.VISIBLE);
            seekLayout.setVisibility(View.INVISIBLE);
        } else {
            denoiseSelectIcon.setVisibility(View.INVISIBLE);
            denoiseLayout.setVisibility(View.INVISIBLE);
            seekLayout.setVisibility(View.VISIBLE);
        }

        exposureIcon.setVisibility(View.VISIBLE);
        tempIcon.setVisibility(View.VISIBLE);
        vibranceIcon.setVisibility(View.VISIBLE);
        saturationIcon.setVisibility(View.VISIBLE);
        contrastIcon.setVisibility(View.VISIBLE);
        ambianceIcon.setVisibility(View.VISIBLE);


        exposureText.setVisibility(View.INVISIBLE);
        tempText.setVisibility(View.INVISIBLE);
        vibranceText.setVisibility(View.INVISIBLE);
        saturationText.setVisibility(View.INVISIBLE);
        contrastText.setVisibility(View.INVISIBLE);
        ambianceText.setVisibility(View.INVISIBLE);


        // For example, if warmLevel equals defaultParam.warmLevel, the temp ring is hidden here
        // and comes back only when temp is the current mode.
        if (param.lightLevel == defaultParam.lightLevel) {
            exposureProgress.setVisibility(View.INVISIBLE);
        } else {
            exposureProgress.setVisibility(View.VISIBLE);
        }

        if (param.warmLevel == defaultParam.warmLevel) {
            tempProgress.setVisibility(View.INVISIBLE);
        } else {
            tempProgress.setVisibility(View.VISIBLE);
        }

        if (param.coolLevel == defaultParam.coolLevel) {
            vibranceProgress.setVisibility(View.INVISIBLE);
        } else {
            vibranceProgress.setVisibility(View.VISIBLE);
        }

        if (param.fadeLevel == defaultParam.fadeLevel) {
            saturationProgress.setVisibility(View.INVISIBLE);
        } else {
            saturationProgress.setVisibility(View.VISIBLE);
        }

        if (param.colorLevel == defaultParam.colorLevel) {
            contrastProgress.setVisibility(View.INVISIBLE);
        } else {
            contrastProgress.setVisibility(View.VISIBLE);
        }

        if (param.tintLevel == defaultParam.tintLevel) {
            ambianceProgress.setVisibility(View.INVISIBLE);
        } else {
            ambianceProgress.setVisibility(View.VISIBLE);
        }

        // Moving the ruler here goes through the same ruler whose callback writes param, so the
        // stored value for the current mode is what the ruler shows.
        if (mode == MODE_EXPOSURE) {
            exposureIcon.setVisibility(View.INVISIBLE);
            exposureText.setVisibility(View.VISIBLE);
            modeText.setText(R.string.color_exposure);
            exposureProgress.setVisibility(View.VISIBLE);
            ruler.setCurrentItem(String.valueOf(param.lightLevel));
        } else if (mode == MODE_VIBRANCE) {
            vibranceIcon.setVisibility(View.INVISIBLE);
            vibranceText.setVisibility(View.VISIBLE);
            modeText.setText(R.string.color_vibrance);
            vibranceProgress.setVisibility(View.VISIBLE);
            ruler.setCurrentItem(String.valueOf(param.coolLevel));
        } else if (mode == MODE_TEMP) {
            tempIcon.setVisibility(View.INVISIBLE);
            tempText.setVisibility(View.VISIBLE);
            modeText.setText(R.string.color_temperature);
            tempProgress.setVisibility(View.VISIBLE);
            ruler.setCurrentItem(String.valueOf(param.warmLevel));
        } else if (mode == MODE_CONTRAST) {
            contrastIcon.setVisibility(View.INVISIBLE);
            contrastText.setVisibility(View.VISIBLE);
            modeText.setText(R.string.contrast);
            contrastProgress.setVisibility(View.VISIBLE);
            ruler.setCurrentItem(String.valueOf(param.colorLevel));
        } else if (mode == MODE_AMBIANCE) {
            ambianceIcon.setVisibility(View.INVISIBLE);
            ambianceText.setVisibility(View.VISIBLE);
            modeText.setText(R.string.ambiance);
            ambianceProgress.setVisibility(View.VISIBLE);
            ruler.setCurrentItem(String.valueOf(param.tintLevel));
        } else if (mode == MODE_SATURATION) {
            saturationIcon.setVisibility(View.INVISIBLE);
            saturationText.setVisibility(View.VISIBLE);
            modeText.setText(R.string.color_saturation);
            saturationProgress.setVisibility(View.VISIBLE);
            ruler.setCurrentItem(String.valueOf(param.fadeLevel));
        }
    }

    /** Fills the panel from param, then slides it up from the bottom of its parent over 300 ms. */
    public final void show() {
        syncFromParam();
        root.setVisibility(View.VISIBLE);
        // With the root at the parent's top, a translation equal to the parent height puts the
        // sheet just below the bottom edge. For example, a 1600 px parent at density 2 gives 220
        // dp as 440 px, so the sheet ends at 1160 with its bottom at 1600.
        android.animation.ObjectAnimator animator = android.animation.ObjectAnimator.ofFloat(root, View.TRANSLATION_Y,
                parent.getHeight(), parent.getHeight() - ScreenUtils.dp2px(220.0F));
        animator.setDuration(300L);
        animator.start();
    }

    /** The denoise state, shown on the switch. */
    public final void setDeNoise(boolean on) {
        denoiseOn = on;
        denoiseSwitch.setSelected(on);
    }

    public final void syncFromParam() {
        // Reapplies the stored denoise state so the switch matches denoiseOn even if views were
        // redrawn since setDeNoise.
        denoiseSwitch.setSelected(denoiseOn);

        // mode must be settled before updateSliders runs, because that method chooses every
        // visibility and the ruler value from it.
        if (simpleMode) {
            mode = MODE_DEDAULT;
            denoiseBtn.setVisibility(View.VISIBLE);
            denoiseLayout.setVisibility(View.VISIBLE);
            seekLayout.setVisibility(View.INVISIBLE);
        } else {
            if (mode == MODE_DEDAULT) {
                // Only mode 0 is replaced; a slider mode chosen earlier is kept when the sheet is
                // shown again.
                mode = MODE_EXPOSURE;
            }
            denoiseBtn.setVisibility(View.GONE);
            denoiseLayout.setVisibility(View.INVISIBLE);
            seekLayout.setVisibility(View.VISIBLE);
        }

        // updateSliders reads param directly, so param must already be non-null here; the check
        // below guards only the fill of rings and numbers.
        updateSliders();

        if (param != null) {
            // Each ring takes its value over 100, so 0 to 100 on the ruler becomes 0 to 1; for
            // example, lightLevel 80 gives 0.8.
            exposureProgress.setProgress(param.lightLevel / 100.0f);
            vibranceProgress.setProgress(param.coolLevel / 100.0f);
            tempProgress.setProgress(param.warmLevel / 100.0f);
            saturationProgress.setProgress(param.fadeLevel / 100.0f);
            contrastProgress.setProgress(param.colorLevel / 100.0f);
            ambianceProgress.setProgress(param.tintLevel / 100.0f);

            exposureText.setText(String.valueOf(param.lightLevel));
            vibranceText.setText(String.valueOf(param.coolLevel));
            tempText.setText(String.valueOf(param.warmLevel));
            saturationText.setText(String.valueOf(param.fadeLevel));
            contrastText.setText(String.valueOf(param.colorLevel));
            ambianceText.setText(String.valueOf(param.tintLevel));
        }
    }

}
