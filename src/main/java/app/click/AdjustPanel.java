/*
 * Builds and drives a bottom panel with nine numeric image sliders and two on/off modes, editing
 * an OptimiseParam in place. The constructor inflates the layout into the given container and
 * sizes it to full width and 220dp. It then binds the views, attaches click listeners and sets up
 * a 0 to 100 ruler. param and defaultParam must be set before showPanel, which syncs every ring
 * and label from param and slides the panel up; hidePanel slides it back down. The shared mode
 * field decides what refreshViews highlights and which param field applyModeValue writes, and
 * applyModeValue notifies listener after each write.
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

import app.dialog2.CustomTipDialog;
import app.listeners.ClickDispatcher2;
import display.ScreenUtils;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.model.OptimiseParam;
import com.velnoza.enhancefox.view.CircleProgressView;
import com.velnoza.enhancefox.view.ruler.ScrollRulerLayout;

public final class AdjustPanel {
    public ImageView closeBtn;
    public ViewGroup container;
    public Context context;
    /**
     * May be null; applyModeValue and PanelCloseListener both check it before calling.
     */
    public Callback2 listener;
    public RelativeLayout panelRl;
    /**
     * Edited in place: applyModeValue writes the selected slider's field here. Neither param nor
     * defaultParam is assigned in this class, so both must be set before showPanel, syncFromParam
     * or refreshViews, which read their fields.
     */
    public OptimiseParam param;
    /**
     * refreshViews shows exactly one of rlSeek and rlSwitch: the switch row for modes 0 and 10,
     * and the ruler row for every other mode.
     */
    public View rlSeek;
    public View rlSwitch;
    public ScrollRulerLayout scrollView;
    public TextView tvMode;
    public TextView tvSwitch;
    /**
     * In modes 0 and 10 its selected state mirrors optimise or denoise respectively; it carries a
     * FilterToggleClick listener with index 0.
     */
    public ImageView ivSwitch;
    // 0 = optimise, 10 = denoise, 1..9 = the filter sliders
    public int mode = 0;
    /**
     * optimise and denoise are read only by refreshViews, to set ivSwitch's selected state in
     * modes 0 and 10; this class never changes them.
     */
    public boolean optimise;
    public boolean denoise;
    /**
     * Becomes true at the start of showPanel and false at the start of hidePanel, not when the
     * slide animations end.
     */
    public boolean isShow;
    public View btOptimise;
    public View btDenoise;
    public View btStruction;
    public View btClarity;
    public View btSharpen;
    public View btContrast;
    public View btAmbiance;
    public View btTemp;
    public View btVibrance;
    public View btSaturation;
    public View btExposure;
    public View btNotice;
    /**
     * For each slider, refreshViews shows the iv icon and hides the tv number, except for the
     * selected slider, where the two swap.
     */
    public View ivStruction;
    public View ivClarity;
    public View ivSharpen;
    public View ivContrast;
    public View ivAmbiance;
    public View ivExposure;
    public View ivTemp;
    public View ivVibrance;
    public View ivSaturation;
    public TextView tvStruction;
    public TextView tvClarity;
    public TextView tvSharpen;
    public TextView tvContrast;
    public TextView tvAmbiance;
    public TextView tvExposure;
    public TextView tvTemp;
    public TextView tvVibrance;
    public TextView tvSaturation;
    /**
     * ivOptimiseSelected and ivDenoiseSelected mark which of modes 0 and 10 is active; both are
     * hidden in every other mode.
     */
    public ImageView ivOptimiseSelected;
    public ImageView ivDenoiseSelected;
    /**
     * One ring per slider; its progress is the value divided by 100, so values 0 to 100 map to 0.0
     * to 1.0.
     */
    public CircleProgressView pbStructure;
    public CircleProgressView pbClarity;
    public CircleProgressView pbSharpen;
    public CircleProgressView pbContrast;
    public CircleProgressView pbAmbiance;
    public CircleProgressView pbTemp;
    public CircleProgressView pbVibrance;
    public CircleProgressView pbSaturation;
    public CircleProgressView pbExposure;
    public ImageView resetBtn;
    /**
     * Baseline for the nine slider values: a ring is hidden while its value equals this one's, and
     * isUnchanged compares against it.
     */
    public OptimiseParam defaultParam;

    /**
     * applyModeValue calls onValueChanged after each slider write, and PanelCloseListener calls
     * onClose when the close button is tapped.
     */
    public interface Callback2 {
        void onApply();

        void onClose();

        void onDenoiseToggled(boolean checked);

        void onOptimiseToggled(boolean checked);

        void onValueChanged();
    }

    /**
     * The container must hand out RelativeLayout.LayoutParams, as a RelativeLayout does, because
     * the params read back after addView are cast to that type.
     */
    public AdjustPanel(Context context, ViewGroup viewGroup, Callback2 callback2) {
        this.context = context;
        this.listener = callback2;
        this.container = viewGroup;
        // Inflating with a null root drops the layout root's own width and height, which is why
        // both are set by hand after addView.
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.panel_adjust_filter_custome, null, false);
        this.panelRl = relativeLayout;
        // The panel starts INVISIBLE and only becomes VISIBLE in showPanel.
        relativeLayout.setVisibility(View.INVISIBLE);
        viewGroup.addView(this.panelRl);
        // Any click listener makes the panel clickable, so taps on its background are consumed
        // rather than reaching views behind it.
        this.panelRl.setOnClickListener(ClickDispatcher2.idleOne);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.panelRl.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // The same 220dp appears in the translation offsets of showPanel and hidePanel, so all
        // three must change together.
        layoutParams.height = ScreenUtils.dp2px(220.0f);
        this.rlSwitch = this.panelRl.findViewById(R.id.rl_switch);
        this.rlSeek = this.panelRl.findViewById(R.id.rl_seek);
        this.tvMode = (TextView) this.panelRl.findViewById(R.id.tv_mode);
        this.tvSwitch = (TextView) this.panelRl.findViewById(R.id.tv_switch);
        this.closeBtn = (ImageView) this.panelRl.findViewById(com.weltetec.moledetect.R.id.close_btn);
        this.ivSwitch = (ImageView) this.panelRl.findViewById(R.id.iv_switch);
        this.btOptimise = this.panelRl.findViewById(R.id.bt_optimise);
        this.btDenoise = this.panelRl.findViewById(R.id.bt_denoise);
        this.btStruction = this.panelRl.findViewById(R.id.bt_structure);
        this.btClarity = this.panelRl.findViewById(R.id.bt_clarity);
        this.btSharpen = this.panelRl.findViewById(R.id.bt_sharpen);
        this.btContrast = this.panelRl.findViewById(R.id.bt_contrast);
        this.btAmbiance = this.panelRl.findViewById(R.id.bt_ambiance);
        this.btTemp = this.panelRl.findViewById(R.id.bt_temp);
        this.btVibrance = this.panelRl.findViewById(R.id.bt_vibrance);
        this.btSaturation = this.panelRl.findViewById(R.id.bt_saturation);
        this.btExposure = this.panelRl.findViewById(R.id.bt_exposure);
        this.btNotice = this.panelRl.findViewById(R.id.notice_dialog_btn);
        this.ivStruction = this.panelRl.findViewById(R.id.iv_structure);
        this.ivClarity = this.panelRl.findViewById(R.id.iv_clarity);
        this.ivSharpen = this.panelRl.findViewById(R.id.iv_sharpen);
        this.ivContrast = this.panelRl.findViewById(R.id.iv_contrast);
        this.ivAmbiance = this.panelRl.findViewById(R.id.iv_ambiance);
        this.ivExposure = this.panelRl.findViewById(R.id.iv_exposure);
        this.ivTemp = this.panelRl.findViewById(R.id.iv_temp);
        this.ivVibrance = this.panelRl.findViewById(R.id.iv_vibrance);
        this.ivSaturation = this.panelRl.findViewById(R.id.iv_saturation);
        this.tvStruction = (TextView) this.panelRl.findViewById(R.id.tv_structure);
        this.tvClarity = (TextView) this.panelRl.findViewById(R.id.tv_clarity);
        this.tvSharpen = (TextView) this.panelRl.findViewById(R.id.tv_sharpen);
        this.tvContrast = (TextView) this.panelRl.findViewById(R.id.tv_contrast);
        this.tvAmbiance = (TextView) this.panelRl.findViewById(R.id.tv_ambiance);
        this.tvExposure = (TextView) this.panelRl.findViewById(R.id.tv_exposure);
        this.tvTemp = (TextView) this.panelRl.findViewById(R.id.tv_temp);
        this.tvVibrance = (TextView) this.panelRl.findViewById(R.id.tv_vibrance);
        this.tvSaturation = (TextView) this.panelRl.findViewById(R.id.tv_saturation);
        this.ivOptimiseSelected = (ImageView) this.panelRl.findViewById(R.id.iv_optimise_select);
        this.ivDenoiseSelected = (ImageView) this.panelRl.findViewById(R.id.iv_donoise_select);
        this.pbStructure = (CircleProgressView) this.panelRl.findViewById(R.id.progress_structure);
        this.pbClarity = (CircleProgressView) this.panelRl.findViewById(R.id.progress_clarity);
        this.pbSharpen = (CircleProgressView) this.panelRl.findViewById(R.id.progress_sharpen);
        this.pbContrast = (CircleProgressView) this.panelRl.findViewById(R.id.progress_contrast);
        this.pbAmbiance = (CircleProgressView) this.panelRl.findViewById(R.id.progress_ambiance);
        this.pbTemp = (CircleProgressView) this.panelRl.findViewById(R.id.progress_temp);
        this.pbVibrance = (CircleProgressView) this.panelRl.findViewById(R.id.progress_vibrance);
        this.pbSaturation = (CircleProgressView) this.panelRl.findViewById(R.id.progress_saturation);
        this.pbExposure = (CircleProgressView) this.panelRl.findViewById(R.id.progress_exposure);
        this.resetBtn = (ImageView) this.panelRl.findViewById(R.id.reset_btn);
        // Listener classes are shared across buttons and told apart by the index: btOptimise and
        // btContrast both get PanelClickListener, with 0 and 1.
        this.btOptimise.setOnClickListener(new PanelClickListener(this, 0));
        this.btDenoise.setOnClickListener(new DenoiseClickListener(this, 1));
        this.btStruction.setOnClickListener(new FilterHelpClick(this, 1));
        this.btClarity.setOnClickListener(new FilterToggleClick(this, 1));
        this.btSharpen.setOnClickListener(new FilterResetClick(this, 1));
        this.btContrast.setOnClickListener(new PanelClickListener(this, 1));
        this.btAmbiance.setOnClickListener(new DenoiseClickListener(this, 2));
        this.btExposure.setOnClickListener(new FilterHelpClick(this, 2));
        this.btVibrance.setOnClickListener(new FilterToggleClick(this, 2));
        this.btSaturation.setOnClickListener(new FilterResetClick(this, 2));
        this.btTemp.setOnClickListener(new DenoiseClickListener(this, 0));
        this.btNotice.setOnClickListener(new FilterHelpClick(this, 0));
        this.closeBtn.setOnClickListener(new PanelCloseListener(this));
        this.ivSwitch.setOnClickListener(new FilterToggleClick(this, 0));
        this.resetBtn.setOnClickListener(new FilterResetClick(this, 0));
        ScrollRulerLayout scrollRulerLayout = (ScrollRulerLayout) this.panelRl.findViewById(com.weltetec.moledetect.R.id.scroll_view);
        this.scrollView = scrollRulerLayout;
        scrollRulerLayout.setScrollSelected((ruler.ValueListener) new com.applovin.exoplayer2.a.x_2(this, 12)::onSelected);
        // The 0 to 100 range matches the division by 100 in applyModeValue and syncFromParam,
        // which turns a ruler value into a 0.0 to 1.0 ring progress. The ruler starts at "0" until
        // refreshViews moves it to a slider's value.
        this.scrollView.setRange(0, 100);
        this.scrollView.setCurrentItem(String.valueOf(0));
    }

    /**
     * Rebuilds the visible state from mode, param and defaultParam: which row shows, which slider
     * is highlighted, which rings are visible, the title text and the ruler position. It only sets
     * visibility and text here; ring progress and number labels come from syncFromParam and
     * applyModeValue.
     */
    public void refreshViews() {
        int i = this.mode;
        // INVISIBLE keeps the layout space. Modes 0 and 10 show the on/off switch and hide the
        // ruler.
        if (i == 0) {
            this.ivSwitch.setSelected(this.optimise);
            this.tvMode.setText(R.string.custome_edit_optimise);
            this.ivOptimiseSelected.setVisibility(View.VISIBLE);
            this.ivDenoiseSelected.setVisibility(View.INVISIBLE);
            this.rlSwitch.setVisibility(View.VISIBLE);
            this.rlSeek.setVisibility(View.INVISIBLE);
        } else if (i == 10) {
            this.ivSwitch.setSelected(this.denoise);
            this.tvMode.setText(R.string.custome_edit_denoise);
            this.ivDenoiseSelected.setVisibility(View.VISIBLE);
            this.ivOptimiseSelected.setVisibility(View.INVISIBLE);
            this.rlSwitch.setVisibility(View.VISIBLE);
            this.rlSeek.setVisibility(View.INVISIBLE);
        } else {
            this.ivOptimiseSelected.setVisibility(View.INVISIBLE);
            this.ivDenoiseSelected.setVisibility(View.INVISIBLE);
            this.rlSwitch.setVisibility(View.INVISIBLE);
            this.rlSeek.setVisibility(View.VISIBLE);
        }
        // Every icon is made visible and every number label hidden first, so the mode branch below
        // only has to flip the selected slider's pair; doing this after that branch would undo the
        // highlight.
        this.ivStruction.setVisibility(View.VISIBLE);
        this.ivClarity.setVisibility(View.VISIBLE);
        this.ivSharpen.setVisibility(View.VISIBLE);
        this.ivContrast.setVisibility(View.VISIBLE);
        this.ivAmbiance.setVisibility(View.VISIBLE);
        this.ivExposure.setVisibility(View.VISIBLE);
        this.ivVibrance.setVisibility(View.VISIBLE);
        this.ivSaturation.setVisibility(View.VISIBLE);
        this.ivTemp.setVisibility(View.VISIBLE);
        this.tvStruction.setVisibility(View.INVISIBLE);
        this.tvClarity.setVisibility(View.INVISIBLE);
        this.tvSharpen.setVisibility(View.INVISIBLE);
        this.tvContrast.setVisibility(View.INVISIBLE);
        this.tvAmbiance.setVisibility(View.INVISIBLE);
        this.tvExposure.setVisibility(View.INVISIBLE);
        this.tvVibrance.setVisibility(View.INVISIBLE);
        this.tvSaturation.setVisibility(View.INVISIBLE);
        this.tvTemp.setVisibility(View.INVISIBLE);
        // A ring shows only when its value differs from defaultParam's. For example, a
        // structureValue of 30 against a default of 0 shows pbStructure, while 0 against 0 hides
        // it.
        if (this.param.structureValue == this.defaultParam.structureValue) {
            this.pbStructure.setVisibility(View.INVISIBLE);
        } else {
            this.pbStructure.setVisibility(View.VISIBLE);
        }
        if (this.param.clarityValue == this.defaultParam.clarityValue) {
            this.pbClarity.setVisibility(View.INVISIBLE);
        } else {
            this.pbClarity.setVisibility(View.VISIBLE);
        }
        if (this.param.sharpenValue == this.defaultParam.sharpenValue) {
            this.pbSharpen.setVisibility(View.INVISIBLE);
        } else {
            this.pbSharpen.setVisibility(View.VISIBLE);
        }
        if (this.param.contrastValue == this.defaultParam.contrastValue) {
            this.pbContrast.setVisibility(View.INVISIBLE);
        } else {
            this.pbContrast.setVisibility(View.VISIBLE);
        }
        if (this.param.ambianceValue == this.defaultParam.ambianceValue) {
            this.pbAmbiance.setVisibility(View.INVISIBLE);
        } else {
            this.pbAmbiance.setVisibility(View.VISIBLE);
        }
        if (this.param.exposureValue == this.defaultParam.exposureValue) {
            this.pbExposure.setVisibility(View.INVISIBLE);
        } else {
            this.pbExposure.setVisibility(View.VISIBLE);
        }
        if (this.param.vibranceValue == this.defaultParam.vibranceValue) {
            this.pbVibrance.setVisibility(View.INVISIBLE);
        } else {
            this.pbVibrance.setVisibility(View.VISIBLE);
        }
        if (this.param.saturationValue == this.defaultParam.saturationValue) {
            this.pbSaturation.setVisibility(View.INVISIBLE);
        } else {
            this.pbSaturation.setVisibility(View.VISIBLE);
        }
        if (this.param.temperatureValue == this.defaultParam.temperatureValue) {
            this.pbTemp.setVisibility(View.INVISIBLE);
        } else {
            this.pbTemp.setVisibility(View.VISIBLE);
        }
        // The selected slider swaps its icon for its number and forces its ring visible even at
        // the default value. It also sets the title and moves the ruler to the stored value as a
        // string; for example, a clarityValue of 40 becomes "40".
        int i2 = this.mode;
        if (i2 == 1) {
            this.ivStruction.setVisibility(View.INVISIBLE);
            this.tvStruction.setVisibility(View.VISIBLE);
            this.tvMode.setText(R.string.structure);
            this.pbStructure.setVisibility(View.VISIBLE);
            this.scrollView.setCurrentItem(String.valueOf(this.param.structureValue));
        } else if (i2 == 2) {
            this.ivClarity.setVisibility(View.INVISIBLE);
            this.tvClarity.setVisibility(View.VISIBLE);
            this.tvMode.setText(R.string.clarity);
            this.pbClarity.setVisibility(View.VISIBLE);
            this.scrollView.setCurrentItem(String.valueOf(this.param.clarityValue));
        } else if (i2 == 3) {
            this.ivSharpen.setVisibility(View.INVISIBLE);
            this.tvSharpen.setVisibility(View.VISIBLE);
            this.tvMode.setText(R.string.sharpen);
            this.pbSharpen.setVisibility(View.VISIBLE);
            this.scrollView.setCurrentItem(String.valueOf(this.param.sharpenValue));
        } else if (i2 == 4) {
            this.ivContrast.setVisibility(View.INVISIBLE);
            this.tvContrast.setVisibility(View.VISIBLE);
            this.tvMode.setText(R.string.contrast);
            this.pbContrast.setVisibility(View.VISIBLE);
            this.scrollView.setCurrentItem(String.valueOf(this.param.contrastValue));
        } else if (i2 == 5) {
            this.ivAmbiance.setVisibility(View.INVISIBLE);
            this.tvAmbiance.setVisibility(View.VISIBLE);
            this.tvMode.setText(R.string.ambiance);
            this.pbAmbiance.setVisibility(View.VISIBLE);
            this.scrollView.setCurrentItem(String.valueOf(this.param.ambianceValue));
        } else if (i2 == 6) {
            this.ivExposure.setVisibility(View.INVISIBLE);
            this.tvExposure.setVisibility(View.VISIBLE);
            this.tvMode.setText(R.string.color_exposure);
            this.pbExposure.setVisibility(View.VISIBLE);
            this.scrollView.setCurrentItem(String.valueOf(this.param.exposureValue));
        } else if (i2 == 7) {
            this.ivVibrance.setVisibility(View.INVISIBLE);
            this.tvVibrance.setVisibility(View.VISIBLE);
            this.tvMode.setText(R.string.color_vibrance);
            this.pbVibrance.setVisibility(View.VISIBLE);
            this.scrollView.setCurrentItem(String.valueOf(this.param.vibranceValue));
        } else if (i2 == 8) {
            this.ivSaturation.setVisibility(View.INVISIBLE);
            this.tvSaturation.setVisibility(View.VISIBLE);
            this.tvMode.setText(R.string.color_saturation);
            this.pbSaturation.setVisibility(View.VISIBLE);
            this.scrollView.setCurrentItem(String.valueOf(this.param.saturationValue));
        } else if (i2 == 9) {
            this.ivTemp.setVisibility(View.INVISIBLE);
            this.tvTemp.setVisibility(View.VISIBLE);
            this.tvMode.setText(R.string.color_temperature);
            this.pbTemp.setVisibility(View.VISIBLE);
            this.scrollView.setCurrentItem(String.valueOf(this.param.temperatureValue));
        }
    }

    /**
     * Writes a ruler value into the param field picked by mode and mirrors it on that slider's
     * label and ring. Example: mode 4 with i = 35 sets contrastValue to 35, the label to "35" and
     * pbContrast to 0.35. In modes 0 and 10 no field changes, but onValueChanged still fires. Ring
     * visibility is left alone because refreshViews already shows the selected ring.
     */
    public void applyModeValue(int i) {
        float f = i / 100.0f;
        int i2 = this.mode;
        if (i2 == 1) {
            this.param.structureValue = i;
            this.tvStruction.setText(String.valueOf(i));
            this.pbStructure.setProgress(f);
        } else if (i2 == 2) {
            this.param.clarityValue = i;
            this.tvClarity.setText(String.valueOf(i));
            this.pbClarity.setProgress(f);
        } else if (i2 == 3) {
            this.param.sharpenValue = i;
            this.tvSharpen.setText(String.valueOf(i));
            this.pbSharpen.setProgress(f);
        } else if (i2 == 4) {
            this.param.contrastValue = i;
            this.tvContrast.setText(String.valueOf(i));
            this.pbContrast.setProgress(f);
        } else if (i2 == 5) {
            this.param.ambianceValue = i;
            this.tvAmbiance.setText(String.valueOf(i));
            this.pbAmbiance.setProgress(f);
        } else if (i2 == 6) {
            this.param.exposureValue = i;
            this.tvExposure.setText(String.valueOf(i));
            this.pbExposure.setProgress(f);
        } else if (i2 == 7) {
            this.param.vibranceValue = i;
            this.tvVibrance.setText(String.valueOf(i));
            this.pbVibrance.setProgress(f);
        } else if (i2 == 8) {
            this.param.saturationValue = i;
            this.tvSaturation.setText(String.valueOf(i));
            this.pbSaturation.setProgress(f);
        } else if (i2 == 9) {
            this.param.temperatureValue = i;
            this.tvTemp.setText(String.valueOf(i));
            this.pbTemp.setProgress(f);
        }
        // The listener is notified after the param write, so onValueChanged can read the new value
        // from param.
        Callback2 callback2 = this.listener;
        if (callback2 != null) {
            callback2.onValueChanged();
        }
    }

    /**
     * Builds a new CustomTipDialog on each call without showing it; the caller decides when to
     * show it.
     */
    public CustomTipDialog createFilterTip(int i) {
        return new CustomTipDialog(this.context, i, 4);
    }

    /**
     * True only when all nine slider values equal defaultParam's; the optimise and denoise flags
     * are not compared.
     */
    public boolean isUnchanged() {
        OptimiseParam optimiseParam = this.param;
        int i = optimiseParam.structureValue;
        OptimiseParam optimiseParam2 = this.defaultParam;
        return i == optimiseParam2.structureValue && optimiseParam.clarityValue == optimiseParam2.clarityValue && optimiseParam.sharpenValue == optimiseParam2.sharpenValue && optimiseParam.contrastValue == optimiseParam2.contrastValue && optimiseParam.ambianceValue == optimiseParam2.ambianceValue && optimiseParam.exposureValue == optimiseParam2.exposureValue && optimiseParam.vibranceValue == optimiseParam2.vibranceValue && optimiseParam.saturationValue == optimiseParam2.saturationValue && optimiseParam.temperatureValue == optimiseParam2.temperatureValue;
    }

    /**
     * Syncs every view from param before making the panel visible, so the first frame already
     * shows current values, then slides the panel up.
     */
    public void showPanel() {
        syncFromParam();
        this.panelRl.setVisibility(View.VISIBLE);
        this.isShow = true;
        // translationY runs from the container's height to that height minus 220dp. Example: a
        // 1600px container at a density where 220dp is 660px animates from 1600 to 940.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.panelRl, View.TRANSLATION_Y, this.container.getHeight(), this.container.getHeight() - ScreenUtils.dp2px(220.0f));
        if (ofFloat == null) {
            return;
        }
        // The 300ms duration matches hidePanel.
        ofFloat.setDuration(300L);
        ofFloat.start();
    }

    /**
     * Slides the panel from its shown offset back to the container's height over 300ms. Visibility
     * stays VISIBLE, so the panel is moved away by translation rather than hidden, and no callback
     * is made.
     */
    public void hidePanel() {
        this.isShow = false;
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.panelRl, View.TRANSLATION_Y, this.container.getHeight() - ScreenUtils.dp2px(220.0f), this.container.getHeight());
        if (ofFloat == null) {
            return;
        }
        ofFloat.setDuration(300L);
        ofFloat.start();
    }

    /**
     * refreshViews reads param's fields itself, so param must be non-null before this runs. All
     * nine values then go into their rings and labels, hidden ones included, so a later
     * refreshViews for another mode reveals up-to-date numbers without another sync.
     */
    public void syncFromParam() {
        refreshViews();
        OptimiseParam optimiseParam = this.param;
        if (optimiseParam != null) {
            this.pbStructure.setProgress(optimiseParam.structureValue / 100.0f);
            this.pbClarity.setProgress(this.param.clarityValue / 100.0f);
            this.pbSharpen.setProgress(this.param.sharpenValue / 100.0f);
            this.pbContrast.setProgress(this.param.contrastValue / 100.0f);
            this.pbAmbiance.setProgress(this.param.ambianceValue / 100.0f);
            this.pbExposure.setProgress(this.param.exposureValue / 100.0f);
            this.pbVibrance.setProgress(this.param.vibranceValue / 100.0f);
            this.pbSaturation.setProgress(this.param.saturationValue / 100.0f);
            this.pbTemp.setProgress(this.param.temperatureValue / 100.0f);
            this.tvStruction.setText(String.valueOf(this.param.structureValue));
            this.tvClarity.setText(String.valueOf(this.param.clarityValue));
            this.tvSharpen.setText(String.valueOf(this.param.sharpenValue));
            this.tvContrast.setText(String.valueOf(this.param.contrastValue));
            this.tvAmbiance.setText(String.valueOf(this.param.ambianceValue));
            this.tvExposure.setText(String.valueOf(this.param.exposureValue));
            this.tvVibrance.setText(String.valueOf(this.param.vibranceValue));
            this.tvSaturation.setText(String.valueOf(this.param.saturationValue));
            this.tvTemp.setText(String.valueOf(this.param.temperatureValue));
        }
    }
}
