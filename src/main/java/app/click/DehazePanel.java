/*
 * Drives the dehaze customization panel. The constructor inflates the layout into the given
 * parent, checks that every required child exists, builds the binding, and wires the ruler and all
 * buttons. The panel keeps working values and defaults as two SkinSliderValues, plus a mode from 0
 * to 6. Mode 0 picks the intensity view and modes 1 to 6 pick one of six adjustments on the shared
 * ruler. updateValue stores a 0–100 number for the current mode and asks the listener's activity
 * to reapply its params. updateVisibility and refreshSliders redraw from the stored numbers, and
 * tab with updateModeButtons tracks which of two intensity buttons is selected.
 */
package app.click;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.DeHazeActivity.DeHazeStrengthListener;
import com.velnoza.enhancefox.databinding.PanelDehazeCustomizeBinding;
import com.velnoza.enhancefox.view.CircleProgressView;
import com.velnoza.enhancefox.view.ruler.ScrollRulerLayout;

import app.dialog2.CustomTipDialog;
import app.editor.SkinSliderValues;
import app.listeners.ActivityClickListener;
import app.listeners.MultiCallbackAdapter;

/**
 * Fields are public and plain, and writing mode, values or defaultValues redraws nothing. After
 * such a write, a caller must run updateVisibility or refreshSliders to bring the views in line.
 */
public final class DehazePanel {
    /**
     * Set in the constructor and used only by createPicker as the dialog's owner.
     */
    public Activity activity;
    /**
     * Built once in the constructor, and every redraw method reads its views through it. It holds
     * only part of the children the constructor checks for.
     */
    public PanelDehazeCustomizeBinding binding;
    /**
     * The selected adjustment. 0 shows the intensity area, and 1 to 6 select structure, clarity,
     * sharpen, contrast, ambiance and exposure on the shared ruler. Other numbers make
     * updateVisibility show the ruler with nothing highlighted, and make updateValue store
     * nothing.
     */
    public int mode = 0;
    /**
     * The baseline that updateVisibility compares against values field by field; a ring shows only
     * when its value differs from this one. Nothing here writes it, so it keeps what the
     * SkinSliderValues constructor gives unless a caller replaces it.
     */
    public SkinSliderValues defaultValues =new SkinSliderValues();
    /**
     * The working numbers, each expected in 0 to 100, since the ruler range is set to that and the
     * rings receive value / 100. Each mode reads its own field: smoothLevel for structure,
     * detailLevel for clarity, whitenLevel for sharpen, ruddyLevel for contrast, contrastLevel for
     * ambiance and blurLevel for exposure.
     */
    public SkinSliderValues values=new SkinSliderValues();
    /**
     * Which intensity button is selected. 1 selects the first background and text pair, and any
     * other number selects the second. It starts at 1, and setMode is the method that changes it.
     */
    public int tab = 1;
    /**
     * The inflated layout root, the same object the binding wraps. Because it is final, it is
     * assigned once, on the constructor's success path.
     */
    public final RelativeLayout root;
    /**
     * Must be a DeHazeStrengthListener at runtime, because updateValue casts to that class; the
     * Listener interface itself declares nothing.
     */
    public Listener listener;

