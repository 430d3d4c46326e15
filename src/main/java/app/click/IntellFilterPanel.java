/*
 * Bottom panel for picking a filter and its strength, built on a hand-made view binding. The
 * constructor inflates and checks the layout in initView, disables the strength bar and starts a
 * background task with a PanelCallbackImpl for this panel. c() slides the panel up and a() slides
 * it down, with the static isShowing following both. b(filter, strength) shows a chosen filter's
 * strength, enables the bar and moves the list's selection and scroll to that filter.
 */
package app.click;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.listeners.TaskRunnable3;

import display.ScreenUtils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.adapter.IntellFilterAdapter;
import com.velnoza.enhancefox.adapter.IntellFilterKindsAdapter;
import com.velnoza.enhancefox.adapter.TopSmoothScroller;
import com.velnoza.enhancefox.bean.IntellFilter;
import com.velnoza.enhancefox.bean.IntellFilterKind;
import com.velnoza.enhancefox.databinding.PanelIntellectFilterBinding;

import java.util.ArrayList;
import java.util.List;

import app.util3.ThreadUtil;

public final class IntellFilterPanel {
    /**
     * Static, so it is shared by every instance and reflects whichever panel last ran a() or c().
     */
    public static boolean isShowing = false;
    public IntellFilterAdapter filterAdapter;
    public IntellFilterKindsAdapter kindsAdapter;
    public IntellFilterPanelListener listener;
    public Activity activity;
    public ViewGroup parent;
    public PanelIntellectFilterBinding binding;
    public RelativeLayout panelLayout;
    public TopSmoothScroller scroller;
    public int[] filterIndexes;
    public IntellFilter selectedFilter;
    public List<IntellFilter> filters = new ArrayList<>();
    public List<IntellFilterKind> filterKinds = new ArrayList<>();

    public interface IntellFilterPanelListener {
        void onRestore();

        void onIntensityChanged(int i);

        void onFilterSelected(IntellFilter intellFilter);

        void onClose();
    }

