/*
 * Drives a bottom panel of five adjustment sliders (structure, clarity, sharpen, contrast,
 * ambiance) bound to an EnhanceParam. The constructor inflates the layout and wires a 0 to 100
 * ruler and the buttons, and mode picks which of the five values the ruler edits. Ruler moves go
 * through applyValue, which writes params, updates the active ring and label, and notifies the
 * PanelListener. show calls applyParams, which first calls refreshPanel to rebuild visibility from
 * mode and from how params differs from originalParams, then the panel slides in.
 */
package app.click;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.dialog2.CustomTipDialog;
import app.listeners.ClickDispatcher2;
import app.listeners.ClickHandler;
import app.listeners.ViewClickDispatcher;
import app.util.ScreenUtils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.databinding.PanelDescratchCustomizeBinding;
import com.velnoza.enhancefox.model.EnhanceParam;

/**
 * Holds the panel's views and two parameter sets; mode, params and originalParams are public and
 * can be set from outside, but the views only follow such changes after refreshPanel or
 * applyParams runs.
 */
public final class DescratchCustomizePanel {

    public PanelDescratchCustomizeBinding binding;
    public Activity activity;
    public final RelativeLayout root;

    /**
     * Baseline for refreshPanel: a slot that is not selected hides its ring while its value equals
     * the value here.
     */
    public EnhanceParam originalParams = new EnhanceParam();
    /**
     * Working values edited by applyValue; each is shown on its ring as value/100, so 0..100 maps
     * from an empty ring to a full one.
     */
    public EnhanceParam params = new EnhanceParam();
    public PanelListener listener;

    /**
     * Selected adjustment, 1 to 5 in the order structure, clarity, sharpen, contrast, ambiance;
     * any other value makes applyValue and refreshPanel skip their per-mode branches.
     */
    public int mode = 1;

    public DescratchCustomizePanel(Activity activity, ViewGroup parent, PanelListener panelListener) {
        var rootView = PanelDescratchCustomizeBinding.inflate(activity.getLayoutInflater(), parent, true);
        this.binding = rootView;

        this.activity = activity;
        this.root = rootView.getRoot();
        this.root.setOnClickListener(ClickDispatcher2.idleTwo);
        this.listener = panelListener;

        // The ruler reports its selection as a string, so it is parsed back to an int; a
        // non-numeric value would throw NumberFormatException.
        rootView.scrollView.setScrollSelected((ruler.ValueListener) value -> {
            applyValue(Integer.parseInt(value));
        });
        // The range 0 to 100 matches the /100f scaling used for the rings, so a ruler value of 100
        // gives a full ring of 1.0.
        rootView.scrollView.setRange(0, 100);
        rootView.scrollView.setCurrentItem(String.valueOf(0));


        rootView.btStructure.setOnClickListener(new LoadTask(this, 0));
        rootView.btClarity.setOnClickListener(new ResetClickListener2(this, 0));

        rootView.btSharpen.setOnClickListener(new ModeSelectListener(this, 0));
        rootView.btContrast.setOnClickListener(new ClickHandler(this, 24));



        rootView.btAmbiance.setOnClickListener(new ViewClickDispatcher(this, 26));


        rootView.closeBtn.setOnClickListener(new LoadTask(this, 1));
        rootView.resetBtn.setOnClickListener(new ResetClickListener2(this, 1));
        rootView.noticeDialogBtn.setOnClickListener(new ModeSelectListener(this, 1));
    }

    /**
     * Stores the ruler value in the field picked by mode and mirrors it on that slot's label and
     * ring; e.g. mode 3 with value 45 sets sharpenValue to 45, the label to "45" and the ring to
     * 0.45. onApply fires on every call, even when mode matches no branch.
     */
    public final void applyValue(int value) {
        float progress = value / 100f;
        if (mode == 1) {
            params.structureValue = value;
            binding.tvStructure.setText(String.valueOf(value));
            binding.progressStructure.setProgress(progress);
        } else if (mode == 2) {
            params.clarityValue = value;
            binding.tvClarity.setText(String.valueOf(value));
            binding.progressClarity.setProgress(progress);
        } else if (mode == 3) {
            params.sharpenValue = value;
            binding.tvSharpen.setText(String.valueOf(value));
            binding.progressSharpen.setProgress(progress);
        } else if (mode == 4) {
            params.contrastValue = value;
            binding.tvContrast.setText(String.valueOf(value));
            binding.progressContrast.setProgress(progress);
        } else if (mode == 5) {
            params.ambianceValue = value;
            binding.tvAmbiance.setText(String.valueOf(value));
            binding.progressAmbiance.setProgress(progress);
        }
        listener.onApply();
    }


