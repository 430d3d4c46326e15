/*
 * Full-screen dialog built in code as a stack of overlaid views in one RelativeLayout, kept in a
 * Binding so that listeners and timers can show and hide them. Children added later draw on top,
 * so the order in createView sets the layering, with the hint card last. The start button and the
 * mask are wired to GuideClickListener2 with codes 0 and 1, the back icon to DialogClickHandler,
 * and the cancel text dismisses. startTimer and showResult share currentResult, and dismiss sets
 * stopped and cancels the timer and the animator so that no late callback changes the views.
 */
package app.dialog2;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.bean.album.PhotoCutResult;
import com.velnoza.enhancefox.view.CircleProgressView;
import com.velnoza.enhancefox.view.album.PhotoRectView;

import java.util.List;

/**
 * The scan teaching guide: a hint whose start button (GuideClickListener2 mode 0) dims the camera
 * and bobs a hand over it; a tap on the dimmed camera (mode 1) takes the demo shot: a flash, then
 * the progress ring for two seconds (ProgressCountDownTimer), then the cut photo over the shot and,
 * a moment later, its enhanced result. Mode 7 is the guide without the teaching step.
 */
public class GuideDialog extends LoadingDialog2 {

    /** Time the cut photo shows before its enhanced result replaces it. */
    private static final long RESULT_DELAY_MS = 1000L;

    /** The views of the guide. */
    public static final class Binding {
        public View frameView;
        public RelativeLayout resultOverlay;
        public RelativeLayout cropArea;
        public ImageView photoView;
        public PhotoRectView resultPicker;
        public View loadingView;
        public ImageView cutoutView;
        public ImageView cutoutMaskView;
        public View maskView;
        public ImageView handView;
        public View flashView;
        public ProgressBar spinner;
        public CircleProgressView progressRing;
        public TextView tipView;
        public View bottomView;
        public TextView skipView;
        public ImageView backView;
        public LinearLayout hintView;
    }

    public final Activity activity;
    public final int mode;
    public final Binding binding = new Binding();
    public final Bitmap cropBitmap;
    public final List<PhotoCutResult> resultList;
    /** Set once there is a shot to take; taps on the camera are ignored before. */
    public boolean ready;
    public boolean stopped;
    public ObjectAnimator animator;
    public CountDownTimer timer;
    public int resultIndex;
    public PhotoCutResult currentResult;