    /**
     * initView must run first, because binding and panelLayout, which every later line uses, are
     * only set there.
     */
    public IntellFilterPanel(Activity activity, ViewGroup parent, IntellFilterPanelListener listener) {
        this.listener = listener;
        this.parent = parent;
        this.activity = activity;
        initView(activity.getLayoutInflater());
        scroller = new TopSmoothScroller(activity);

        // Stays disabled until b() gives it a strength.
        binding.intensitySeekBar.setEnabled(false);

        PanelCallbackImpl filterTabsController = new PanelCallbackImpl(this);


        ThreadUtil.execute(new TaskRunnable3(filterTabsController, 16));

        binding.intensitySeekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));

        binding.image.setOnClickListener(new CloseClickListener2(this));

        panelLayout.setOnClickListener(new EmptyClickListener());
    }



    /**
     * Builds the binding by hand and throws as soon as a required child is absent.
     */
    private void initView(LayoutInflater inflater) {
        // Inflating against the parent without attaching gives the view layout params from the
        // parent before it is added.
        View view = inflater.inflate(R.layout.panel_intellect_filter, this.parent, false);
        this.parent.addView(view);
        // id of the view that is checked next, reported if it is missing
        int missingId = R.id.btn_cancel;
        ImageView cancelButton = ViewBindings.findChildViewById(view, R.id.btn_cancel);
        if (cancelButton != null) {
            missingId = R.id.recycler_filter;
            RecyclerView filterRecycler = ViewBindings.findChildViewById(view, R.id.recycler_filter);
            if (filterRecycler != null) {
                missingId = R.id.recycler_filter_kind;
                RecyclerView kindRecycler = ViewBindings.findChildViewById(view, R.id.recycler_filter_kind);
                if (kindRecycler != null) {
                    missingId = R.id.rl_medium;
                    // rl_medium and rl_top only have to exist; they are not kept in the binding.
                    if (ViewBindings.findChildViewById(view, R.id.rl_medium) != null) {
                        missingId = R.id.rl_top;
                        if (ViewBindings.findChildViewById(view, R.id.rl_top) != null) {
                            missingId = R.id.seekbar_strength;
                            SeekBar seekBar = ViewBindings.findChildViewById(view, R.id.seekbar_strength);
                            if (seekBar != null) {
                                missingId = R.id.tv_filter_intensity;
                                TextView intensityText = ViewBindings.findChildViewById(view, R.id.tv_filter_intensity);
                                if (intensityText != null) {
                                    RelativeLayout layout = (RelativeLayout) view;
                                    this.binding = new PanelIntellectFilterBinding(layout, cancelButton, filterRecycler,
                                            kindRecycler, seekBar, intensityText);
                                    this.panelLayout = layout;
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; missingId then names the first absent view, for
        // example R.id.rl_top when every view before it was found.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * a() slides the panel 230 dp down from its laid-out place over 300 ms; isShowing is cleared
     * at once and the panel stays VISIBLE.
     */
    public final void a() {
        isShowing = false;

        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.panelLayout, View.TRANSLATION_Y, new float[]{0.0f, ScreenUtils.dp2px(230.0f)});
        if (ofFloat == null) {
            return;
        }
        ofFloat.setDuration(300L);
        ofFloat.start();
    }

    /**
     * b() takes strength as a fraction, shows it as a whole number in the text and the bar, tints
     * the bar, and moves the selection to the filter with the same name.
     */
    public final void b(IntellFilter filter, float strength) {
        // The cast truncates: 0.456 becomes 45, and 1.0 becomes 100.
        int intStrength = (int) (strength * 100.0f);
        this.binding.titleText.setText(String.valueOf(intStrength));
        this.binding.intensitySeekBar.setProgress(intStrength);
        LayerDrawable progressLayer = (LayerDrawable) this.binding.intensitySeekBar.getProgressDrawable();
        // The thumb and layer 2 of the progress drawable get the same fixed color, drawn over
        // their own colors with SRC_ATOP.
        this.binding.intensitySeekBar.getThumb().setColorFilter(Color.parseColor("#007CFF"), PorterDuff.Mode.SRC_ATOP);
        progressLayer.getDrawable(2).setColorFilter(Color.parseColor("#007CFF"), PorterDuff.Mode.SRC_ATOP);

        this.binding.intensitySeekBar.setEnabled(true);

        if (this.filters != null) {
            for (int i = 0; i < this.filters.size(); i++) {
                // Filters are matched by name, and a match at position 0 changes neither the
                // scroll nor the selection.
                if (filter.name.equals(this.filters.get(i).name) && i != 0) {
                    this.scroller.setTargetPosition(i);
                    this.binding.filterList.getLayoutManager().startSmoothScroll(this.scroller);
                    // The previous selection's flag is cleared, then slot i is set.
                    this.filterAdapter.selectedFlags[this.filterAdapter.selectedPosition] = 0;
                    this.filterAdapter.notifyItemChanged(this.filterAdapter.selectedPosition);
                    // Slot 0 is cleared even when it was not the previous selection, and every
                    // slot touched is notified so the list redraws it.
                    this.filterAdapter.selectedFlags[0] = 0;
                    this.filterAdapter.selectedFlags[i] = 1;
                    this.filterAdapter.notifyItemChanged(0);
                    this.filterAdapter.notifyItemChanged(i);
                    this.filterAdapter.selectedPosition = i;
                }
            }
        }
    }

    /**
     * c() makes the panel visible and slides it from 230 dp below up to its laid-out position over
     * 300 ms.
     */
    public final void c() {
        isShowing = true;
        this.panelLayout.setVisibility(View.VISIBLE);
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.panelLayout, View.TRANSLATION_Y, new float[]{ScreenUtils.dp2px(230.0f), 0.0f});
        if (ofFloat == null) {
            return;
        }
        ofFloat.setDuration(300L);
        ofFloat.start();
    }
}