    /**
     * Rebuilds visibility in two passes: first the default state for all five slots (icon shown,
     * number hidden, ring only if changed), then the selected slot shows its number, ring and
     * title, and the ruler moves to its stored value; the second pass must come last so that it
     * overrides the first.
     */
    public final void refreshPanel() {
        binding.ivStructure.setVisibility(View.VISIBLE);
        binding.ivClarity.setVisibility(View.VISIBLE);
        binding.ivSharpen.setVisibility(View.VISIBLE);
        binding.ivContrast.setVisibility(View.VISIBLE);
        binding.ivAmbiance.setVisibility(View.VISIBLE);

        binding.tvStructure.setVisibility(View.INVISIBLE);
        binding.tvClarity.setVisibility(View.INVISIBLE);
        binding.tvSharpen.setVisibility(View.INVISIBLE);
        binding.tvContrast.setVisibility(View.INVISIBLE);
        binding.tvAmbiance.setVisibility(View.INVISIBLE);

        // progress rings are shown only where the value differs from the original
        if (params.structureValue == originalParams.structureValue) {
            binding.progressStructure.setVisibility(View.INVISIBLE);
        } else {
            binding.progressStructure.setVisibility(View.VISIBLE);
        }
        if (params.clarityValue == originalParams.clarityValue) {
            binding.progressClarity.setVisibility(View.INVISIBLE);
        } else {
            binding.progressClarity.setVisibility(View.VISIBLE);
        }
        if (params.sharpenValue == originalParams.sharpenValue) {
            binding.progressSharpen.setVisibility(View.INVISIBLE);
        } else {
            binding.progressSharpen.setVisibility(View.VISIBLE);
        }
        if (params.contrastValue == originalParams.contrastValue) {
            binding.progressContrast.setVisibility(View.INVISIBLE);
        } else {
            binding.progressContrast.setVisibility(View.VISIBLE);
        }
        if (params.ambianceValue == originalParams.ambianceValue) {
            binding.progressAmbiance.setVisibility(View.INVISIBLE);
        } else {
            binding.progressAmbiance.setVisibility(View.VISIBLE);
        }

        // The selected slot always shows its ring, even when its value equals the baseline.
        if (mode == 1) {
            binding.ivStructure.setVisibility(View.INVISIBLE);
            binding.tvStructure.setVisibility(View.VISIBLE);
            binding.tvMode.setText(R.string.structure);
            binding.progressStructure.setVisibility(View.VISIBLE);
            binding.tvStructure.setText(String.valueOf(params.structureValue));
            // Moving the ruler here keeps it in step when switching modes, so the next drag starts
            // from that slot's stored value.
            binding.scrollView.setCurrentItem(String.valueOf(params.structureValue));
        } else if (mode == 2) {
            binding.ivClarity.setVisibility(View.INVISIBLE);
            binding.tvClarity.setVisibility(View.VISIBLE);
            binding.tvMode.setText(R.string.clarity);
            binding.progressClarity.setVisibility(View.VISIBLE);
            binding.tvClarity.setText(String.valueOf(params.clarityValue));
            binding.scrollView.setCurrentItem(String.valueOf(params.clarityValue));
        } else if (mode == 3) {
            binding.ivSharpen.setVisibility(View.INVISIBLE);
            binding.tvSharpen.setVisibility(View.VISIBLE);
            binding.tvMode.setText(R.string.sharpen);
            binding.progressSharpen.setVisibility(View.VISIBLE);
            binding.tvSharpen.setText(String.valueOf(params.sharpenValue));
            binding.scrollView.setCurrentItem(String.valueOf(params.sharpenValue));
        } else if (mode == 4) {
            binding.ivContrast.setVisibility(View.INVISIBLE);
            binding.tvContrast.setVisibility(View.VISIBLE);
            binding.tvMode.setText(R.string.contrast);
            binding.progressContrast.setVisibility(View.VISIBLE);
            binding.tvContrast.setText(String.valueOf(params.contrastValue));
            binding.scrollView.setCurrentItem(String.valueOf(params.contrastValue));
        } else if (mode == 5) {
            binding.ivAmbiance.setVisibility(View.INVISIBLE);
            binding.tvAmbiance.setVisibility(View.VISIBLE);
            binding.tvMode.setText(R.string.ambiance);
            binding.progressAmbiance.setVisibility(View.VISIBLE);
            binding.tvAmbiance.setText(String.valueOf(params.ambianceValue));
            binding.scrollView.setCurrentItem(String.valueOf(params.ambianceValue));
        }
    }

    /**
     * Refreshes all views from params before making the panel visible, so it does not appear with
     * stale values; the slide then runs from 220dp below to its resting place over 300 ms.
     */
    public final void show() {
        applyParams();
        this.root.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.root, View.TRANSLATION_Y,
                ScreenUtils.dp2px(220), 0);
        if (animator == null) {
            return;
        }
        animator.setDuration(300);
        animator.start();
    }


    /**
     * Calls refreshPanel for visibility and the selected slot, then writes every ring and label
     * rather than only the selected one, so each of the five slots shows its current value; e.g. a
     * clarityValue of 30 gives a ring of 0.3 and the label "30".
     */
    public final void applyParams() {
        refreshPanel();

        if (params != null) {
            binding.progressStructure.setProgress(params.structureValue / 100f);
            binding.progressClarity.setProgress(params.clarityValue / 100f);
            binding.progressSharpen.setProgress(params.sharpenValue / 100f);
            binding.progressContrast.setProgress(params.contrastValue / 100f);
            binding.progressAmbiance.setProgress(params.ambianceValue / 100f);

            binding.tvStructure.setText(String.valueOf(params.structureValue));
            binding.tvClarity.setText(String.valueOf(params.clarityValue));
            binding.tvSharpen.setText(String.valueOf(params.sharpenValue));
            binding.tvContrast.setText(String.valueOf(params.contrastValue));
            binding.tvAmbiance.setText(String.valueOf(params.ambianceValue));
        }
    }

    /**
     * Builds a CustomTipDialog of the given type on the panel's activity; this method makes no
     * call to show it, so showing is left to the caller.
     */
    public final CustomTipDialog createDialog(int type) {
        return new CustomTipDialog(activity, type, 1);
    }

    /**
     * Callbacks to the host: applyValue calls onApply after every ruler change, while the panel's
     * own methods make no call to onReset or onClose.
     */
    public interface PanelListener {
        void onApply();

        void onReset();

        void onClose();
    }
}
