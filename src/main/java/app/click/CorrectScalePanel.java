/*
 * Builds and drives a slide-up panel for straightening an image by whole degrees. The constructor
 * inflates the panel into the given container and binds every required child view. It then sets a
 * ruler to the −45..45 range at the starting degree and wires the buttons and ruler to listener
 * objects that each receive this panel. show and hide slide the panel vertically by 230 dp over
 * 300 ms and record the state in expanded. setDegree keeps the degree label and ruler position in
 * step.
 */
package app.click;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.listeners.ClickHandler;
import app.listeners.DevToolClickListener;
import app.listeners.ViewClickDispatcher;
import app.listeners.ViewClickDispatcher2;

import app.util.ScreenUtils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.databinding.PanelCorrectScaleBinding;
import com.velnoza.enhancefox.view.ruler.ScrollRulerLayout;

public final class CorrectScalePanel {
    public ScaleListener listener;

    public ViewGroup container;

    public PanelCorrectScaleBinding binding;
    /**
     * True after show and false after hide; hide never changes visibility, so a hidden panel stays
     * VISIBLE but is translated 230 dp down.
     */
    public boolean expanded;
    public RelativeLayout panelLayout;

    public int degree = 0;
    /**
     * Degree shown on the label and ruler at construction; later changes go through setDegree and
     * are not written back here.
     */
    public int initialDegree;

