package app.dialog2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.velnoza.enhancefox.bean.album.PhotoCutResult;
import com.velnoza.enhancefox.view.ScanNoticeVideoView;
import com.velnoza.enhancefox.view.ScanNoticeView;

import java.util.ArrayList;
import java.util.List;

import app.click.ViewClickListener;
import app.util3.ThreadUtil;
import app.video.export.TaskRunnable;

/**
 * The scan tutorial shown on the first visit of the scan screen: the tutorial video first (skip
 * closes it), then the notice with its tips over a demo cut. Start runs the cut on the demo photo:
 * the progress shows, then each cut photo (left) and its enhanced result (right) in turn. Back
 * leaves the scan screen. The demo photos (results, coverBitmap) are decoded off the main thread
 * and loaded is set once they are in.
 */
public class PhotoCutDialog extends LoadingDialog2 {

    /** Time each step of the demo cut stays on screen. */
    private static final long STEP_MS = 1200L;

    /** The views of the dialog. */
    public static final class Binding {
        public ScanNoticeVideoView video;
        public ScanNoticeView content;
        public ProgressBar progressView;
        public ImageView cutView;
        public ImageView resultView;
    }

    public final Activity activity;
    public final Binding binding = new Binding();
    public final List<PhotoCutResult> results = new ArrayList<>();
    public volatile Bitmap coverBitmap;
    public volatile boolean loaded;
    /** Stage of the tutorial; skipping jumps to 7. */
    public int stage;
    /** Index in results of the step the demo cut is showing. */
    public int step;
    public boolean processing;

    private final Runnable nextStep = this::showStep;

    public PhotoCutDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        ThreadUtil.runInBackground(new TaskRunnable(this, 8));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public View createView() {
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout cutArea = new LinearLayout(context);
        cutArea.setOrientation(LinearLayout.VERTICAL);
        cutArea.setGravity(Gravity.CENTER);
        binding.cutView = new ImageView(context);
        binding.resultView = new ImageView(context);
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        cutArea.addView(binding.cutView, half);
        cutArea.addView(binding.resultView, new LinearLayout.LayoutParams(half));
        root.addView(cutArea, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        binding.progressView = new ProgressBar(context);
        binding.progressView.setVisibility(View.GONE);
        root.addView(binding.progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        binding.content = new ScanNoticeView(context, null);
        root.addView(binding.content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The video view hides itself when video is off; the notice is then shown at once.
        binding.video = new ScanNoticeVideoView(context, null);
        root.addView(binding.video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void bindListeners() {
        binding.video.btnBack.setOnClickListener(new GuideClickListener(this, 1));
        binding.video.btnSkip.setOnClickListener(new ActionClickListener(this, 1));
        binding.content.btnBack.setOnClickListener(new ActionClickListener(this, 0));
        binding.content.btnSkip.setOnClickListener(new GuideClickListener(this, 0));
        // Any type past ViewClickListener's last case starts the cut.
        binding.content.btnStart.setOnClickListener(new ViewClickListener(this, 29));
        if (coverBitmap != null) {
            binding.cutView.setImageBitmap(coverBitmap);
        }
    }

    /** Stops the tutorial video and uncovers the notice under it. */
    public void closeVideo() {
        binding.video.skipTimer.cancel();
        binding.video.videoView.releasePlayer(null);
        binding.video.setVisibility(View.GONE);
    }

    /** Runs the demo cut from step, with the progress showing until the first step is ready. */
    public void startCut() {
        binding.content.removeCallbacks(nextStep);
        binding.content.postDelayed(nextStep, STEP_MS);
    }

    /**
     * Shows the cut photo and its result for the current step and schedules the next; the cut is
     * over after the last result. Until the demo photos are loaded it waits another step.
     */
    private void showStep() {
        if (!isShowing()) {
            return;
        }
        if (!loaded) {
            binding.content.postDelayed(nextStep, STEP_MS);
            return;
        }
        if (step >= results.size()) {
            processing = false;
            return;
        }
        PhotoCutResult result = results.get(step);
        binding.progressView.setVisibility(View.GONE);
        binding.cutView.setImageBitmap(result.left);
        binding.cutView.setVisibility(View.VISIBLE);
        binding.resultView.setImageBitmap(result.right);
        binding.resultView.setVisibility(View.VISIBLE);
        step++;
        binding.content.postDelayed(nextStep, STEP_MS);
    }

    @Override
    public void dismiss() {
        if (binding.content != null) {
            binding.content.removeCallbacks(nextStep);
        }
        super.dismiss();
    }
}
