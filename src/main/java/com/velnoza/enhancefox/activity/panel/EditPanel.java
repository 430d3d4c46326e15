package com.velnoza.enhancefox.activity.panel;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.model.EnhanceParam;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.view.CircleProgressView;
import com.velnoza.enhancefox.view.ruler.ScrollRulerLayout;

import common.ScreenUtils;

/**
 * The album enhancer's adjust panel (layout panel_enhance_filter_custome): five tools (structure,
 * clarity, sharpen, contrast, ambiance) set on a 0-100 ruler, the four de-noise levels and, in
 * server mode, the de-scratch switch. The panel edits the param object it is given; the
 * callback's onCancel applies that object again, so each ruler change is shown at once and
 * closing keeps the edit. It rests 220 dp high at the bottom of its parent.
 */
public final class EditPanel {

    public interface Callback {
        /** Reset pressed: the current values go back to the defaults. */
        void onReset();

        /** The edited param is to be applied (after each change and on close). */
        void onCancel();

        void onDeNoiseModeSelected(int selectedMode);

        void onDeScratchChanged(boolean isDeScratch);

        void onClose();
    }

    public final Context context;
    public final ViewGroup parentView;
    public final RelativeLayout panelView;
    public final Callback callback;
    public Project project;
    public EnhanceParam defaultParam = new EnhanceParam();
    public EnhanceParam param;
    public int deNoiseMode;
    public boolean deNoiseShown;
    public boolean customEnabled = true;
    public boolean deScratch;
    public boolean processing;
    public boolean showing;
    /** 1 structure, 2 clarity, 3 sharpen, 4 contrast, 5 ambiance. */
    public int currentTool = 1;

    private final View[] toolButtons = new View[5];
    private final TextView[] toolTexts = new TextView[5];
    private final CircleProgressView[] toolProgress = new CircleProgressView[5];
    private final View[] deNoiseButtons = new View[4];
    private final View deNoiseLayout;
    private final View deScratchButton;
    private final TextView modeTitle;
    private final ScrollRulerLayout rulerLayout;

