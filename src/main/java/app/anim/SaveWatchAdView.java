/*
 * Frame layout for a watch-ad prompt during saving. The constructor inflates the layout and checks
 * that three required children are present. It then builds the binding, attaches click listeners
 * to the watch-ad button, the container and the mask, and adds the inflated root as its only
 * child. removeSelf detaches the view from parentView.
 */
package app.anim;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.databinding.ViewSaveWatchAdBinding;
import com.velnoza.enhancefox.view.MaskView;

import app.click.SwitchClickListener;
import app.click.SwitchedClickListener;
import app.listeners.ClickRouter2;

public final class SaveWatchAdView extends FrameLayout {
    public static final int DEFAULT_STATE = 0;

    public WatchAdListener listener;

    public ViewGroup parentView;

    public ViewSaveWatchAdBinding binding;

    public SaveWatchAdView(Context context) {
        super(context, null, 0);
        // Inflated without a parent, so the root is attached later through addView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_save_watch_ad, null, false);
        // id always names the child about to be looked up, so the exception reports the first
        // missing one.
        int id = R.id.btn_remove_ads;
        RelativeLayout relativeLayout1 = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.btn_remove_ads);
        if (relativeLayout1 != null) {
            id = R.id.btn_watch_ad;
            RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.btn_watch_ad);
            if (relativeLayout2 != null) {
                id = R.id.maskView;
                MaskView maskView = (MaskView) ViewBindings.findChildViewById(view, R.id.maskView);
                if (maskView != null) {
                    binding = new ViewSaveWatchAdBinding((RelativeLayout)view, relativeLayout1, relativeLayout2, maskView);
                    // Each listener gets this view and a fixed number chosen by the caller, with
                    // 5, 29 and 4 for the three clickable parts.
                    relativeLayout2.setOnClickListener(new SwitchClickListener(this, 5));
                    binding.container.setOnClickListener(new ClickRouter2(this, 29));
                    binding.maskView.setOnClickListener(new SwitchedClickListener(this, 4));
                    addView(binding.rootLayout);
                    return;
                }
            }
        }
        // Reached only when one of the three lookups returns null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public interface WatchAdListener {

    }

    /**
     * Has an effect only once parentView has been assigned, and only removes this view from that
     * group.
     */
    public final void removeSelf() {
        if (this.parentView != null)
            this.parentView.removeView(this);
    }
}
