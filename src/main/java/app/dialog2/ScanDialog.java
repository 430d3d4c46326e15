/*
 * Builds a five-star rating dialog on the message view, where each star cell stacks a selectable
 * star under a lit overlay. After show, five delayed tasks drive the opening animation through
 * showStep and its sibling methods, touching only the overlays and score. A tap on a star calls
 * setScore, which selects the stars, sets the rate label and enables rate. Both buttons copy score
 * into rating and starRating before handing the click on, so whatever the delegates read matches
 * the stars.
 */
package app.dialog2;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnoza.enhancefox.R;

import java.util.ArrayList;
import java.util.List;

import app.click.ViewClickListener;
import app.click2.ViewActionClickListener;
import app.listeners.TaskRunnable3;
import app.listeners.TaskRunner2;
import app.video.export.SwitchTask;
import app.video.export.TaskRunnable;

/**
 * Star rating prompt. When shown, the stars light up one after another (steps 1 to 4), then all
 * five are set and the last one wiggles; the user may then pick a score. Rate hands the score
 * on (rating), close dismisses.
 */
public class ScanDialog extends LoadingDialog2 {

    public static final int DEFAULT_STYLE = 0;
    public static final int STEP = 0;
    private static final int STARS = 5;
    /**
     * Gap between animation steps; show posts its tasks at 1 to 5 times this, 150 to 750 ms.
     */
    private static final long STEP_DELAY_MS = 150;

    public interface Listener {
    }

    public interface ScanListener extends Listener {
    }

    public final Listener listener;
    public List<ImageView> starViews;
    public List<ImageView> lottieViews;
    public TextView rateButton;
    public View anchorView;
    /** The score the stars show; rating and starRating follow it. */
    public int score;
    public int rating;
    public int starRating;

    public ScanDialog(Context context, ScanListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View createView() {
        LinearLayout content = (LinearLayout) createMessageView(context.getString(R.string.rate), context.getString(R.string.cancel), context.getString(R.string.rate));
        anchorView = content;
        rateButton = buttons[1];
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        starViews = new ArrayList<>();
        lottieViews = new ArrayList<>();
        // Star cell edge of 40 dp in pixels; at density 2.5 that is 100 px.
        int size = Math.round(40 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < STARS; i++) {
            FrameLayout cell = new FrameLayout(context);
            ImageView star = new ImageView(context);
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[] {android.R.attr.state_selected}, context.getResources().getDrawable(android.R.drawable.btn_star_big_on));
            drawable.addState(new int[0], context.getResources().getDrawable(android.R.drawable.btn_star_big_off));
            star.setImageDrawable(drawable);
            // Captured per star, so the first star picks 1 and the fifth picks 5.
            final int value = i + 1;
            star.setOnClickListener(v -> setScore(value));
            ImageView lit = new ImageView(context);
            lit.setImageResource(android.R.drawable.btn_star_big_on);
            // The overlay starts hidden; showStep shows it while the star below keeps its own
            // selected state.
            lit.setVisibility(View.GONE);
            cell.addView(star, size, size);
            cell.addView(lit, size, size);
            row.addView(cell);
            starViews.add(star);
            lottieViews.add(lit);
        }
        // Index 1 puts the star row right after the message view's first child.
        content.addView(row, 1);
        return content;
    }

    @Override
    public void bindListeners() {
        ViewClickListener close = new ViewClickListener(this, 24);
        ViewActionClickListener rate = new ViewActionClickListener(this, 20);
        // The opening animation sets score alone; rating and starRating catch up on each click.
        buttons[0].setOnClickListener(v -> {
            syncScore();
            close.onClick(v);
        });
        rateButton.setOnClickListener(v -> {
            syncScore();
            rate.onClick(v);
        });
        // Rate stays off until setScore gets a nonzero score.
        rateButton.setEnabled(false);
    }

    @Override
    public void show() {
        super.show();
        // anchorView is set only in createView, so the content must be built before these posts;
        // the tasks run on that view's queue in order of their delays.
        View host = anchorView;
        host.postDelayed(new TaskRunnable3(this, 29), STEP_DELAY_MS);
        host.postDelayed(new TaskRunner2(this, 29), STEP_DELAY_MS * 2);
        host.postDelayed(new TaskRunnable(this, 7), STEP_DELAY_MS * 3);
        host.postDelayed(new SwitchTask(this, 9), STEP_DELAY_MS * 4);
        host.postDelayed(new app.dispatch4.TaskRunnable(this, 6), STEP_DELAY_MS * 5);
    }

    /** Lights the stars up to the given step of the opening animation. */
    public void showStep(int step) {
        for (int i = 0; i < lottieViews.size(); i++) {
            // An overlay shows when its index is below step: showStep(3) shows stars 1 to 3, and
            // showStep(0) hides them all.
            lottieViews.get(i).setVisibility(i < step ? View.VISIBLE : View.GONE);
        }
    }

    public void updateState(int step) {
        showStep(step);
    }

    public void setState(int step) {
        showStep(step);
    }

    private void syncScore() {
        // Called by setScore and by both buttons before they delegate.
        rating = score;
        starRating = score;
    }

    /** The user picks a score: the stars up to it are selected and rate is enabled. */
    public void setScore(int value) {
        score = value;
        syncScore();
        for (int i = 0; i < starViews.size(); i++) {
            starViews.get(i).setSelected(i < value);
        }
        // Scores of 4 and 5 switch the label to the Play Store wording; setScore(3) keeps the rate
        // label, selects stars 1 to 3 and enables the button.
        rateButton.setText(value >= 4 ? R.string.rate_play_store : R.string.rate);
        rateButton.setEnabled(value != 0);
    }
}