    /**
     * Rebuilds visibility and captions from mode and values in two passes. The first pass puts all
     * six items in a neutral state, and the second applies the changes for the selected mode.
     * Because every item is reset first, each call leaves exactly one item highlighted for modes 1
     * to 6, and none for mode 0 or an unknown mode.
     */
    public final void updateVisibility() {
        // Neutral state: every icon is shown and every numeric label hidden, so an item
        // highlighted under a previous mode does not stay in its text form.
        this.binding.ivStructure.setVisibility(View.VISIBLE);
        this.binding.ivClarity.setVisibility(View.VISIBLE);
        this.binding.ivSharpen.setVisibility(View.VISIBLE);
        this.binding.ivContrast.setVisibility(View.VISIBLE);
        this.binding.ivAmbiance.setVisibility(View.VISIBLE);
        this.binding.ivExposure.setVisibility(View.VISIBLE);
        this.binding.tvStructure.setVisibility(View.INVISIBLE);
        this.binding.tvClarity.setVisibility(View.INVISIBLE);
        this.binding.tvSharpen.setVisibility(View.INVISIBLE);
        this.binding.tvContrast.setVisibility(View.INVISIBLE);
        this.binding.tvAmbiance.setVisibility(View.INVISIBLE);
        this.binding.tvExposure.setVisibility(View.INVISIBLE);
        // A ring stays visible only while its value differs from the default. For example,
        // detailLevel 70 against a default of 50 shows the clarity ring. At 50 the ring is hidden,
        // unless mode 2 turns it back on further down.
        if (this.values.smoothLevel == this.defaultValues.smoothLevel) {
            this.binding.progressStructure.setVisibility(View.INVISIBLE);
        } else {
            this.binding.progressStructure.setVisibility(View.VISIBLE);
        }
        if (this.values.detailLevel == this.defaultValues.detailLevel) {
            this.binding.progressClarity.setVisibility(View.INVISIBLE);
        } else {
            this.binding.progressClarity.setVisibility(View.VISIBLE);
        }
        if (this.values.whitenLevel == this.defaultValues.whitenLevel) {
            this.binding.progressSharpen.setVisibility(View.INVISIBLE);
        } else {
            this.binding.progressSharpen.setVisibility(View.VISIBLE);
        }
        if (this.values.ruddyLevel == this.defaultValues.ruddyLevel) {
            this.binding.progressContrast.setVisibility(View.INVISIBLE);
        } else {
            this.binding.progressContrast.setVisibility(View.VISIBLE);
        }
        if (this.values.contrastLevel == this.defaultValues.contrastLevel) {
            this.binding.progressAmbiance.setVisibility(View.INVISIBLE);
        } else {
            this.binding.progressAmbiance.setVisibility(View.VISIBLE);
        }
        if (this.values.blurLevel == this.defaultValues.blurLevel) {
            this.binding.progressExposure.setVisibility(View.INVISIBLE);
        } else {
            this.binding.progressExposure.setVisibility(View.VISIBLE);
        }
        // Mode 0 shows the intensity area instead of the ruler and returns early, so none of the
        // per-item highlighting below applies.
        if (this.mode == 0) {
            this.binding.rlIntensity.setVisibility(View.VISIBLE);
            // The ruler is hidden but its position is not reset, so it keeps the last item's value
            // until a mode from 1 to 6 moves it.
            this.binding.rlSeek.setVisibility(View.INVISIBLE);
            this.binding.tvMode.setText(R.string.dehaze_intensity);
            this.binding.ivItemIntensitySelect.setVisibility(View.VISIBLE);
            return;
        }
        // Every other mode shows the ruler, including numbers outside 1 to 6. For those, no branch
        // below matches, so tvMode keeps its old text and no item is highlighted.
        this.binding.rlIntensity.setVisibility(View.INVISIBLE);
        this.binding.rlSeek.setVisibility(View.VISIBLE);
        // The intensity selection marker is hidden whenever the ruler is shown, so it appears only
        // in mode 0.
        this.binding.ivItemIntensitySelect.setVisibility(View.INVISIBLE);
        if (this.mode == 1) {
            // The selected item swaps its icon for its numeric label and always shows its ring,
            // even when the value equals the default. Modes 2 to 6 repeat the same four steps with
            // their own views and fields.
            this.binding.ivStructure.setVisibility(View.INVISIBLE);
            this.binding.tvStructure.setVisibility(View.VISIBLE);
            this.binding.tvMode.setText(R.string.structure);
            this.binding.progressStructure.setVisibility(View.VISIBLE);
            this.binding.tvStructure.setText(String.valueOf(this.values.smoothLevel));
            // The ruler is moved to the stored number in string form, so switching modes shows the
            // value already held for the new item. For example, smoothLevel 30 sets the ruler to
            // "30".
            this.binding.scrollView.setCurrentItem(String.valueOf(this.values.smoothLevel));
        } else if (this.mode == 2) {
            this.binding.ivClarity.setVisibility(View.INVISIBLE);
            this.binding.tvClarity.setVisibility(View.VISIBLE);
            this.binding.tvMode.setText(R.string.clarity);
            this.binding.progressClarity.setVisibility(View.VISIBLE);
            this.binding.tvClarity.setText(String.valueOf(this.values.detailLevel));
            this.binding.scrollView.setCurrentItem(String.valueOf(this.values.detailLevel));
        } else if (this.mode == 3) {
            this.binding.ivSharpen.setVisibility(View.INVISIBLE);
            this.binding.tvSharpen.setVisibility(View.VISIBLE);
            this.binding.tvMode.setText(R.string.sharpen);
            this.binding.progressSharpen.setVisibility(View.VISIBLE);
            this.binding.tvSharpen.setText(String.valueOf(this.values.whitenLevel));
            this.binding.scrollView.setCurrentItem(String.valueOf(this.values.whitenLevel));
        } else if (this.mode == 4) {
            this.binding.ivContrast.setVisibility(View.INVISIBLE);
            this.binding.tvContrast.setVisibility(View.VISIBLE);
            this.binding.tvMode.setText(R.string.contrast);
            this.binding.progressContrast.setVisibility(View.VISIBLE);
            this.binding.tvContrast.setText(String.valueOf(this.values.ruddyLevel));
            this.binding.scrollView.setCurrentItem(String.valueOf(this.values.ruddyLevel));
        } else if (this.mode == 5) {
            this.binding.ivAmbiance.setVisibility(View.INVISIBLE);
            this.binding.tvAmbiance.setVisibility(View.VISIBLE);
            this.binding.tvMode.setText(R.string.ambiance);
            this.binding.progressAmbiance.setVisibility(View.VISIBLE);
            this.binding.tvAmbiance.setText(String.valueOf(this.values.contrastLevel));
            this.binding.scrollView.setCurrentItem(String.valueOf(this.values.contrastLevel));
        } else if (this.mode == 6) {
            this.binding.ivExposure.setVisibility(View.INVISIBLE);
            this.binding.tvExposure.setVisibility(View.VISIBLE);
            this.binding.tvMode.setText(R.string.color_exposure);
            this.binding.progressExposure.setVisibility(View.VISIBLE);
            this.binding.tvExposure.setText(String.valueOf(this.values.blurLevel));
            this.binding.scrollView.setCurrentItem(String.valueOf(this.values.blurLevel));
        }
    }

