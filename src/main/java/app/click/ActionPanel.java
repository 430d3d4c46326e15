/*
 * Builds and drives a bottom sheet of retouch controls: an AI correction toggle plus fifteen
 * sliders whose values live in a SelfieParam. The constructor inflates the layout into the parent,
 * caches its child views, and wires the feature buttons, reset, close, switch and the 0–100 scroll
 * ruler to listener objects that receive this panel. The integer mode selects which control the
 * ruler edits. applyValue writes a ruler value into the matching param field, its label and its
 * ring, then notifies the Listener. showPanel calls refreshValues, which calls updateViews, so
 * every view is repainted from param, savedParam and aiCorrectionEnabled before the sheet slides
 * up; savedParam must therefore be assigned before any of these run.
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
import app.listeners.ActivityClickListener;
import app.util.ScreenUtils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.model.SelfieParam;
import com.velnoza.enhancefox.view.CircleProgressView;
import com.velnoza.enhancefox.view.ruler.ScrollRulerLayout;
import com.prilaren.prettyo.manager.CpuModelManager;

import java.util.ArrayList;

/**
 * Each feature has a button, an icon, a number label and a progress ring field named after it;
 * updateViews toggles icon against label so that only the selected feature shows its number.
 */
public final class ActionPanel {
    public Context context;
    public ViewGroup parent;
    public Listener listener;
    /**
     * Set true by showPanel and false by hidePanel; the panel view itself stays VISIBLE after
     * hiding, so this flag rather than view visibility tells whether the sheet is up.
     */
    public boolean panelVisible;
    public RelativeLayout panel;
    public View aiCorrectionLayout;
    public View seekLayout;
    public TextView modeText;
    public ImageView closeButton;
    public ImageView aiCorrectionSwitch;
    public View aiCorrectionButton;
    public View smoothButton;
    public View acneButton;
    public View evenButton;
    public View textureButton;
    public View eyebagButton;
    public View nasolabialButton;
    public View teethButton;
    public View eyesButton;
    public View matteButton;
    public View highlightButton;
    public View moleButton;
    public View lipsButton;
    public View blurButton;
    public View skinButton;
    public View tuningButton;
    public View noticeDialogButton;
    public View smoothIcon;
    public View acneIcon;
    public View evenIcon;
    public View textureIcon;
    public View eyebagIcon;
    public View nasolabialIcon;
    public View teethIcon;
    public View eyesIcon;
    public View matteIcon;
    public View highlightIcon;
    public View moleIcon;
    public View lipsIcon;
    public View blurIcon;
    public View skinIcon;
    public View tuningIcon;
    public ImageView aiCorrectionIcon;
    public View aiCorrectionProBadge;
    public View acneProBadge;
    public View evenProBadge;
    public View textureProBadge;
    public View highlightProBadge;
    /**
     * Badges for the five features that carry a pro marker; refreshValues sets every entry to
     * GONE, so a badge not added here keeps whatever visibility the layout gives it.
     */
    public ArrayList<View> proBadges = new ArrayList<>();
    public TextView smoothText;
    public TextView acneText;
    public TextView evenText;
    public TextView textureText;
    public TextView eyebagText;
    public TextView nasolabialText;
    public TextView teethText;
    public TextView eyesText;
    public TextView matteText;
    public TextView highlightText;
    public TextView moleText;
    public TextView lipsText;
    public TextView blurText;
    public TextView skinText;
    public TextView tuningText;
    public CircleProgressView aiCorrectionProgress;
    public CircleProgressView smoothProgress;
    public CircleProgressView acneProgress;
    public CircleProgressView evenProgress;
    public CircleProgressView textureProgress;
    public CircleProgressView eyebagProgress;
    public CircleProgressView nasolabialProgress;
    public CircleProgressView teethProgress;
    public CircleProgressView eyesProgress;
    public CircleProgressView matteProgress;
    public CircleProgressView highlightProgress;
    public CircleProgressView moleProgress;
    public CircleProgressView lipsProgress;
    public CircleProgressView blurProgress;
    public CircleProgressView skinProgress;
    public CircleProgressView tuningProgress;
    /**
     * Holds only the AI correction, even, acne, texture and highlight rings, in that order;
     * refreshValues clears the pro flag on exactly these five, and the other rings are reached
     * only through their own fields.
     */
    public ArrayList<CircleProgressView> progressViews = new ArrayList<>();
    public ImageView resetButton;
    public ScrollRulerLayout scrollRuler;
    /**
     * Selected control: 0 is AI correction, and 1 to 15 are smooth, acne, even, texture, eyebag,
     * nasolabial, teeth, eyes, matte, highlight, mole, lips, blur, skin and tuning, the order used
     * by applyValue and updateViews. Any other number matches no branch, so no field is edited and
     * the title text is left as it was.
     */
    public int mode = 0;
    /**
     * Live values being edited; each field is written by applyValue as an integer on the ruler's
     * 0–100 scale and shown on its ring as value/100.
     */
    public SelfieParam param = new SelfieParam();
    /**
     * Left null by the constructor, yet updateViews reads every field of it, so it must be
     * assigned before the panel is refreshed. An unselected feature's ring stays visible only
     * while param differs from this baseline.
     */
    public SelfieParam savedParam;
    /**
     * Drives the selected state of the AI icon and switch, and fills the AI ring completely when
     * true or empties it when false; no slider value is involved.
     */
    public boolean aiCorrectionEnabled;