    public EditPanel(Context context, ViewGroup parentView, Callback callback) {
        this.context = context;
        this.parentView = parentView;
        this.callback = callback;
        panelView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.panel_enhance_filter_custome, null, false);
        panelView.setVisibility(View.INVISIBLE);
        // Taps on the panel's empty area stay in the panel.
        panelView.setClickable(true);
        parentView.addView(panelView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.dp2px(220.0F)));
        int[] buttons = {R.id.bt_structure, R.id.bt_clarity, R.id.bt_sharpen, R.id.bt_contrast, R.id.bt_ambiance};
        int[] texts = {R.id.tv_structure, R.id.tv_clarity, R.id.tv_sharpen, R.id.tv_contrast, R.id.tv_ambiance};
        int[] rings = {R.id.progress_structure, R.id.progress_clarity, R.id.progress_sharpen,
                R.id.progress_contrast, R.id.progress_ambiance};
        for (int i = 0; i < 5; i++) {
            final int tool = i + 1;
            toolButtons[i] = panelView.findViewById(buttons[i]);
            toolTexts[i] = panelView.findViewById(texts[i]);
            toolProgress[i] = panelView.findViewById(rings[i]);
            toolButtons[i].setOnClickListener(v -> {
                currentTool = tool;
                refresh();
            });
        }
        int[] levels = {R.id.bt_denoise1, R.id.bt_denoise2, R.id.bt_denoise3, R.id.bt_denoise4};
        for (int i = 0; i < 4; i++) {
            final int level = i;
            deNoiseButtons[i] = panelView.findViewById(levels[i]);
            deNoiseButtons[i].setOnClickListener(v -> {
                // A level is ignored while an enhance runs or when it is already the current one.
                if (!processing && level != deNoiseMode) {
                    setDeNoiseMode(level);
                    callback.onDeNoiseModeSelected(level);
                }
            });
        }
        deNoiseLayout = panelView.findViewById(R.id.rl_denose);
        modeTitle = panelView.findViewById(R.id.tv_mode);
        deScratchButton = panelView.findViewById(R.id.bt_deScratch);
        deScratchButton.setOnClickListener(v -> {
            if (!processing) {
                deScratch = !deScratch;
                refresh();
                callback.onDeScratchChanged(deScratch);
            }
        });
        panelView.findViewById(R.id.reset_btn).setOnClickListener(v -> {
            if (customEnabled) {
                callback.onReset();
            }
        });
        panelView.findViewById(com.weltetec.moledetect.R.id.close_btn).setOnClickListener(v -> hide());
        rulerLayout = panelView.findViewById(com.weltetec.moledetect.R.id.scroll_view);
        rulerLayout.setRange(0, 100);
        rulerLayout.setScrollSelected((app.input.InputListener) value -> {
            if (TextUtils.isEmpty(value) || param == null || !customEnabled) {
                return;
            }
            try {
                setToolValue(Integer.parseInt(value));
                callback.onCancel();
            } catch (NumberFormatException ignored) {
                // Text that is not a whole number leaves the value as it was.
            }
        });
    }

    public void setProject(Project project) {
        this.project = project;
    }

    /** The values a tool counts as untouched; a ring shows only for a tool that differs. */
    public void setDefaultParam(EnhanceParam defaultParam) {
        this.defaultParam = defaultParam != null ? defaultParam : new EnhanceParam();
    }

    /** The param the panel edits, its de-noise level, and whether the de-noise levels are offered. */
    public void setParam(EnhanceParam param, int deNoiseMode, boolean deNoiseShown) {
        this.param = param;
        this.deNoiseMode = deNoiseMode;
        this.deNoiseShown = deNoiseShown;
    }

    /** Marks level 0-3 as selected; another value leaves all four unselected. */
    public void setDeNoiseMode(int deNoiseMode) {
        this.deNoiseMode = deNoiseMode;
        for (int i = 0; i < deNoiseButtons.length; i++) {
            deNoiseButtons[i].setSelected(i == deNoiseMode);
        }
    }

    /** Off: the tools and reset are dimmed and ignore input (server mode before a result). */
    public void setCustomEnabled(boolean customEnabled) {
        this.customEnabled = customEnabled;
    }

    public void setDeScratch(boolean deScratch) {
        this.deScratch = deScratch;
    }

    public void setProcessing(boolean processing) {
        this.processing = processing;
    }

    /** Redraws the panel from the bound param and flags. */
    public void refresh() {
        deNoiseLayout.setVisibility(deNoiseShown ? View.VISIBLE : View.INVISIBLE);
        deScratchButton.setVisibility(deNoiseShown ? View.GONE : View.VISIBLE);
        deScratchButton.setSelected(deScratch);
        setDeNoiseMode(deNoiseMode);
        float alpha = customEnabled ? 1.0F : 0.4F;
        for (int i = 0; i < 5; i++) {
            int value = param != null ? toolValue(param, i + 1) : 0;
            int original = toolValue(defaultParam, i + 1);
            toolButtons[i].setAlpha(alpha);
            toolTexts[i].setText(String.valueOf(value));
            toolProgress[i].setProgress(value / 100.0F);
            boolean selected = currentTool == i + 1;
            toolTexts[i].setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            toolProgress[i].setVisibility(selected || value != original ? View.VISIBLE : View.INVISIBLE);
        }
        int[] titles = {R.string.structure, R.string.clarity, R.string.sharpen, R.string.contrast, R.string.ambiance};
        modeTitle.setText(titles[currentTool - 1]);
        if (param != null) {
            rulerLayout.setCurrentItem(String.valueOf(toolValue(param, currentTool)));
        }
    }

    /** Slides the panel up from the parent's bottom edge. */
    public void show() {
        refresh();
        showing = true;
        panelView.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(panelView, View.TRANSLATION_Y,
                parentView.getHeight(), parentView.getHeight() - ScreenUtils.dp2px(220.0F));
        animator.setDuration(300L);
        animator.start();
    }

    /** Slides the panel away; the edited param is applied and the callback hears the close. */
    public void hide() {
        if (!showing) {
            return;
        }
        showing = false;
        ObjectAnimator animator = ObjectAnimator.ofFloat(panelView, View.TRANSLATION_Y,
                parentView.getHeight() - ScreenUtils.dp2px(220.0F), parentView.getHeight());
        animator.setDuration(300L);
        animator.start();
        callback.onCancel();
        callback.onClose();
    }

    private void setToolValue(int value) {
        switch (currentTool) {
            case 1:
                param.structureValue = value;
                break;
            case 2:
                param.clarityValue = value;
                break;
            case 3:
                param.sharpenValue = value;
                break;
            case 4:
                param.contrastValue = value;
                break;
            default:
                param.ambianceValue = value;
                break;
        }
        refresh();
    }

    private static int toolValue(EnhanceParam param, int tool) {
        switch (tool) {
            case 1:
                return param.structureValue;
            case 2:
                return param.clarityValue;
            case 3:
                return param.sharpenValue;
            case 4:
                return param.contrastValue;
            default:
                return param.ambianceValue;
        }
    }
}