    /**
     * Stores a new value for the current mode, redraws only that item's label and ring, then asks
     * the activity to reapply its parameters. The value is expected in 0 to 100, the range set on
     * the ruler; nothing here clamps it.
     */
    public final void updateValue(int progress) {
        // Fraction for the ring, computed in float: progress 35 gives 0.35f, 100 gives 1.0f and 0
        // gives 0.0f.
        float v = (float) progress / 100.0f;
        // Mode picks the field to write. Mode 0, or any number outside 1 to 6, writes nothing but
        // still reaches the apply call at the end.
        if (this.mode == 1) {
            this.values.smoothLevel = progress;
            this.binding.tvStructure.setText(String.valueOf(this.values.smoothLevel));
            this.binding.progressStructure.setProgress(v);
        } else if (this.mode == 2) {
            this.values.detailLevel = progress;
            this.binding.tvClarity.setText(String.valueOf(this.values.detailLevel));
            this.binding.progressClarity.setProgress(v);
        } else if (this.mode == 3) {
            // Example: in mode 3 with progress 35, whitenLevel becomes 35, tvSharpen shows "35"
            // and progressSharpen fills to 0.35.
            this.values.whitenLevel = progress;
            this.binding.tvSharpen.setText(String.valueOf(this.values.whitenLevel));
            this.binding.progressSharpen.setProgress(v);
        } else if (this.mode == 4) {
            this.values.ruddyLevel = progress;
            this.binding.tvContrast.setText(String.valueOf(this.values.ruddyLevel));
            this.binding.progressContrast.setProgress(v);
        } else if (this.mode == 5) {
            this.values.contrastLevel = progress;
            this.binding.tvAmbiance.setText(String.valueOf(this.values.contrastLevel));
            this.binding.progressAmbiance.setProgress(v);
        } else if (mode == 6) {
            this.values.blurLevel = progress;
            this.binding.tvExposure.setText(String.valueOf(this.values.blurLevel));
            this.binding.progressExposure.setProgress(v);
        }
        ((DeHazeStrengthListener) this.listener).activity.applyProgress(((DeHazeStrengthListener) this.listener).activity.deHazeData.params);
    }

    /**
     * Sets tab, not mode, and redraws only the two intensity buttons; the adjustment items and
     * ruler are left as they are.
     */
    public final void setMode(int i) {
        this.tab = i;
        updateModeButtons();
    }

