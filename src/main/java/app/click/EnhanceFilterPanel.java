/*
 * Builds the slide-up panel for the enhance tools: it inflates the layout into the parent view,
 * wires every button, the level chooser and the 0–100 ruler to small listener objects, and keeps
 * the tool settings in the shared EnhanceParam. currentTool picks the active tool, where 0 is
 * denoise and 1 to 5 are structure, clarity, sharpen, contrast and ambiance. Ruler moves reach
 * setToolValue, which writes into param, updates the current tool's label and ring, and passes
 * param to the editing activity. bindParam and project must be set before showPanel, because
 * refreshProStatus reads project and refreshViews reads param. showPanel then syncs every view and
 * animates the panel in.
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
import app.editor.StatusBase;
import app.listeners.ClickDispatcher2;
import app.listeners.ClickHandler;
import display.ScreenUtils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.manager.UserManager;
import com.velnoza.enhancefox.model.EnhanceParam;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.view.CircleProgressView;
import com.velnoza.enhancefox.view.LevelChooseView;
import com.velnoza.enhancefox.view.ruler.ScrollRulerLayout;

public final class EnhanceFilterPanel {

    /**
     * The values being edited, held by reference: setToolValue writes into this object and hands
     * the same object to the activity, so the caller's copy changes too.
     */
    public EnhanceParam param;

    /**
     * Baseline for comparison only: refreshViews hides a tool's progress ring while param's value
     * for that tool equals this object's value.
     */
    public EnhanceParam originalParam = new EnhanceParam();

    public RelativeLayout panelView;
    public Context context;
    public View denoiseLayout;
    public View seekLayout;
    public View switchLayout;
    public TextView modeTitle;
    public ImageView closeButton;
    public LevelChooseView levelChooseView;
    public View denoise1Button;
    public View denoise2Button;
    public View denoise3Button;
    public View denoise4Button;
    public View denoiseButton;
    public View structureButton;
    public View clarityButton;
    public View sharpenButton;
    public View contrastButton;
    public View ambianceButton;
    public ImageView switchIcon;
    public View deScratchProIcon;
    public ImageView deScratchIcon;
    public View structureIcon;
    public View clarityIcon;
    public View sharpenIcon;
    public View contrastIcon;
    public View ambianceIcon;
    public TextView structureText;
    public TextView clarityText;
    public TextView sharpenText;
    public TextView contrastText;
    public TextView ambianceText;
    public ImageView denoiseSelectIcon;
    public CircleProgressView deScratchProgress;
    public CircleProgressView structureProgress;
    public CircleProgressView clarityProgress;
    public CircleProgressView sharpenProgress;
    public CircleProgressView contrastProgress;
    public CircleProgressView ambianceProgress;
    public ImageView resetButton;
    public View deScratchButton;
    public View noticeButton;
    public ScrollRulerLayout rulerLayout;
    /**
     * Active tool: 0 shows the denoise switch layout and 1 to 5 show the ruler for one tool. Any
     * other value matches no tool branch in setToolValue or refreshViews.
     */
    public int currentTool = 1;
    /**
     * Index of the selected denoise button, 0 to 3, as applied by selectDenoise.
     */
    public int denoiseType = 0;
    /**
     * setToolValue casts a non-null listener to EnhanceEditActivity.EnhanceDenoiseListener, so any
     * listener passed in must be that type.
     */
    public Callback2 listener;

    public ViewGroup parentView;
    /**
     * Copied onto switchIcon's selected state by refreshViews, but only while the denoise tool is
     * active.
     */
    public boolean switchSelected = false;
    public boolean enabledFlag = false;
    /**
     * Set by bindParam. While true, refreshProStatus opens the panel on the denoise tool and shows
     * the denoise button.
     */
    public boolean hasPendingParam = false;
    /**
     * Read by refreshProStatus for its de-scratch server task, so it must be assigned before
     * showPanel runs.
     */
    public Project project;

    /**
     * Has no methods. The panel reaches the activity only through the cast in setToolValue.
     */
    public interface Callback2 {
    }

    /**
     * Inflates the panel, adds it to the parent while it is still invisible, looks up every child
     * view and attaches the listeners. The ruler starts at 0, whatever param later holds.
     */
    public EnhanceFilterPanel(Context context, ViewGroup parentView, Callback2 listener) {
        this.context = context;
        this.listener = listener;
        this.parentView = parentView;
        // Inflated with no root, so the layout params come from the parent's addView below. The
        // RelativeLayout.LayoutParams cast then holds only when parentView is a RelativeLayout.
        this.panelView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.panel_enhance_filter_custome, null, false);
        // INVISIBLE keeps the panel in layout, so showPanel can measure against the parent and
        // slide it in.
        panelView.setVisibility(View.INVISIBLE);
        parentView.addView(panelView);
        // Setting a click listener makes the panel clickable, so taps on its empty areas stop at
        // the panel.
        panelView.setOnClickListener(ClickDispatcher2.defaultClick);
        RelativeLayout.LayoutParams panelLp = (RelativeLayout.LayoutParams) panelView.getLayoutParams();
        panelLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The fixed 220dp height is the same distance showPanel slides the panel up.
        panelLp.height = ScreenUtils.dpToPx(220.0F);
        // main elements
        denoiseLayout = panelView.findViewById(R.id.rl_denose);
        seekLayout = panelView.findViewById(R.id.rl_seek);
        switchLayout = panelView.findViewById(R.id.rl_switch);
        modeTitle = panelView.findViewById(R.id.tv_mode);
        closeButton = panelView.findViewById(com.weltetec.moledetect.R.id.close_btn);
        levelChooseView = panelView.findViewById(R.id.level_view);
        denoise1Button = panelView.findViewById(R.id.bt_denoise1);
        denoise2Button = panelView.findViewById(R.id.bt_denoise2);
        denoise3Button = panelView.findViewById(R.id.bt_denoise3);
        denoise4Button = panelView.findViewById(R.id.bt_denoise4);
        denoiseButton = panelView.findViewById(R.id.bt_denoise);
        structureButton = panelView.findViewById(R.id.bt_structure);
        clarityButton = panelView.findViewById(R.id.bt_clarity);
        sharpenButton = panelView.findViewById(R.id.bt_sharpen);
        contrastButton = panelView.findViewById(R.id.bt_contrast);
        ambianceButton = panelView.findViewById(R.id.bt_ambiance);
        deScratchButton = panelView.findViewById(R.id.bt_deScratch);
        noticeButton = panelView.findViewById(R.id.notice_dialog_btn);
        switchIcon = panelView.findViewById(R.id.iv_switch);
        deScratchProIcon = panelView.findViewById(R.id.iv_deScratch_pro);
        deScratchIcon = panelView.findViewById(R.id.iv_deScratch);
        structureIcon = panelView.findViewById(R.id.iv_structure);
        clarityIcon = panelView.findViewById(R.id.iv_clarity);
        sharpenIcon = panelView.findViewById(R.id.iv_sharpen);
        contrastIcon = panelView.findViewById(R.id.iv_contrast);
        ambianceIcon = panelView.findViewById(R.id.iv_ambiance);
        structureText = panelView.findViewById(R.id.tv_structure);
        clarityText = panelView.findViewById(R.id.tv_clarity);
        sharpenText = panelView.findViewById(R.id.tv_sharpen);
        contrastText = panelView.findViewById(R.id.tv_contrast);
        ambianceText = panelView.findViewById(R.id.tv_ambiance);
        denoiseSelectIcon = panelView.findViewById(R.id.iv_donoise_select);
        deScratchProgress = panelView.findViewById(R.id.progress_deScratch);
        structureProgress = panelView.findViewById(R.id.progress_structure);
        clarityProgress = panelView.findViewById(R.id.progress_clarity);
        sharpenProgress = panelView.findViewById(R.id.progress_sharpen);
        contrastProgress = panelView.findViewById(R.id.progress_contrast);
        ambianceProgress = panelView.findViewById(R.id.progress_ambiance);
        resetButton = panelView.findViewById(R.id.reset_btn);
        // Each listener gets the panel and an index. DenoiseClick, ToggleClickListener,
        // StrengthClick and StrengthHelpClick are each attached to two buttons, with 0 and 1, so
        // the index is what separates the two uses of one class.
        switchIcon.setOnClickListener(new DenoiseClick(EnhanceFilterPanel.this, 0));
        denoiseButton.setOnClickListener(new ToggleClickListener(EnhanceFilterPanel.this, 0));
        deScratchButton.setOnClickListener(new StrengthClick(EnhanceFilterPanel.this, 0));
        structureButton.setOnClickListener(new StrengthHelpClick(EnhanceFilterPanel.this, 0));
        clarityButton.setOnClickListener(new ClickHandler(EnhanceFilterPanel.this, 25));
        sharpenButton.setOnClickListener(new DenoiseClick(EnhanceFilterPanel.this, 1));
        contrastButton.setOnClickListener(new ToggleClickListener(EnhanceFilterPanel.this, 1));
        ambianceButton.setOnClickListener(new StrengthClick(EnhanceFilterPanel.this, 1));
        noticeButton.setOnClickListener(new StrengthHelpClick(EnhanceFilterPanel.this, 1));
        closeButton.setOnClickListener(new PanelHideListener(EnhanceFilterPanel.this));
        // The level chooser exposes a public listener field rather than a setter, so it is
        // assigned directly.
        levelChooseView.listener = new DeNoiseModeSelector(EnhanceFilterPanel.this);
        resetButton.setOnClickListener(new DeNoiseResetClickListener(EnhanceFilterPanel.this));
        rulerLayout = panelView.findViewById(com.weltetec.moledetect.R.id.scroll_view);
        rulerLayout.setScrollSelected(new InputCallback(EnhanceFilterPanel.this));
        // The 0–100 range matches the value / 100 scaling that setToolValue and refreshProStatus
        // use for the progress rings.
        rulerLayout.setRange(0, 100);
        // setCurrentItem takes the value as a String. refreshViews later moves the ruler to the
        // current tool's stored value.
        rulerLayout.setCurrentItem((0) + "");
    }

    // Stores the ruler value for the selected tool and refreshes the editor preview.
    public static void setToolValue(EnhanceFilterPanel panel, int value) {
        // Converts the ruler value into a ring fraction, for example 45 becomes 0.45f. The float
        // cast keeps the division from truncating to 0.
        float proValue = ((float) value) / 100;
        // Tools 1 to 5 require param to be bound. When currentTool is 0, no branch runs, but the
        // unchanged param is still sent to the activity below.
        int currentTool = panel.currentTool;
        if (currentTool == 1) {
            panel.param.structureValue = value;
            panel.structureText.setText(String.valueOf(value));
            panel.structureProgress.setProgress(proValue);
        } else if (currentTool == 2) {
            panel.param.clarityValue = value;
            panel.clarityText.setText(String.valueOf(value));
            panel.clarityProgress.setProgress(proValue);
        } else if (currentTool == 3) {
            panel.param.sharpenValue = value;
            panel.sharpenText.setText(String.valueOf(value));
            panel.sharpenProgress.setProgress(proValue);
        } else if (currentTool == 4) {
            panel.param.contrastValue = value;
            panel.contrastText.setText(String.valueOf(value));
            panel.contrastProgress.setProgress(proValue);
        } else if (currentTool == 5) {
            panel.param.ambianceValue = value;
            panel.ambianceText.setText(String.valueOf(value));
            panel.ambianceProgress.setProgress(proValue);
        }
        Callback2 listener = panel.listener;
        if (listener != null) {
            // Takes the activity from the listener's this$0 field and passes it the whole param,
            // so every tool value is applied again, not just the one that changed.
            EnhanceEditActivity activity = ((EnhanceEditActivity.EnhanceDenoiseListener) listener).this$0;
            activity.applyParam(panel.param);
        }
    }

    /**
     * Layout visibility is set first by mode. Then all five tools are reset to show their icon,
     * hide their label, and show their ring only if it differs from originalParam. Last, the
     * current tool's branch overrides that reset.
     */
    public final void refreshViews() {

        // Denoise mode shows only the switch layout. denoiseSelectIcon ends up VISIBLE, because
        // the later call overrides the earlier one.
        if (currentTool == 0) {
            modeTitle.setText(R.string.custome_edit_denoise);
            denoiseSelectIcon.setVisibility(View.INVISIBLE);
            denoiseLayout.setVisibility(View.INVISIBLE);
            seekLayout.setVisibility(View.INVISIBLE);
            switchLayout.setVisibility(View.VISIBLE);
            switchIcon.setSelected(switchSelected);
            denoiseSelectIcon.setVisibility(View.VISIBLE);
        } else {
            denoiseSelectIcon.setVisibility(View.INVISIBLE);
            denoiseLayout.setVisibility(View.INVISIBLE);
            switchLayout.setVisibility(View.INVISIBLE);
            seekLayout.setVisibility(View.VISIBLE);
        }

        // This reset must come before the current-tool branch, or the branch's changes would be
        // overwritten.
        structureIcon.setVisibility(View.VISIBLE);
        clarityIcon.setVisibility(View.VISIBLE);
        sharpenIcon.setVisibility(View.VISIBLE);
        contrastIcon.setVisibility(View.VISIBLE);
        ambianceIcon.setVisibility(View.VISIBLE);
        structureText.setVisibility(View.INVISIBLE);
        clarityText.setVisibility(View.INVISIBLE);
        sharpenText.setVisibility(View.INVISIBLE);
        contrastText.setVisibility(View.INVISIBLE);
        ambianceText.setVisibility(View.INVISIBLE);
        // A ring is shown only once its tool has moved off the baseline. For example, clarity at
        // 30 against a baseline of 30 stays hidden.
        if (param.structureValue == originalParam.structureValue) {
            structureProgress.setVisibility(View.INVISIBLE);
        } else {
            structureProgress.setVisibility(View.VISIBLE);
        }
        if (param.clarityValue == originalParam.clarityValue) {
            clarityProgress.setVisibility(View.INVISIBLE);
        } else {
            clarityProgress.setVisibility(View.VISIBLE);
        }
        if (param.sharpenValue == originalParam.sharpenValue) {
            sharpenProgress.setVisibility(View.INVISIBLE);
        } else {
            sharpenProgress.setVisibility(View.VISIBLE);
        }
        if (param.contrastValue == originalParam.contrastValue) {
            contrastProgress.setVisibility(View.INVISIBLE);
        } else {
            contrastProgress.setVisibility(View.VISIBLE);
        }
        if (param.ambianceValue == originalParam.ambianceValue) {
            ambianceProgress.setVisibility(View.INVISIBLE);
        } else {
            ambianceProgress.setVisibility(View.VISIBLE);
        }
        // The current tool swaps its icon for its numeric label and sets the title. Its ring is
        // forced visible even when the value equals the baseline. For example, with sharpen
        // unchanged the generic check hides sharpenProgress, and branch 3 shows it again.
        if (currentTool == 1) {
            structureIcon.setVisibility(View.INVISIBLE);
            structureText.setVisibility(View.VISIBLE);
            modeTitle.setText(R.string.structure);
            structureProgress.setVisibility(View.VISIBLE);
            // Moves the shared ruler to this tool's stored value, so switching tools does not
            // carry over the previous tool's position.
            rulerLayout.setCurrentItem(String.valueOf(param.structureValue));
        } else if (currentTool == 2) {
            clarityIcon.setVisibility(View.INVISIBLE);
            clarityText.setVisibility(View.VISIBLE);
            modeTitle.setText(R.string.clarity);
            clarityProgress.setVisibility(View.VISIBLE);
            rulerLayout.setCurrentItem(String.valueOf(param.clarityValue));
        } else if (currentTool == 3) {
            sharpenIcon.setVisibility(View.INVISIBLE);
            sharpenText.setVisibility(View.VISIBLE);
            modeTitle.setText(R.string.sharpen);
            sharpenProgress.setVisibility(View.VISIBLE);
            rulerLayout.setCurrentItem(String.valueOf(param.sharpenValue));
        } else if (currentTool == 4) {
            contrastIcon.setVisibility(View.INVISIBLE);
            contrastText.setVisibility(View.VISIBLE);
            modeTitle.setText(R.string.contrast);
            contrastProgress.setVisibility(View.VISIBLE);
            rulerLayout.setCurrentItem(String.valueOf(param.contrastValue));
        } else if (currentTool == 5) {
            ambianceIcon.setVisibility(View.INVISIBLE);
            ambianceText.setVisibility(View.VISIBLE);
            modeTitle.setText(R.string.ambiance);
            ambianceProgress.setVisibility(View.VISIBLE);
            rulerLayout.setCurrentItem(String.valueOf(param.ambianceValue));
        }
    }

    /**
     * Clears all four buttons before marking one, so at most one stays selected. A type outside 0
     * to 3 is still stored but leaves every button unselected.
     */
    public final void selectDenoise(int type) {
        denoiseType = type;
        denoise1Button.setSelected(false);
        denoise2Button.setSelected(false);
        denoise3Button.setSelected(false);
        denoise4Button.setSelected(false);
        switch (type) {
            case 0:
                denoise1Button.setSelected(true);
                break;
            case 1:
                denoise2Button.setSelected(true);
                break;
            case 2:
                denoise3Button.setSelected(true);
                break;
            case 3:
                denoise4Button.setSelected(true);
                break;
        }
    }

    /**
     * Stores the reference and denoise type without touching any view. The views update on the
     * next showPanel, through refreshProStatus.
     */
    public final void bindParam(EnhanceParam param, int denoiseType) {
        this.param = param;
        this.denoiseType = denoiseType;
        this.hasPendingParam = true;
    }

    /**
     * Views are refreshed while the panel is still hidden, so it appears with current values
     * before the slide starts.
     */
    public final void showPanel() {
        refreshProStatus();
        panelView.setVisibility(View.VISIBLE);
        // Animates translationY over 300 ms from the parent's height to 220dp less. For example, a
        // 1920px parent with dpToPx(220) returning 660 slides from 1920 to 1260.
        ObjectAnimator animator = ObjectAnimator.ofFloat(panelView, View.TRANSLATION_Y, parentView.getHeight(),
                parentView.getHeight() - ScreenUtils.dpToPx(220.0F));
        if (animator == null) {
            return;
        }
        animator.setDuration(300L);
        animator.start();
    }

    /**
     * Chooses the pro or plain de-scratch icon, picks the starting tool, and then syncs every view
     * from param.
     */
    public final void refreshProStatus() {
        boolean removeScratchProLimit = false;
        // The pro marking applies only when all three hold: the user is not on the one-time plan,
        // UserManager reports enhance as unavailable, and the project's de-scratch server task is
        // absent or failed. A running or finished task keeps the plain icon.
        if (!PurchaseManager.isOneTimePlan() && !UserManager.getInstance().checkEnhanceAvailable()) {
            StatusBase task = project.enhanceDeScratchServerTask;
            if (task == null || task.isFailed()) {
                removeScratchProLimit = true;
            }
        }
        if (removeScratchProLimit) {
            deScratchProIcon.setVisibility(View.VISIBLE);
            deScratchIcon.setImageResource(R.drawable.edit_icon_descratch_pro);
            deScratchProgress.setPro(true);
        } else {
            deScratchProIcon.setVisibility(View.GONE);
            deScratchIcon.setImageResource(R.drawable.edit_icon_descratch);
            deScratchProgress.setPro(false);
        }

        // A pending param opens on the denoise tool and shows its button. Otherwise the button is
        // hidden and a leftover tool 0 moves to structure (1), while tools 2 to 5 are kept.
        if (hasPendingParam) {
            currentTool = 0;
            denoiseButton.setVisibility(View.VISIBLE);
        } else {
            denoiseButton.setVisibility(View.GONE);
            if (currentTool == 0) {
                currentTool = 1;
            }
        }
        refreshViews();
        // Syncs all five rings and labels, not only the current tool's, using the same value / 100
        // scale as setToolValue. This way values bound by bindParam appear before any ruler
        // movement.
        if (param != null) {
            structureProgress.setProgress(((float) param.structureValue) / 100);
            clarityProgress.setProgress(((float) param.clarityValue) / 100);
            sharpenProgress.setProgress(((float) param.sharpenValue) / 100);
            contrastProgress.setProgress(((float) param.contrastValue) / 100);
            ambianceProgress.setProgress(((float) param.ambianceValue) / 100);
            structureText.setText(String.valueOf(param.structureValue));
            clarityText.setText(String.valueOf(param.clarityValue));
            sharpenText.setText(String.valueOf(param.sharpenValue));
            contrastText.setText(String.valueOf(param.contrastValue));
            ambianceText.setText(String.valueOf(param.ambianceValue));
        }
    }

    /**
     * Builds a new CustomTipDialog on every call, with the panel's context, the given item and a
     * fixed 1, and keeps no reference to it.
     */
    public final CustomTipDialog createItem(int item) {
        return new CustomTipDialog(context, item, 1);
    }
}
