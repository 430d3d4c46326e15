/*
 * Animated status card for server-side processing. The constructor inflates the layout, finds the
 * title and three tip views, and lays the tips out one 310dp slot apart. While running is set,
 * each tick redraws the title with one to three trailing dots. On certain steps it also calls
 * animateTips, which slides every tip left by one slot and may move a tip that has gone off screen
 * back into place. setQueueStatus fills only the first tip.
 */
package app.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.R;

import screen.ScreenUtils;

import app.util.AppUtils;

public final class ProcessCard extends CardView2 {
    public Context context;
    public TextView titleView;
    public TextView tipView1;
    public TextView tipView2;
    public TextView tipView3;

    public ProcessCard(Context context) {
        this.context = context;
        // The layout is inflated with a null parent, so it has no layout params until a container
        // adds the view.
        this.view = LayoutInflater.from(context).inflate(R.layout.view_server_process_card, null);
        TextView title = (TextView)this.view.findViewById(R.id.title_text);
        this.titleView = title;
        this.tipView1 = (TextView)this.view.findViewById(R.id.tip_view1);
        this.tipView2 = (TextView)this.view.findViewById(R.id.tip_view2);
        this.tipView3 = (TextView)this.view.findViewById(R.id.tip_view3);
        // Tips start at 0, 310dp and 620dp, which matches the 310dp that animateTips slides them
        // on each run.
        this.tipView1.setX(0.0F);
        this.tipView2.setX(ScreenUtils.dpToPx(310.0F));
        this.tipView3.setX(ScreenUtils.dpToPx(620.0F));
    }

    @Override
    public final void tick(int step) {
        if (this.running) {
            String title = this.context.getString(R.string.server_processing_card_title);
            // A step % 3 of 0, 1 or 2 adds one, two or three dots, so step 4 gives two. A negative
            // step gives a negative remainder and leaves the title with no dots.
            int dots = step % 3;
            if (dots == 0) {
                title = AppUtils.concat(title, ".");
            } else if (dots == 1) {
                title = AppUtils.concat(title, "..");
            } else if (dots == 2) {
                title = AppUtils.concat(title, "...");
            }

            this.titleView.setText(title);
            // Slide the tips at step 5 and every fourth step after it
            if (step == 5) {
                this.animateTips();
            } else if (step > 5 && (step - 5) % 4 == 0) {
                this.animateTips();
            }

        }
    }

    @Override
    public final View getView() {
        return this.view;
    }

    /**
     * A waiting count of zero or less picks the no-wait string. Otherwise waiting and total fill
     * the format string's two arguments, in that order.
     */
    public final void setQueueStatus(int waiting, int total) {
        if (waiting <= 0) {
            this.tipView1.setText(R.string.server_no_wait_process_tip);
        } else {
            this.tipView1.setText(String.format(this.context.getString(R.string.server_some_wait_process_tip), waiting, total));
        }

    }

    /**
     * The tips' current x values are read when the animation starts, so each run continues from
     * wherever the last one left them. The 0-to-1 animator runs for 300ms, and
     * ProcessAnimationListener shifts each tip by up to 310dp.
     */
    public final void animateTips() {
        int distance = ScreenUtils.dpToPx(310.0F);
        float firstX = this.tipView1.getX();
        float secondX = this.tipView2.getX();
        float thirdX = this.tipView3.getX();
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.addUpdateListener(new ProcessAnimationListener(this, firstX, distance, secondX, thirdX));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Move a tip that has left the screen back to the right side
                try {
                    // tipView2 is checked first, at most one tip moves per run, and tipView1 is
                    // never checked. From 0, 310dp, 620dp the first run ends at -310, 0, 310 and
                    // moves nothing. The second run ends at -620, -310, 0 and sends tipView2 to
                    // 310. The third run then sends tipView3 to 310.
                    if (ProcessCard.this.tipView2.getX() < 0.0F) {
                        ProcessCard.this.tipView2.setX(ScreenUtils.dpToPx(310.0F));
                    } else if (ProcessCard.this.tipView3.getX() < 0.0F) {
                        ProcessCard.this.tipView3.setX(ScreenUtils.dpToPx(310.0F));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        animator.setDuration(300L);
        animator.start();
    }
}