    public CorrectScalePanel(Activity context, ViewGroup container, ScaleListener scaleListener, int i) {
        this.initialDegree = i;
        this.container = container;
        this.listener = scaleListener;
        LayoutInflater inflater = context.getLayoutInflater();
        ViewGroup container2 = this.container;
        // attachToRoot is false and the view is added by hand on the next line, so inflate returns
        // the panel root itself rather than the container, which the RelativeLayout casts below
        // rely on.
        View rootView2 = inflater.inflate(R.layout.panel_correct_scale, container2, false);
        container2.addView(rootView2);
        // id always holds the ID of the view currently being looked up, so when any lookup returns
        // null the exception at the end names that exact view.
        int id = R.id.btn_cancel;
        ImageView btn_cancel = ViewBindings.findChildViewById(rootView2, R.id.btn_cancel);
        if (btn_cancel != null) {
            id = R.id.btn_scale_hor;
            ImageView btn_scale_hor = ViewBindings.findChildViewById(rootView2, R.id.btn_scale_hor);
            if (btn_scale_hor != null) {
                id = R.id.btn_scale_reset;
                ImageView btn_scale_reset = ViewBindings.findChildViewById(rootView2, R.id.btn_scale_reset);
                if (btn_scale_reset != null) {
                    id = R.id.btn_scale_rotate;
                    ImageView btn_scale_rotate = ViewBindings.findChildViewById(rootView2, R.id.btn_scale_rotate);
                    if (btn_scale_rotate != null) {
                        id = R.id.btn_scale_ver;
                        ImageView btn_scale_ver = ViewBindings.findChildViewById(rootView2, R.id.btn_scale_ver);
                        if (btn_scale_ver != null) {
                            id = R.id.rl_seek;
                            RelativeLayout rl_seek = ViewBindings.findChildViewById(rootView2, R.id.rl_seek);
                            if (rl_seek != null) {
                                id = R.id.rl_top;
                                RelativeLayout rl_top = ViewBindings.findChildViewById(rootView2, R.id.rl_top);
                                if (rl_top != null) {
                                    id = com.weltetec.moledetect.R.id.scroll_view;
                                    ScrollRulerLayout scroll_view = ViewBindings.findChildViewById(rootView2, com.weltetec.moledetect.R.id.scroll_view);
                                    if (scroll_view != null) {
                                        id = R.id.tv_degree;
                                        TextView tv_degree = ViewBindings.findChildViewById(rootView2, R.id.tv_degree);
                                        if (tv_degree != null) {
                                            // rl_seek and rl_top are only checked for presence;
                                            // the binding takes the root and the other seven
                                            // views.
                                            PanelCorrectScaleBinding binding = new PanelCorrectScaleBinding((RelativeLayout) rootView2, btn_cancel, btn_scale_hor, btn_scale_reset, btn_scale_rotate, btn_scale_ver, scroll_view, tv_degree);
                                            this.binding = binding;
                                            this.panelLayout = (RelativeLayout) rootView2;
                                            RelativeLayout relativeLayout = this.panelLayout;
                                            DeferredCallRunnable runnable = new DeferredCallRunnable(this);
                                            // post queues the runnable on the view's message
                                            // queue, so it runs after this constructor has
                                            // returned, not during it.
                                            relativeLayout.post(runnable);
                                            // The label and ruler item below use the same format
                                            // as setDegree, e.g. an initialDegree of 10 gives the
                                            // text " 10°" and ruler item "10".
                                            binding.scrollView.setRange(-45, 45);
                                            this.binding.tvDegree.setText(android.support.v4.media.TextHelpers.startBuilder(" ").append(this.initialDegree).append('°').toString());
                                            this.binding.scrollView.setCurrentItem(String.valueOf(this.initialDegree));
                                            this.binding.scrollView.setScrollSelected(new ScaleCorrectInputListener(this));
                                            this.binding.scrollView.setTouchCallback(new RulerCallbackAdapter(this));
                                            PanelCorrectScaleBinding binding_1 = this.binding;
                                            // CloseClick and the other listener classes below take
                                            // this panel plus an int; CloseClick is reused with 0
                                            // for cancel and 1 for the vertical button.
                                            binding_1.btnCancel.setOnClickListener(new CloseClick(this, 0));
                                            RelativeLayout panelLayout = this.panelLayout;
                                            View.OnClickListener rootClickListener = DevToolClickListener.unused8;
                                            // The root itself also gets a click listener, a shared
                                            // static instance rather than one built for this
                                            // panel.
                                            panelLayout.setOnClickListener(rootClickListener);
                                            binding_1.btnScaleReset.setOnClickListener(new ViewClickDispatcher2(this, 29));
                                            binding_1.btnScaleRotate.setOnClickListener(new ClickHandler(this, 26));
                                            binding_1.btnScaleHor.setOnClickListener(new ViewClickDispatcher(this, 29));
                                            binding_1.btnScaleVer.setOnClickListener(new CloseClick(this, 1));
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
        // Reached only when a lookup failed; getResourceName turns the last stored id into its
        // resource name for the message.
        String resourceName = rootView2.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Slides the panel from its resting offset of 0 to 230 dp below it over 300 ms;
     * ScreenUtils.dpToPx converts the distance for the current screen density.
     */
    public void hide() {
        this.expanded = false;
        float[] fArr = new float[2];
        fArr[0] = 0.0f;
        fArr[1] = ScreenUtils.dpToPx(230.0f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.panelLayout, View.TRANSLATION_Y, fArr);
        if (animator != null) {
            animator.setDuration(300);
            animator.start();
        }
        return;
    }

    /**
     * Writes i with a leading space and degree sign, e.g. -12 gives " -12°", and moves the ruler
     * to item "-12". Nothing clamps i here, so it is expected within the −45..45 ruler range.
     */
    public void setDegree(int i) {
        this.binding.tvDegree.setText(" " + i + '°');
        this.binding.scrollView.setCurrentItem(String.valueOf(i));
    }

    /**
     * Visibility is set before animating; the panel starts 230 dp down and ends at offset 0,
     * exactly reversing hide.
     */
    public void show() {
        this.expanded = true;
        this.panelLayout.setVisibility(View.VISIBLE);
        float[] fArr = new float[2];
        fArr[0] = ScreenUtils.dpToPx(230.0f);
        fArr[1] = 0.0f;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.panelLayout, View.TRANSLATION_Y, fArr);
        if (animator != null) {
            animator.setDuration(300);
            animator.start();
        }
        return;
    }

    /**
     * Events a user of the panel handles; the instance passed to the constructor is stored in
     * listener.
     */
    public static interface ScaleListener {
        void onCancel();

        void onConfirm();

        void onFlipHorizontal();

        void onDegreeChanged(int i);

        void onHorizontalScaleChanged(int i);

        void onVerticalScaleChanged(int i);

        void onClose();

        void reset();
    }
}
