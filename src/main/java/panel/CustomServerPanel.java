package panel;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.model.Project;

import common.ScreenUtils;

/**
 * The photo enhancer's bottom panel for server mode: the custom server effects, toon (type 11),
 * colorize (type 1) and de-scratch (type 9). A tap hands the type to the callback; an effect the
 * project already holds is shown selected. The panel rests 220 dp high at the bottom of rootView
 * and slides away when closed.
 */
public final class CustomServerPanel {
    private static final int[] TYPES = {11, 1, 9};
    private static final int[] TITLES = {R.string.share_title_toon, R.string.share_title_colorize,
            R.string.share_title_deScratch};

    public interface Callback {
        void onSelect(int type);
    }

    public final ViewGroup rootView;
    public final LinearLayout panelView;
    public final TextView[] items = new TextView[TYPES.length];
    public final Callback callback;
    public boolean showing;

    public CustomServerPanel(Context context, ViewGroup rootView, Callback callback) {
        this.rootView = rootView;
        this.callback = callback;
        panelView = new LinearLayout(context);
        panelView.setOrientation(LinearLayout.VERTICAL);
        panelView.setBackgroundColor(Color.parseColor("#1E1F24"));
        // Taps on the panel's empty area stay in the panel.
        panelView.setClickable(true);
        TextView close = new TextView(context);
        close.setText("\u2715");
        close.setTextColor(Color.WHITE);
        close.setGravity(Gravity.END);
        int pad = ScreenUtils.dp2px(12.0F);
        close.setPadding(pad, pad, pad, pad);
        close.setOnClickListener(v -> hide());
        panelView.addView(close);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < TYPES.length; i++) {
            final int type = TYPES[i];
            TextView item = new TextView(context);
            item.setText(TITLES[i]);
            item.setGravity(Gravity.CENTER);
            item.setTextColor(Color.WHITE);
            item.setPadding(pad, pad * 2, pad, pad * 2);
            item.setOnClickListener(v -> callback.onSelect(type));
            items[i] = item;
            row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
        }
        panelView.addView(row);
        panelView.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(220.0F));
        rootView.addView(panelView, params);
    }

    /** Marks the effects the project already holds. */
    public void setProject(Project project) {
        boolean[] done = {project.isTooned, project.isColorized, project.isDescratched};
        for (int i = 0; i < items.length; i++) {
            items[i].setSelected(done[i]);
            items[i].setAlpha(done[i] ? 0.5F : 1.0F);
        }
    }

    /** Slides the panel down out of sight. */
    public void hide() {
        if (!showing) {
            return;
        }
        showing = false;
        ObjectAnimator animator = ObjectAnimator.ofFloat(panelView, View.TRANSLATION_Y,
                rootView.getHeight() - ScreenUtils.dp2px(220.0F), rootView.getHeight());
        animator.setDuration(300L);
        animator.start();
    }
}