    public GuideDialog(Activity activity, int mode, Bitmap cropBitmap, List<PhotoCutResult> resultList) {
        super(activity);
        this.activity = activity;
        this.mode = mode;
        this.cropBitmap = cropBitmap;
        this.resultList = resultList;
        // ready starts true exactly when a crop bitmap is passed; with null it stays false until
        // something else sets it.
        this.ready = cropBitmap != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every overlay is match-parent, so the window is stretched to fill the screen after
        // super.onCreate has set it up.
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public View createView() {
        // The order of the add calls below is the drawing order: each child covers the ones added
        // before it.
        RelativeLayout root = new RelativeLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        int match = ViewGroup.LayoutParams.MATCH_PARENT;
        Binding b = binding;
        // A rule of -1 adds no placement rule, so the view sits at the parent's top-left and,
        // being match-parent, fills it.
        b.frameView = add(root, new View(context), match, match, -1);
        b.resultOverlay = add(root, new RelativeLayout(context), match, match, -1);
        // Kept in the layout but invisible, so it holds its size until the result is ready to
        // show.
        b.resultOverlay.setVisibility(View.INVISIBLE);
        b.cropArea = add(b.resultOverlay, new RelativeLayout(context), match, match, RelativeLayout.CENTER_IN_PARENT);
        b.photoView = add(b.cropArea, new ImageView(context), match, match, -1);
        b.photoView.setScaleType(ImageView.ScaleType.FIT_XY);
        b.resultPicker = add(b.cropArea, new PhotoRectView(context, null), match, match, -1);
        b.loadingView = add(root, new ProgressBar(context), wrap, wrap, RelativeLayout.CENTER_IN_PARENT);
        b.loadingView.setVisibility(View.INVISIBLE);
        b.cutoutView = add(root, new ImageView(context), wrap, wrap, -1);
        b.cutoutView.setScaleType(ImageView.ScaleType.FIT_XY);
        b.cutoutView.setVisibility(View.INVISIBLE);
        b.cutoutMaskView = add(root, new ImageView(context), wrap, wrap, -1);
        b.maskView = add(root, new View(context), match, match, -1);
        // Black at alpha 0x99 (153 of 255, about 60%) dims everything beneath while leaving it
        // visible.
        b.maskView.setBackgroundColor(0x99000000);
        b.maskView.setVisibility(View.INVISIBLE);
        // No image is set here; the hand's drawable and animation are applied elsewhere.
        b.handView = add(root, new ImageView(context), wrap, wrap, RelativeLayout.CENTER_IN_PARENT);
        b.flashView = add(root, new View(context), match, match, -1);
        b.flashView.setBackgroundColor(0xFFFFFFFF);
        b.flashView.setVisibility(View.INVISIBLE);
        b.spinner = add(root, new ProgressBar(context), wrap, wrap, RelativeLayout.CENTER_IN_PARENT);
        b.spinner.setVisibility(View.INVISIBLE);
        // 64 dp turned into pixels, e.g. density 2.0 gives 128 px; the same size sets the bottom
        // bar's height.
        int ring = Math.round(64 * context.getResources().getDisplayMetrics().density);
        b.progressRing = add(root, new CircleProgressView(context, null), ring, ring, RelativeLayout.CENTER_IN_PARENT);
        b.tipView = add(root, new TextView(context), wrap, wrap, RelativeLayout.CENTER_HORIZONTAL);
        b.tipView.setText(R.string.scan_course_tips_1);
        b.tipView.setTextColor(0xFFFFFFFF);
        b.tipView.setVisibility(View.INVISIBLE);
        b.bottomView = add(root, new View(context), match, ring, RelativeLayout.ALIGN_PARENT_BOTTOM);
        b.bottomView.setVisibility(View.INVISIBLE);
        b.backView = add(root, new ImageView(context), wrap, wrap, RelativeLayout.ALIGN_PARENT_START);
        b.backView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        b.skipView = add(root, new TextView(context), wrap, wrap, RelativeLayout.ALIGN_PARENT_END);
        b.skipView.setText(R.string.cancel);
        b.skipView.setTextColor(0xFFFFFFFF);
        // Added last, so it draws over every other view and takes taps before the mask.
        b.hintView = add(root, new LinearLayout(context), match, wrap, RelativeLayout.CENTER_IN_PARENT);
        b.hintView.setOrientation(LinearLayout.VERTICAL);
        b.hintView.setGravity(Gravity.CENTER);
        b.hintView.setBackgroundColor(0xFFFFFFFF);
        TextView hint = new TextView(context);
        hint.setText(R.string.scan_activity_hint_tap);
        b.hintView.addView(hint);
        TextView start = new TextView(context);
        start.setText(R.string.scan_start);
        // Wired here rather than in bindListeners because the start button is a local and is not
        // kept in Binding.
        start.setOnClickListener(new GuideClickListener2(this, 0));
        b.hintView.addView(start);
        return root;
    }

    /**
     * Every parent passed in is a RelativeLayout, so RelativeLayout.LayoutParams suit it. Rules
     * below zero are skipped, which relies on RelativeLayout's rule constants being zero or more.
     */
    private static <V extends View> V add(ViewGroup parent, V view, int width, int height, int rule) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        if (rule >= 0) {
            lp.addRule(rule);
        }
        parent.addView(view, lp);
        return view;
    }

    @Override
    public void bindListeners() {
        // The mask starts INVISIBLE, and an invisible view gets no touches, so this mode-1 tap
        // only works once the mask is shown.
        binding.maskView.setOnClickListener(new GuideClickListener2(this, 1));
        binding.backView.setOnClickListener(new DialogClickHandler(this, 0));
        binding.skipView.setOnClickListener(v -> dismiss());
    }

    /** Shows a result's enhanced photo in place of its cut photo. */
    public void showResult(PhotoCutResult result) {
        currentResult = result;
        // The result's right bitmap is the one shown; cutoutView was hidden in createView and is
        // revealed here.
        binding.cutoutView.setImageBitmap(result.right);
        binding.cutoutView.setVisibility(View.VISIBLE);
    }

    /** After a moment shows the current result's enhanced photo, unless the guide has stopped. */
    public void startTimer() {
        // With the interval equal to the length, the timer is a single delay of RESULT_DELAY_MS,
        // and onTick has nothing to do.
        timer = new CountDownTimer(RESULT_DELAY_MS, RESULT_DELAY_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Cleared first so that dismiss does not try to cancel a timer that has already
                // finished.
                timer = null;
                // Skips the update once the guide has stopped, and does nothing when there is no
                // current result.
                if (!stopped && currentResult != null) {
                    showResult(currentResult);
                }
            }
        }.start();
    }

    @Override
    public void dismiss() {
        // Set before cancelling anything so that any code checking stopped, including onFinish,
        // does nothing from now on.
        stopped = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (animator != null) {
            // Stops the hand animation so it does not keep running on views that are going away.
            animator.cancel();
        }
        // The base dismiss runs last, after the timer and the animator are stopped.
        super.dismiss();
    }
}