    /**
     * Keeps the two intensity buttons mutually exclusive. In the same call, the background and
     * text of one pair are selected and the other pair is cleared.
     */
    public final void updateModeButtons() {
        // Only 1 selects the first pair; 0, 2 or any other number falls through and selects the
        // second.
        if (this.tab == 1) {
            this.binding.intensityBg1.setSelected(true);
            this.binding.intensityTv1.setSelected(true);
            this.binding.intensityBg2.setSelected(false);
            this.binding.intensityTv2.setSelected(false);
            return;
        }
        this.binding.intensityBg1.setSelected(false);
        this.binding.intensityTv1.setSelected(false);
        this.binding.intensityBg2.setSelected(true);
        this.binding.intensityTv2.setSelected(true);
    }

    /**
     * Full redraw: updateVisibility handles visibility and captions, then all six rings and labels
     * are set from values. Use it after replacing values or defaultValues as a whole, since
     * updateValue refreshes only the current item.
     */
    public final void refreshSliders() {
        // updateVisibility already writes the selected item's label. The lines below write all six
        // labels from the same fields, so every label matches values afterwards.
        updateVisibility();
        SkinSliderValues skinSliderValue = this.values;
        // The null check covers only the ring and label updates that follow.
        if (skinSliderValue != null) {
            // Each ring gets its value divided by 100: smoothLevel 80 fills progressStructure to
            // 0.8f, and 0 empties it. All six are set whatever the mode is.
            this.binding.progressStructure.setProgress(((float) skinSliderValue.smoothLevel) / 100.0f);
            this.binding.progressClarity.setProgress(((float) this.values.detailLevel) / 100.0f);
            this.binding.progressSharpen.setProgress(((float) this.values.whitenLevel) / 100.0f);
            this.binding.progressContrast.setProgress(((float) this.values.ruddyLevel) / 100.0f);
            this.binding.progressAmbiance.setProgress(((float) this.values.contrastLevel) / 100.0f);
            this.binding.progressExposure.setProgress(((float) this.values.blurLevel) / 100.0f);
            this.binding.tvStructure.setText(String.valueOf(this.values.smoothLevel));
            this.binding.tvClarity.setText(String.valueOf(this.values.detailLevel));
            this.binding.tvSharpen.setText(String.valueOf(this.values.whitenLevel));
            this.binding.tvContrast.setText(String.valueOf(this.values.ruddyLevel));
            this.binding.tvAmbiance.setText(String.valueOf(this.values.contrastLevel));
            this.binding.tvExposure.setText(String.valueOf(this.values.blurLevel));
        }
    }

    /**
     * Builds a CustomTipDialog on the panel's activity, with the given number as the second
     * argument and a fixed 5 as the third.
     */
    public final CustomTipDialog createPicker(int initialValue) {
        // The dialog is returned without being shown, so the caller decides when to call show().
        CustomTipDialog customTipDialog = new CustomTipDialog(activity, initialValue,5);
        return customTipDialog;
    }