    /**
     * Takes the panel explicitly instead of using this. It converts v to a 0–1 fraction, stores v
     * in the param field chosen by mode, prints it in that feature's label and sets its ring. Eyes
     * writes brightenValue and lips writes lipsBrightenValue, so not every field name matches its
     * mode name.
     */
    public static void applyValue(ActionPanel self, int v) {
        // The float cast matters: integer division by 100 would turn every value below 100 into 0.
        // Example: v = 45 gives 0.45, while 45 / 100 in int arithmetic gives 0.
        float progress = (float) v / 100;
        // Mode 0 (AI correction) and out-of-range modes fall through every branch, leaving param
        // untouched.
        if (self.mode == 1) {
            self.param.smoothValue = v;
            self.smoothText.setText(String.valueOf(v));
            self.smoothProgress.setProgress(progress);
        } else if (self.mode == 2) {
            self.param.acneValue = v;
            self.acneText.setText(String.valueOf(v));
            self.acneProgress.setProgress(progress);
        } else if (self.mode == 3) {
            self.param.evenValue = v;
            self.evenText.setText(String.valueOf(v));
            self.evenProgress.setProgress(progress);
        } else if (self.mode == 4) {
            self.param.textureValue = v;
            self.textureText.setText(String.valueOf(v));
            self.textureProgress.setProgress(progress);
        } else if (self.mode == 5) {
            self.param.eyeBagValue = v;
            self.eyebagText.setText(String.valueOf(v));
            self.eyebagProgress.setProgress(progress);
        } else if (self.mode == 6) {
            self.param.nasolabialValue = v;
            self.nasolabialText.setText(String.valueOf(v));
            self.nasolabialProgress.setProgress(progress);
        } else if (self.mode == 7) {
            self.param.teethValue = v;
            self.teethText.setText(String.valueOf(v));
            self.teethProgress.setProgress(progress);
        } else if (self.mode == 8) {
            self.param.brightenValue = v;
            self.eyesText.setText(String.valueOf(v));
            self.eyesProgress.setProgress(progress);
        } else if (self.mode == 9) {
            self.param.matteValue = v;
            self.matteText.setText(String.valueOf(v));
            self.matteProgress.setProgress(progress);
        } else if (self.mode == 10) {
            self.param.highlightValue = v;
            self.highlightText.setText(String.valueOf(v));
            self.highlightProgress.setProgress(progress);
        } else if (self.mode == 11) {
            self.param.moleValue = v;
            self.moleText.setText(String.valueOf(v));
            self.moleProgress.setProgress(progress);
        } else if (self.mode == 12) {
            self.param.lipsBrightenValue = v;
            self.lipsText.setText(String.valueOf(v));
            self.lipsProgress.setProgress(progress);
        } else if (self.mode == 13) {
            self.param.blurValue = v;
            self.blurText.setText(String.valueOf(v));
            self.blurProgress.setProgress(progress);
        } else if (self.mode == 14) {
            self.param.skinValue = v;
            self.skinText.setText(String.valueOf(v));
            self.skinProgress.setProgress(progress);
        } else if (self.mode == 15) {
            self.param.tuningValue = v;
            self.tuningText.setText(String.valueOf(v));
            self.tuningProgress.setProgress(progress);
        }
        // The listener is told of a change even when no branch matched, so onValueChanged can
        // arrive with param unchanged; a null listener is simply skipped.
        if (self.listener != null) {
            self.listener.onValueChanged();
        }
    }

