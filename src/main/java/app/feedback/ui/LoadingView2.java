/*
 * Inflates a loading overlay into a parent and toggles it, running a rotation animation on its
 * spinner only while the overlay is shown.
 */
package app.feedback.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.weltetec.moledetect.R;

public final class LoadingView2 {
    public View root;
    public ImageView spinner;

    public LoadingView2(Context ctx, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        root = inflater.inflate(R.layout.adlib_view_loading, parent, false);
        parent.addView(root);
        spinner = root.findViewById(R.id.iv_process);
    }

    /**
     * 设置加载状态
     */
    public final void showLoading(boolean flag) {
        root.setVisibility(flag ? View.VISIBLE : View.GONE);
        root.setOnClickListener(v -> {
            // 不做任何动作 拦截点击
        });
        if (flag) {
            // The rotation starts only when no animation is attached, so repeated
            // showLoading(true) calls do not restart the spin from zero.
            if (spinner.getAnimation() == null) {
                Animation animation = AnimationUtils.loadAnimation(spinner.getContext(), R.anim.anim_rotate);
                LinearInterpolator lin = new LinearInterpolator();
                // The linear interpolator keeps the rotation speed constant instead of easing at
                // each loop.
                animation.setInterpolator(lin);
                spinner.startAnimation(animation);
            }
        } else {
            // Clearing on hide lets the null check above start a fresh animation the next time the
            // overlay is shown.
            spinner.clearAnimation();
        }
    }
}