    /**
     * Inflates panel_dehaze_customize into viewGroup, looks up each required child in a fixed
     * order, and builds the binding from the results. Any missing child ends in the
     * NullPointerException at the bottom. On success it then stores activity, root and listener,
     * and wires the ruler and every button. activity and viewGroup must be non-null.
     */
    public DehazePanel(Activity activity, ViewGroup viewGroup, Listener listener) {
        // Inflated with attachToRoot false so that the parent's layout params apply, then added
        // explicitly. The view is therefore already in viewGroup when the lookups below run, and
        // it stays there if one of them fails.
        View view = activity.getLayoutInflater().inflate(R.layout.panel_dehaze_customize, viewGroup, false);
        viewGroup.addView(view);
        // i always holds the id of the lookup in progress. Each step sets it before searching, so
        // when a search returns null, the nested ifs fall through with i naming that child for the
        // exception message.
        int i = R.id.bt_ambiance;
        // findChildViewById searches the inflated tree for the id and returns null when it is
        // absent, which is what each nested if tests.
        RelativeLayout relativeLayout = ViewBindings.findChildViewById(view, R.id.bt_ambiance);
        if (relativeLayout != null) {
            i = R.id.bt_clarity;
            RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(view, R.id.bt_clarity);
            if (relativeLayout2 != null) {
                i = R.id.bt_contrast;
                RelativeLayout relativeLayout3 = ViewBindings.findChildViewById(view, R.id.bt_contrast);
                if (relativeLayout3 != null) {
                    i = R.id.bt_exposure;
                    RelativeLayout relativeLayout4 = ViewBindings.findChildViewById(view, R.id.bt_exposure);
                    if (relativeLayout4 != null) {
                        i = R.id.bt_intensity1;
                        RelativeLayout relativeLayout5 = ViewBindings.findChildViewById(view, R.id.bt_intensity1);
                        if (relativeLayout5 != null) {
                            i = R.id.bt_intensity2;
                            RelativeLayout relativeLayout6 = ViewBindings.findChildViewById(view, R.id.bt_intensity2);
                            if (relativeLayout6 != null) {
                                i = R.id.bt_sharpen;
                                RelativeLayout relativeLayout7 = ViewBindings.findChildViewById(view, R.id.bt_sharpen);
                                if (relativeLayout7 != null) {
                                    i = R.id.bt_structure;
                                    RelativeLayout relativeLayout8 = ViewBindings.findChildViewById(view, R.id.bt_structure);
                                    if (relativeLayout8 != null) {
                                        // close_btn and scroll_view are referenced through the
                                        // com.weltetec.moledetect R class. Those ids still have to
                                        // resolve to children of this layout.
                                        i = com.weltetec.moledetect.R.id.close_btn;
                                        ImageView imageView = ViewBindings.findChildViewById(view, com.weltetec.moledetect.R.id.close_btn);
                                        if (imageView != null) {
                                            i = R.id.intensity_bg_1;
                                            View view2 = ViewBindings.findChildViewById(view, R.id.intensity_bg_1);
                                            if (view2 != null) {
                                                i = R.id.intensity_bg_2;
                                                View view3 = ViewBindings.findChildViewById(view, R.id.intensity_bg_2);
                                                if (view3 != null) {
                                                    i = R.id.intensity_tv_1;
                                                    TextView textView = ViewBindings.findChildViewById(view, R.id.intensity_tv_1);
                                                    if (textView != null) {
                                                        i = R.id.intensity_tv_2;
                                                        TextView textView2 = ViewBindings.findChildViewById(view, R.id.intensity_tv_2);
                                                        if (textView2 != null) {
                                                            i = R.id.iv_ambiance;
                                                            ImageView imageView2 = ViewBindings.findChildViewById(view, R.id.iv_ambiance);
                                                            if (imageView2 != null) {
                                                                i = R.id.iv_ambiance_select;
                                                                ImageView imageView3 = ViewBindings.findChildViewById(view, R.id.iv_ambiance_select);
                                                                if (imageView3 != null) {
                                                                    i = R.id.iv_clarity;
                                                                    ImageView imageView4 = ViewBindings.findChildViewById(view, R.id.iv_clarity);
                                                                    if (imageView4 != null) {
                                                                        i = R.id.iv_clarity_select;
                                                                        ImageView imageView5 = ViewBindings.findChildViewById(view, R.id.iv_clarity_select);
                                                                        if (imageView5 != null) {
                                                                            i = R.id.iv_contrast;
                                                                            ImageView imageView6 = ViewBindings.findChildViewById(view, R.id.iv_contrast);
                                                                            if (imageView6 != null) {
                                                                                i = R.id.iv_contrast_select;
                                                                                ImageView imageView7 = ViewBindings.findChildViewById(view, R.id.iv_contrast_select);
                                                                                if (imageView7 != null) {
                                                                                    i = R.id.iv_exposure;
                                                                                    ImageView imageView8 = ViewBindings.findChildViewById(view, R.id.iv_exposure);
                                                                                    if (imageView8 != null) {
                                                                                        i = R.id.iv_exposure_select;
                                                                                        ImageView imageView9 = ViewBindings.findChildViewById(view, R.id.iv_exposure_select);
                                                                                        if (imageView9 != null) {
                                                                                            i = R.id.iv_item_intensity;
                                                                                            ImageView imageView10 = ViewBindings.findChildViewById(view, R.id.iv_item_intensity);
                                                                                            if (imageView10 != null) {
                                                                                                i = R.id.iv_item_intensity_select;
                                                                                                ImageView imageView11 = ViewBindings.findChildViewById(view, R.id.iv_item_intensity_select);
                                                                                                if (imageView11 != null) {
                                                                                                    i = R.id.iv_sharpen;
                                                                                                    ImageView imageView12 = ViewBindings.findChildViewById(view, R.id.iv_sharpen);
                                                                                                    if (imageView12 != null) {
                                                                                                        i = R.id.iv_sharpen_select;
                                                                                                        ImageView imageView13 = ViewBindings.findChildViewById(view, R.id.iv_sharpen_select);
                                                                                                        if (imageView13 != null) {
                                                                                                            i = R.id.iv_structure;
                                                                                                            ImageView imageView14 = ViewBindings.findChildViewById(view, R.id.iv_structure);
                                                                                                            if (imageView14 != null) {
                                                                                                                i = R.id.iv_structure_select;
                                                                                                                ImageView imageView15 = ViewBindings.findChildViewById(view, R.id.iv_structure_select);
                                                                                                                if (imageView15 != null) {
                                                                                                                    i = R.id.notice_dialog_btn;
                                                                                                                    ImageView imageView16 = ViewBindings.findChildViewById(view, R.id.notice_dialog_btn);
                                                                                                                    if (imageView16 != null) {
                                                                                                                        i = R.id.progress_ambiance;
                                                                                                                        CircleProgressView circleProgressView = ViewBindings.findChildViewById(view, R.id.progress_ambiance);
                                                                                                                        if (circleProgressView != null) {
                                                                                                                            i = R.id.progress_clarity;
                                                                                                                            CircleProgressView circleProgressView2 = ViewBindings.findChildViewById(view, R.id.progress_clarity);
                                                                                                                            if (circleProgressView2 != null) {
                                                                                                                                i = R.id.progress_contrast;
                                                                                                                                CircleProgressView circleProgressView3 = ViewBindings.findChildViewById(view, R.id.progress_contrast);
                                                                                                                                if (circleProgressView3 != null) {
                                                                                                                                    i = R.id.progress_exposure;
                                                                                                                                    CircleProgressView circleProgressView4 = ViewBindings.findChildViewById(view, R.id.progress_exposure);
                                                                                                                                    if (circleProgressView4 != null) {
                                                                                                                                        i = R.id.progress_sharpen;
                                                                                                                                        CircleProgressView circleProgressView5 = ViewBindings.findChildViewById(view, R.id.progress_sharpen);
                                                                                                                                        if (circleProgressView5 != null) {
                                                                                                                                            i = R.id.progress_structure;
                                                                                                                                            CircleProgressView circleProgressView6 = ViewBindings.findChildViewById(view, R.id.progress_structure);
                                                                                                                                            if (circleProgressView6 != null) {
                                                                                                                                                i = R.id.reset_btn;
                                                                                                                                                ImageView imageView17 = ViewBindings.findChildViewById(view, R.id.reset_btn);
                                                                                                                                                if (imageView17 != null) {
                                                                                                                                                    i = R.id.rl_edit;
                                                                                                                                                    RelativeLayout relativeLayout9 = ViewBindings.findChildViewById(view, R.id.rl_edit);
                                                                                                                                                    // Each level guards the next, so a null at any depth
                                                                                                                                                    // skips every remaining lookup and the binding, and
                                                                                                                                                    // goes straight to the throw.
                                                                                                                                                    if (relativeLayout9 != null) {
                                                                                                                                                        i = R.id.rl_intensity;
                                                                                                                                                        RelativeLayout relativeLayout10 = ViewBindings.findChildViewById(view, R.id.rl_intensity);
                                                                                                                                                        if (relativeLayout10 != null) {
                                                                                                                                                            i = R.id.rl_item_intensity;
                                                                                                                                                            RelativeLayout relativeLayout11 = ViewBindings.findChildViewById(view, R.id.rl_item_intensity);
                                                                                                                                                            if (relativeLayout11 != null) {
                                                                                                                                                                i = R.id.rl_seek;
                                                                                                                                                                RelativeLayout relativeLayout12 = ViewBindings.findChildViewById(view, R.id.rl_seek);
                                                                                                                                                                if (relativeLayout12 != null) {
                                                                                                                                                                    i = R.id.rl_top;
                                                                                                                                                                    RelativeLayout relativeLayout13 = ViewBindings.findChildViewById(view, R.id.rl_top);
                                                                                                                                                                    if (relativeLayout13 != null) {
                                                                                                                                                                        i = R.id.scroll_bottom;
                                                                                                                                                                        HorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(view, R.id.scroll_bottom);
                                                                                                                                                                        if (horizontalScrollView != null) {
                                                                                                                                                                            i = com.weltetec.moledetect.R.id.scroll_view;
                                                                                                                                                                            ScrollRulerLayout scrollRulerLayout = ViewBindings.findChildViewById(view, com.weltetec.moledetect.R.id.scroll_view);
                                                                                                                                                                            // This ScrollRulerLayout becomes binding.scrollView;
                                                                                                                                                                            // its selection callback, range and starting item
                                                                                                                                                                            // are set only after the binding exists.
                                                                                                                                                                            if (scrollRulerLayout != null) {
                                                                                                                                                                                i = R.id.tv_ambiance;
                                                                                                                                                                                TextView textView3 = ViewBindings.findChildViewById(view, R.id.tv_ambiance);
                                                                                                                                                                                if (textView3 != null) {
                                                                                                                                                                                    i = R.id.tv_clarity;
                                                                                                                                                                                    TextView textView4 = ViewBindings.findChildViewById(view, R.id.tv_clarity);
                                                                                                                                                                                    if (textView4 != null) {
                                                                                                                                                                                        i = R.id.tv_contrast;
                                                                                                                                                                                        TextView textView5 = ViewBindings.findChildViewById(view, R.id.tv_contrast);
                                                                                                                                                                                        if (textView5 != null) {
                                                                                                                                                                                            i = R.id.tv_exposure;
                                                                                                                                                                                            TextView textView6 = ViewBindings.findChildViewById(view, R.id.tv_exposure);
                                                                                                                                                                                            if (textView6 != null) {
                                                                                                                                                                                                i = R.id.tv_mode;
                                                                                                                                                                                                TextView textView7 = ViewBindings.findChildViewById(view, R.id.tv_mode);
                                                                                                                                                                                                if (textView7 != null) {
                                                                                                                                                                                                    i = R.id.tv_sharpen;
                                                                                                                                                                                                    TextView textView8 = ViewBindings.findChildViewById(view, R.id.tv_sharpen);
                                                                                                                                                                                                    if (textView8 != null) {
                                                                                                                                                                                                        i = R.id.tv_structure;
                                                                                                                                                                                                        TextView textView9 = ViewBindings.findChildViewById(view, R.id.tv_structure);
                                                                                                                                                                                                        // All lookups have succeeded, so from here on the
                                                                                                                                                                                                        // constructor cannot reach the throw.
                                                                                                                                                                                                        if (textView9 != null) {
                                                                                                                                                                                                            // The root is cast without a check, so the layout's
                                                                                                                                                                                                            // top element must be a RelativeLayout, or this
                                                                                                                                                                                                            // throws ClassCastException.
                                                                                                                                                                                                            RelativeLayout relativeLayout14 = (RelativeLayout) view;
                                                                                                                                                                                                            // Only some of the found views are passed on.
                                                                                                                                                                                                            // iv_item_intensity, the select icons other than
                                                                                                                                                                                                            // iv_item_intensity_select, rl_edit, rl_top and
                                                                                                                                                                                                            // scroll_bottom must exist but are not kept. Many
                                                                                                                                                                                                            // arguments share a type, so the order must match
                                                                                                                                                                                                            // the binding constructor; a swap would still
                                                                                                                                                                                                            // compile.
                                                                                                                                                                                                            this.binding = new PanelDehazeCustomizeBinding(relativeLayout14, relativeLayout, relativeLayout2, relativeLayout3, relativeLayout4, relativeLayout5, relativeLayout6, relativeLayout7, relativeLayout8, imageView, view2, view3, textView, textView2, imageView2, imageView4, imageView6, imageView8, imageView11, imageView12, imageView14, imageView16, circleProgressView, circleProgressView2, circleProgressView3, circleProgressView4, circleProgressView5, circleProgressView6, imageView17, relativeLayout10, relativeLayout11, relativeLayout12, scrollRulerLayout, textView3, textView4, textView5, textView6, textView7, textView8, textView9);

                                                                                                                                                                                                            this.activity = activity;
                                                                                                                                                                                                            this.root = relativeLayout14;
                                                                                                                                                                                                            // Setting any click listener makes the root
                                                                                                                                                                                                            // clickable, so taps on empty areas of the panel are
                                                                                                                                                                                                            // handled by this listener instead of reaching views
                                                                                                                                                                                                            // underneath.
                                                                                                                                                                                                            relativeLayout14.setOnClickListener(ActivityClickListener.INSTANCE_6);

                                                                                                                                                                                                            // Stored here but not called during construction;
                                                                                                                                                                                                            // only updateValue uses it, through a cast.
                                                                                                                                                                                                            this.listener = listener;
                                                                                                                                                                                                            // The ruler's selection callback is a
                                                                                                                                                                                                            // MultiCallbackAdapter bound to this panel with the
                                                                                                                                                                                                            // number 18. It is registered before the range and
                                                                                                                                                                                                            // starting item are set.
                                                                                                                                                                                                            this.binding.scrollView.setScrollSelected(new MultiCallbackAdapter(this,18));
                                                                                                                                                                                                            // 0 to 100 matches the divide by 100 used for every
                                                                                                                                                                                                            // ring, so the ruler at its maximum fills a ring
                                                                                                                                                                                                            // completely.
                                                                                                                                                                                                            this.binding.scrollView.setRange(0, 100);
                                                                                                                                                                                                            // Starts the ruler at "0". The ruler is positioned
                                                                                                                                                                                                            // by string, the same form updateVisibility uses
                                                                                                                                                                                                            // when switching modes.
                                                                                                                                                                                                            this.binding.scrollView.setCurrentItem(String.valueOf(0));
                                                                                                                                                                                                            // Only the intensity buttons are drawn here, from
                                                                                                                                                                                                            // tab's starting value of 1. The rest of the
                                                                                                                                                                                                            // visibility stays as the layout defines it until
                                                                                                                                                                                                            // updateVisibility or refreshSliders runs.
                                                                                                                                                                                                            updateModeButtons();
                                                                                                                                                                                                            // Buttons share a few listener classes, and the
                                                                                                                                                                                                            // class together with the number passed in decides
                                                                                                                                                                                                            // what a click does. Moving a button to another
                                                                                                                                                                                                            // class or number changes its action, even where the
                                                                                                                                                                                                            // numbers look alike.
                                                                                                                                                                                                            this.binding.rlItemIntensity.setOnClickListener(new DeHazeActionClickListener(this, 0));
                                                                                                                                                                                                            this.binding.btStructure.setOnClickListener(new ModeClickListener4(this, 0));
                                                                                                                                                                                                            this.binding.btClarity.setOnClickListener(new DeHazeAnimClickListener(this, 0));
                                                                                                                                                                                                            this.binding.btSharpen.setOnClickListener(new DeHazeActionClickListener(this, 1));
                                                                                                                                                                                                            this.binding.btContrast.setOnClickListener(new DeHazeMenuClickListener(this, 1));
                                                                                                                                                                                                            this.binding.btAmbiance.setOnClickListener(new DeHazeClickListener(this, 1));
                                                                                                                                                                                                            this.binding.btExposure.setOnClickListener(new ModeClickListener4(this, 1));
                                                                                                                                                                                                            // The close, reset and notice buttons follow the
                                                                                                                                                                                                            // same class-and-number scheme as the item buttons.
                                                                                                                                                                                                            this.binding.closeBtn.setOnClickListener(new DeHazeAnimClickListener(this, 1));
                                                                                                                                                                                                            this.binding.resetBtn.setOnClickListener(new DeHazeActionClickListener(this, 2));
                                                                                                                                                                                                            this.binding.noticeDialogBtn.setOnClickListener(new DeHazeMenuClickListener(this, 2));
                                                                                                                                                                                                            // The two intensity buttons use the number 0 with
                                                                                                                                                                                                            // two different classes.
                                                                                                                                                                                                            this.binding.btIntensity1.setOnClickListener(new DeHazeMenuClickListener(this, 0));
                                                                                                                                                                                                            this.binding.btIntensity2.setOnClickListener(new DeHazeClickListener(this, 0));
                                                                                                                                                                                                            // Success returns here, so the throw below is
                                                                                                                                                                                                            // reached only after a failed lookup.
                                                                                                                                                                                                            return;
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message names the missing child through i.
        // For example, a layout without iv_sharpen reports that id's full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Declares no methods. updateValue casts the stored instance to DeHazeStrengthListener, so
     * other implementations fail there with ClassCastException.
     */
    public interface Listener {
    }
}