    /**
     * Builds the panel hidden, and nothing slides in until showPanel. The cast below needs the
     * parent to hand out RelativeLayout.LayoutParams, as a RelativeLayout does for addView without
     * params, or it throws ClassCastException.
     */
    public ActionPanel(Context context, ViewGroup parent, final Listener listener) {
        this.context = context;
        this.listener = listener;
        this.parent = parent;

        // Inflated with a null root, so the layout's root attributes do not become layout params;
        // addView then gives the panel the parent's default params, which are adjusted in place
        // just below.
        panel = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.panel_selfie_filter_custome, null, false);
        // INVISIBLE rather than GONE keeps the panel measured and laid out while hidden; showPanel
        // switches it to VISIBLE before animating.
        panel.setVisibility(View.INVISIBLE);
        parent.addView(panel);
        // Setting any click listener makes the panel clickable, so taps on its background are
        // consumed by the panel instead of reaching views behind it.
        panel.setOnClickListener(ActivityClickListener.INSTANCE_7);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) panel.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 220 dp is also the slide distance in showPanel and hidePanel; changing one without the
        // others leaves the sheet partly off screen or floating above the bottom edge.
        lp.height = ScreenUtils.dp2px(220.0f);

        aiCorrectionLayout = panel.findViewById(R.id.rl_ai_correction);
        seekLayout = panel.findViewById(R.id.rl_seek);

        modeText = panel.findViewById(R.id.tv_mode);
        closeButton = panel.findViewById(com.weltetec.moledetect.R.id.close_btn);
        aiCorrectionSwitch = panel.findViewById(R.id.ai_correction_switch);
        aiCorrectionButton = panel.findViewById(R.id.bt_ai_correction);
        smoothButton = panel.findViewById(R.id.bt_smooth);
        acneButton = panel.findViewById(R.id.bt_acne);
        evenButton = panel.findViewById(R.id.bt_even);
        textureButton = panel.findViewById(R.id.bt_texture);
        eyebagButton = panel.findViewById(R.id.bt_eyebag);
        nasolabialButton = panel.findViewById(R.id.bt_nasolabial);
        teethButton = panel.findViewById(R.id.bt_teeth);
        eyesButton = panel.findViewById(R.id.bt_eyes);
        matteButton = panel.findViewById(R.id.bt_matte);
        highlightButton = panel.findViewById(R.id.bt_highlight);
        moleButton = panel.findViewById(R.id.bt_mole);
        lipsButton = panel.findViewById(R.id.bt_lips);
        blurButton = panel.findViewById(R.id.bt_blur);
        skinButton = panel.findViewById(R.id.bt_skin);
        tuningButton = panel.findViewById(R.id.bt_tuning);
        noticeDialogButton = panel.findViewById(R.id.notice_dialog_btn);
        smoothIcon = panel.findViewById(R.id.iv_smooth);
        acneIcon = panel.findViewById(R.id.iv_acne);
        evenIcon = panel.findViewById(R.id.iv_even);
        textureIcon = panel.findViewById(R.id.iv_texture);
        eyebagIcon = panel.findViewById(R.id.iv_eyebag);
        nasolabialIcon = panel.findViewById(R.id.iv_nasolabial);
        teethIcon = panel.findViewById(R.id.iv_teeth);
        eyesIcon = panel.findViewById(R.id.iv_eyes);
        matteIcon = panel.findViewById(R.id.iv_matte);
        highlightIcon = panel.findViewById(R.id.iv_highlight);
        moleIcon = panel.findViewById(R.id.iv_mole);
        lipsIcon = panel.findViewById(R.id.iv_lips);
        blurIcon = panel.findViewById(R.id.iv_blur);
        skinIcon = panel.findViewById(R.id.iv_skin);
        tuningIcon = panel.findViewById(R.id.iv_tuning);
        aiCorrectionIcon = panel.findViewById(R.id.iv_ai_correction);
        aiCorrectionProBadge = panel.findViewById(R.id.iv_ai_correction_pro);
        acneProBadge = panel.findViewById(R.id.iv_acne_pro);
        evenProBadge = panel.findViewById(R.id.iv_even_pro);
        textureProBadge = panel.findViewById(R.id.iv_texture_pro);
        highlightProBadge = panel.findViewById(R.id.iv_highlight_pro);
        // Clearing first keeps the list at exactly these five entries even if it already held
        // items.
        proBadges.clear();
        proBadges.add(aiCorrectionProBadge);
        proBadges.add(acneProBadge);
        proBadges.add(evenProBadge);
        proBadges.add(textureProBadge);
        proBadges.add(highlightProBadge);
        smoothText = panel.findViewById(R.id.tv_smooth);
        acneText = panel.findViewById(R.id.tv_acne);
        evenText = panel.findViewById(R.id.tv_even);
        textureText = panel.findViewById(R.id.tv_texture);
        eyebagText = panel.findViewById(R.id.tv_eyebag);
        nasolabialText = panel.findViewById(R.id.tv_nasolabial);
        teethText = panel.findViewById(R.id.tv_teeth);
        eyesText = panel.findViewById(R.id.tv_eyes);
        matteText = panel.findViewById(R.id.tv_matte);
        highlightText = panel.findViewById(R.id.tv_highlight);
        moleText = panel.findViewById(R.id.tv_mole);
        lipsText = panel.findViewById(R.id.tv_lips);
        blurText = panel.findViewById(R.id.tv_blur);
        skinText = panel.findViewById(R.id.tv_skin);
        tuningText = panel.findViewById(R.id.tv_tuning);
        aiCorrectionProgress = panel.findViewById(R.id.progress_ai_correction);
        smoothProgress = panel.findViewById(R.id.progress_smooth);
        acneProgress = panel.findViewById(R.id.progress_acne);
        evenProgress = panel.findViewById(R.id.progress_even);
        textureProgress = panel.findViewById(R.id.progress_texture);
        eyebagProgress = panel.findViewById(R.id.progress_eyebag);
        nasolabialProgress = panel.findViewById(R.id.progress_nasolabial);
        teethProgress = panel.findViewById(R.id.progress_teeth);
        eyesProgress = panel.findViewById(R.id.progress_eyes);
        matteProgress = panel.findViewById(R.id.progress_matte);
        highlightProgress = panel.findViewById(R.id.progress_highlight);
        moleProgress = panel.findViewById(R.id.progress_mole);
        lipsProgress = panel.findViewById(R.id.progress_lips);
        blurProgress = panel.findViewById(R.id.progress_blur);
        skinProgress = panel.findViewById(R.id.progress_skin);
        tuningProgress = panel.findViewById(R.id.progress_tuning);
        // The order here (AI correction, even, acne, texture, highlight) differs from the button
        // order; refreshValues treats every entry alike, so the order carries no meaning there.
        progressViews.clear();
        progressViews.add(aiCorrectionProgress);
        progressViews.add(evenProgress);
        progressViews.add(acneProgress);
        progressViews.add(textureProgress);
        progressViews.add(highlightProgress);
        resetButton = panel.findViewById(R.id.reset_btn);

        // Each feature button, plus the notice button, gets one of four listener classes built
        // with this panel and an index from 0 to 3. Indices repeat across classes, so a button's
        // index is not its mode: smooth and acne both use index 1, but in different classes.
        aiCorrectionButton.setOnClickListener(new AiCorrectionSkinEvenEyesClickListener(this, 0));
        smoothButton.setOnClickListener(new FilterClickListener(this, 1));
        acneButton.setOnClickListener(new ModeClickListener3(this, 1));
        evenButton.setOnClickListener(new AiCorrectionSkinEvenEyesClickListener(this, 2));
        textureButton.setOnClickListener(new FilterEffectClickListener(this, 2));
        eyebagButton.setOnClickListener(new FilterMenuClickListener(this, 2));
        nasolabialButton.setOnClickListener(new FilterClickListener(this, 2));
        teethButton.setOnClickListener(new ModeClickListener3(this, 2));
        eyesButton.setOnClickListener(new AiCorrectionSkinEvenEyesClickListener(this, 3));
        matteButton.setOnClickListener(new FilterEffectClickListener(this, 3));
        highlightButton.setOnClickListener(new FilterEffectClickListener(this, 0));
        moleButton.setOnClickListener(new FilterMenuClickListener(this, 0));
        lipsButton.setOnClickListener(new FilterClickListener(this, 0));
        blurButton.setOnClickListener(new ModeClickListener3(this, 0));
        skinButton.setOnClickListener(new AiCorrectionSkinEvenEyesClickListener(this, 1));
        tuningButton.setOnClickListener(new FilterEffectClickListener(this, 1));
        noticeDialogButton.setOnClickListener(new FilterMenuClickListener(this, 1));

        closeButton.setOnClickListener(new CloseClickListener(this));
        resetButton.setOnClickListener(new ActionClickListener(this));
        aiCorrectionSwitch.setOnClickListener(new ToggleClickListener2(this));

        scrollRuler = panel.findViewById(com.weltetec.moledetect.R.id.scroll_view);
        // Ruler selections go to a SelfieCustomizeInputListener that holds this panel.
        scrollRuler.setScrollSelected(new SelfieCustomizeInputListener(this));
        // The 0–100 range matches the /100 conversion in applyValue and refreshValues, so a
        // full-scale value fills a ring exactly.
        scrollRuler.setRange(0, 100);
        // The ruler takes its position as a string; it starts at 0, and updateViews later moves it
        // to the selected feature's stored value.
        scrollRuler.setCurrentItem(String.valueOf(0));

        if (!CpuModelManager.isHighCpuLevel()) {
            // Blur is only offered when the manager's check passes
            blurButton.setVisibility(View.GONE);
        }
    }

    /**
     * Repaints from mode, param, savedParam and aiCorrectionEnabled without changing them. Order
     * matters: every icon is first shown, every label hidden and each ring's visibility set from
     * the baseline comparison, and only then does the selected mode's branch override those
     * settings for one feature.
     */
    public final void updateViews() {
        // Mode 0 shows the AI switch and correction layout in place of the ruler; any other mode,
        // including unknown ones, shows the ruler instead.
        if (mode == 0) {
            modeText.setText(R.string.AI_Correction);
            aiCorrectionSwitch.setVisibility(View.VISIBLE);
            aiCorrectionLayout.setVisibility(View.VISIBLE);
            seekLayout.setVisibility(View.INVISIBLE);
        } else {
            aiCorrectionSwitch.setVisibility(View.INVISIBLE);
            aiCorrectionLayout.setVisibility(View.INVISIBLE);
            seekLayout.setVisibility(View.VISIBLE);
        }
        // Example: when enabled, the icon and switch are selected and the ring is at 1.0; when
        // disabled, they are unselected and the ring is at 0.0.
        aiCorrectionIcon.setSelected(aiCorrectionEnabled);
        aiCorrectionProgress.setProgress(aiCorrectionEnabled ? 1.0f : 0.0f);
        aiCorrectionSwitch.setSelected(aiCorrectionEnabled);
        // Showing every icon and hiding every label undoes the previous selection, since the mode
        // branch below hides the icon of the current feature only.
        smoothIcon.setVisibility(View.VISIBLE);
        acneIcon.setVisibility(View.VISIBLE);
        evenIcon.setVisibility(View.VISIBLE);
        textureIcon.setVisibility(View.VISIBLE);
        eyebagIcon.setVisibility(View.VISIBLE);
        nasolabialIcon.setVisibility(View.VISIBLE);
        teethIcon.setVisibility(View.VISIBLE);
        eyesIcon.setVisibility(View.VISIBLE);
        matteIcon.setVisibility(View.VISIBLE);
        highlightIcon.setVisibility(View.VISIBLE);
        moleIcon.setVisibility(View.VISIBLE);
        lipsIcon.setVisibility(View.VISIBLE);
        blurIcon.setVisibility(View.VISIBLE);
        skinIcon.setVisibility(View.VISIBLE);
        tuningIcon.setVisibility(View.VISIBLE);
        smoothText.setVisibility(View.INVISIBLE);
        acneText.setVisibility(View.INVISIBLE);
        evenText.setVisibility(View.INVISIBLE);
        textureText.setVisibility(View.INVISIBLE);
        eyebagText.setVisibility(View.INVISIBLE);
        nasolabialText.setVisibility(View.INVISIBLE);
        teethText.setVisibility(View.INVISIBLE);
        eyesText.setVisibility(View.INVISIBLE);
        matteText.setVisibility(View.INVISIBLE);
        highlightText.setVisibility(View.INVISIBLE);
        moleText.setVisibility(View.INVISIBLE);
        lipsText.setVisibility(View.INVISIBLE);
        blurText.setVisibility(View.INVISIBLE);
        skinText.setVisibility(View.INVISIBLE);
        tuningText.setVisibility(View.INVISIBLE);
        // A ring is shown only when its value differs from savedParam. Example: with
        // savedParam.acneValue 0 and param.acneValue 30, the acne ring stays visible while another
        // feature is selected; once acne returns to 0 it hides.
        if (savedParam.smoothValue == param.smoothValue) {
            smoothProgress.setVisibility(View.INVISIBLE);
        } else {
            smoothProgress.setVisibility(View.VISIBLE);
        }
        if (savedParam.acneValue == param.acneValue) {
            acneProgress.setVisibility(View.INVISIBLE);
        } else {
            acneProgress.setVisibility(View.VISIBLE);
        }
        if (savedParam.evenValue == param.evenValue) {
            evenProgress.setVisibility(View.INVISIBLE);
        } else {
            evenProgress.setVisibility(View.VISIBLE);
        }
        if (savedParam.textureValue == param.textureValue) {
            textureProgress.setVisibility(View.INVISIBLE);
        } else {
            textureProgress.setVisibility(View.VISIBLE);
        }
        if (savedParam.eyeBagValue == param.eyeBagValue) {
            eyebagProgress.setVisibility(View.INVISIBLE);
        } else {
            eyebagProgress.setVisibility(View.VISIBLE);
        }
        if (savedParam.nasolabialValue == param.nasolabialValue) {
            nasolabialProgress.setVisibility(View.INVISIBLE);
        } else {
            nasolabialProgress.setVisibility(View.VISIBLE);
        }
        if (savedParam.teethValue == param.teethValue) {
            teethProgress.setVisibility(View.INVISIBLE);
        } else {
            teethProgress.setVisibility(View.VISIBLE);
        }
        if (savedParam.brightenValue == param.brightenValue) {
            eyesProgress.setVisibility(View.INVISIBLE);
        } else {
            eyesProgress.setVisibility(View.VISIBLE);
        }
        if (savedParam.matteValue == param.matteValue) {
            matteProgress.setVisibility(View.INVISIBLE);
        } else {
            matteProgress.setVisibility(View.VISIBLE);
        }
        if (savedParam.highlightValue == param.highlightValue) {
            highlightProgress.setVisibility(View.INVISIBLE);
        } else {
            highlightProgress.setVisibility(View.VISIBLE);
        }
        if (savedParam.moleValue == param.moleValue) {
            moleProgress.setVisibility(View.INVISIBLE);
        } else {
            moleProgress.setVisibility(View.VISIBLE);
        }
        if (savedParam.lipsBrightenValue == param.lipsBrightenValue) {
            lipsProgress.setVisibility(View.INVISIBLE);
        } else {
            lipsProgress.setVisibility(View.VISIBLE);
        }
        if (savedParam.blurValue == param.blurValue) {
            blurProgress.setVisibility(View.INVISIBLE);
        } else {
            blurProgress.setVisibility(View.VISIBLE);
        }
        if (savedParam.skinValue == param.skinValue) {
            skinProgress.setVisibility(View.INVISIBLE);
        } else {
            skinProgress.setVisibility(View.VISIBLE);
        }
        if (savedParam.tuningValue == param.tuningValue) {
            tuningProgress.setVisibility(View.INVISIBLE);
        } else {
            tuningProgress.setVisibility(View.VISIBLE);
        }
        // The selected feature swaps its icon for its numeric label, sets the title, forces its
        // ring visible even when it equals the baseline, and moves the ruler to the stored value
        // so the next ruler change starts from there.
        if (mode == 1) {
            smoothIcon.setVisibility(View.INVISIBLE);
            smoothText.setVisibility(View.VISIBLE);
            modeText.setText(R.string.smooth);
            smoothProgress.setVisibility(View.VISIBLE);
            scrollRuler.setCurrentItem(String.valueOf(param.smoothValue));
        } else if (mode == 2) {
            acneIcon.setVisibility(View.INVISIBLE);
            acneText.setVisibility(View.VISIBLE);
            modeText.setText(R.string.acne);
            acneProgress.setVisibility(View.VISIBLE);
            scrollRuler.setCurrentItem(String.valueOf(param.acneValue));
        } else if (mode == 3) {
            evenIcon.setVisibility(View.INVISIBLE);
            evenText.setVisibility(View.VISIBLE);
            modeText.setText(R.string.even);
            evenProgress.setVisibility(View.VISIBLE);
            scrollRuler.setCurrentItem(String.valueOf(param.evenValue));
        } else if (mode == 4) {
            textureIcon.setVisibility(View.INVISIBLE);
            textureText.setVisibility(View.VISIBLE);
            modeText.setText(R.string.texture);
            textureProgress.setVisibility(View.VISIBLE);
            scrollRuler.setCurrentItem(String.valueOf(param.textureValue));
        } else if (mode == 5) {
            eyebagIcon.setVisibility(View.INVISIBLE);
            eyebagText.setVisibility(View.VISIBLE);
            modeText.setText(R.string.eyebag);
            eyebagProgress.setVisibility(View.VISIBLE);
            scrollRuler.setCurrentItem(String.valueOf(param.eyeBagValue));
        } else if (mode == 6) {
            nasolabialIcon.setVisibility(View.INVISIBLE);
            nasolabialText.setVisibility(View.VISIBLE);
            modeText.setText(R.string.nasolabial);
            nasolabialProgress.setVisibility(View.VISIBLE);
            scrollRuler.setCurrentItem(String.valueOf(param.nasolabialValue));
        } else if (mode == 7) {
            teethIcon.setVisibility(View.INVISIBLE);
            teethText.setVisibility(View.VISIBLE);
            modeText.setText(R.string.teeth);
            teethProgress.setVisibility(View.VISIBLE);
            scrollRuler.setCurrentItem(String.valueOf(param.teethValue));
        } else if (mode == 8) {
            eyesIcon.setVisibility(View.INVISIBLE);
            eyesText.setVisibility(View.VISIBLE);
            modeText.setText(R.string.eyes);
            eyesProgress.setVisibility(View.VISIBLE);
            scrollRuler.setCurrentItem(String.valueOf(param.brightenValue));
        } else if (mode == 9) {
            matteIcon.setVisibility(View.INVISIBLE);
            matteText.setVisibility(View.VISIBLE);
            modeText.setText(R.string.matte);
            matteProgress.setVisibility(View.VISIBLE);
            scrollRuler.setCurrentItem(String.valueOf(param.matteValue));
        } else if (mode == 10) {
            highlightIcon.setVisibility(View.INVISIBLE);
            highlightText.setVisibility(View.VISIBLE);
            modeText.setText(R.string.highlight);
            highlightProgress.setVisibility(View.VISIBLE);
            scrollRuler.setCurrentItem(String.valueOf(param.highlightValue));
        } else if (mode == 11) {
            moleIcon.setVisibility(View.INVISIBLE);
            moleText.setVisibility(View.VISIBLE);
            modeText.setText(R.string.mole);
            moleProgress.setVisibility(View.VISIBLE);
            scrollRuler.setCurrentItem(String.valueOf(param.moleValue));
        } else if (mode == 12) {
            lipsIcon.setVisibility(View.INVISIBLE);
            lipsText.setVisibility(View.VISIBLE);
            modeText.setText(R.string.lips);
            lipsProgress.setVisibility(View.VISIBLE);
            scrollRuler.setCurrentItem(String.valueOf(param.lipsBrightenValue));
        } else if (mode == 13) {
            blurIcon.setVisibility(View.INVISIBLE);
            blurText.setVisibility(View.VISIBLE);
            modeText.setText(R.string.blur);
            blurProgress.setVisibility(View.VISIBLE);
            scrollRuler.setCurrentItem(String.valueOf(param.blurValue));
        } else if (mode == 14) {
            skinIcon.setVisibility(View.INVISIBLE);
            skinText.setVisibility(View.VISIBLE);
            modeText.setText(R.string.skin);
            skinProgress.setVisibility(View.VISIBLE);
            scrollRuler.setCurrentItem(String.valueOf(param.skinValue));
        } else if (mode == 15) {
            tuningIcon.setVisibility(View.INVISIBLE);
            tuningText.setVisibility(View.VISIBLE);
            modeText.setText(R.string.tuning);
            tuningProgress.setVisibility(View.VISIBLE);
            scrollRuler.setCurrentItem(String.valueOf(param.tuningValue));
        }
    }

    /**
     * Slides the sheet down by translation only: the view stays VISIBLE and attached, and no
     * listener callback is made.
     */
    public final void hidePanel() {
        panelVisible = false;
        // With the panel laid out at the parent's top, a translation of parent height minus 220 dp
        // puts its bottom on the parent's bottom, and the full parent height moves it completely
        // below. Example: a 1920 px parent with 220 dp as 660 px animates from 1260 to 1920.
        // getHeight is 0 before the parent is laid out, so both ends would then be computed from
        // 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(panel, View.TRANSLATION_Y, new float[]{parent.getHeight() - ScreenUtils.dp2px(220.0f), parent.getHeight()});
        if (animator == null) return;
        animator.setDuration(300);
        animator.start();
    }

    /**
     * refreshValues runs first, so labels, rings and the ruler match param before the listener
     * hears the mode and before the panel becomes visible. The animation is the 300 ms slide of
     * hidePanel in reverse.
     */
    public final void showPanel() {
        refreshValues();
        if (listener != null) {
            listener.onModeChanged(mode);
        }
        // Needed because the constructor left the panel INVISIBLE, and translation alone would not
        // reveal it.
        panel.setVisibility(View.VISIBLE);
        panelVisible = true;
        ObjectAnimator animator = ObjectAnimator.ofFloat(panel, View.TRANSLATION_Y, new float[]{parent.getHeight(), parent.getHeight() - ScreenUtils.dp2px(220.0f)});
        if (animator == null) return;
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Resets pro styling first, then lets updateViews settle visibility and selection, then writes
     * every ring and label, so unselected features also carry current numbers when they are next
     * selected.
     */
    public final void refreshValues() {
        // These images are set again on every refresh, replacing whatever image the two views
        // held.
        aiCorrectionIcon.setImageResource(R.drawable.selector_ai_correction_blue);
        aiCorrectionSwitch.setImageResource(R.drawable.selector_icon_denoise);
        // setPro(false) reaches only the five rings listed in progressViews.
        for (CircleProgressView progress : progressViews) {
            progress.setPro(false);
        }
        for (View badge : proBadges) {
            badge.setVisibility(View.GONE);
        }
        // updateViews runs before the values are written and reads param and savedParam directly,
        // so both must be non-null at this point.
        updateViews();
        if (param != null) {
            // Uses the same value/100 scaling as applyValue; for example, smoothValue 100 gives a
            // full ring at 1.0.
            smoothProgress.setProgress((float) param.smoothValue / 100);
            acneProgress.setProgress((float) param.acneValue / 100);
            evenProgress.setProgress((float) param.evenValue / 100);
            textureProgress.setProgress((float) param.textureValue / 100);
            eyebagProgress.setProgress((float) param.eyeBagValue / 100);
            nasolabialProgress.setProgress((float) param.nasolabialValue / 100);
            teethProgress.setProgress((float) param.teethValue / 100);
            eyesProgress.setProgress((float) param.brightenValue / 100);
            matteProgress.setProgress((float) param.matteValue / 100);
            highlightProgress.setProgress((float) param.highlightValue / 100);
            moleProgress.setProgress((float) param.moleValue / 100);
            lipsProgress.setProgress((float) param.lipsBrightenValue / 100);
            blurProgress.setProgress((float) param.blurValue / 100);
            skinProgress.setProgress((float) param.skinValue / 100);
            tuningProgress.setProgress((float) param.tuningValue / 100);
            smoothText.setText(String.valueOf(param.smoothValue));
            acneText.setText(String.valueOf(param.acneValue));
            evenText.setText(String.valueOf(param.evenValue));
            textureText.setText(String.valueOf(param.textureValue));
            eyebagText.setText(String.valueOf(param.eyeBagValue));
            nasolabialText.setText(String.valueOf(param.nasolabialValue));
            teethText.setText(String.valueOf(param.teethValue));
            eyesText.setText(String.valueOf(param.brightenValue));
            matteText.setText(String.valueOf(param.matteValue));
            highlightText.setText(String.valueOf(param.highlightValue));
            moleText.setText(String.valueOf(param.moleValue));
            lipsText.setText(String.valueOf(param.lipsBrightenValue));
            blurText.setText(String.valueOf(param.blurValue));
            skinText.setText(String.valueOf(param.skinValue));
            tuningText.setText(String.valueOf(param.tuningValue));
        }
    }

    /**
     * Only constructs a CustomTipDialog from the context, the given id and a fixed 3; it is not
     * shown here, so the caller decides when to show it.
     */
    public final CustomTipDialog createItem(int id) {
        return new CustomTipDialog(context, id, 3);
    }

    /**
     * Callbacks to the host; the listener may be null, and each call site in this class checks for
     * that first.
     */
    public interface Listener {
        void onAiCorrectionChanged(boolean enabled);

        /**
         * Called by applyValue after each ruler value, even when mode matched no field.
         */
        void onValueChanged();

        void onReset();

        /**
         * Called by showPanel with the current mode after the views have been refreshed.
         */
        void onModeChanged(int mode);

        void onPanelHidden();

        void onClose();
    }
}
