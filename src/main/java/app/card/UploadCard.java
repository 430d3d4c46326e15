/*
 * Upload status card whose title shows one to three dots that cycle with each tick. At step 5, and
 * only then, the two tip views slide left over 300ms through UploadAnimationListener. The tips
 * start at 0 and 310dp. Unlike ProcessCard, tick here does not check running, and no end listener
 * moves tips back.
 */
package app.card;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.R;

import screen.ScreenUtils;

import app.util.AppUtils;

public final class UploadCard extends CardView2 {
    public Context context;
    public TextView titleView;
    public TextView tipView1;
    public TextView tipView2;

    public UploadCard(Context context) {
        this.context = context;
        this.view = LayoutInflater.from(context).inflate(R.layout.view_server_upload_card, null);
        this.titleView = (TextView)this.view.findViewById(R.id.title_text);
        this.tipView1 = (TextView)this.view.findViewById(R.id.tip_view1);
        this.tipView2 = (TextView)this.view.findViewById(R.id.tip_view2);
        this.tipView1.setX(0.0F);
        this.tipView2.setX(ScreenUtils.dpToPx(310.0F));
    }

    @Override
    public final void tick(int step) {
        String title = this.context.getString(R.string.server_uploading_card_title);
        // A remainder of 0, 1 or 2 adds one, two or three dots, so step 7 gives two.
        int dots = step % 3;
        if (dots == 0) {
            title = AppUtils.concat(title, ".");
        } else if (dots == 1) {
            title = AppUtils.concat(title, "..");
        } else if (dots == 2) {
            title = AppUtils.concat(title, "...");
        }

        this.titleView.setText(title);
        if (step == 5) {
            // The slide is 300dp while the tips start 310dp apart. From 0 and 310dp the tips end
            // at -300dp and 10dp.
            int distance = ScreenUtils.dpToPx(300.0F);
            float firstX = this.tipView1.getX();
            float secondX = this.tipView2.getX();
            ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
            animator.addUpdateListener(new UploadAnimationListener(this, firstX, distance, secondX));
            animator.setDuration(300L);
            animator.start();
        }

    }

    @Override
    public final View getView() {
        return this.view;
    }
}
