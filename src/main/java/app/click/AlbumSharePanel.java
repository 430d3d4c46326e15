/*
 * Builds a share panel inside the album detail screen that starts hidden below its resting place
 * and holds a single share button. The constructor inflates the layout into the panel container
 * and checks that three child views exist. It stores a binding made from the root and the share
 * button, and routes button clicks through a dispatcher back to this instance. setShareEnabled can
 * later switch the button's enabled state and opacity.
 */
package app.click;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.listeners.DevToolClickListener;
import app.listeners.ViewClickDispatcher2;

import app.util.ScreenUtils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.databinding.ActivityAlbumDetailBinding;
import com.velnoza.enhancefox.databinding.PanelAlbumPhotoShareBinding;

public final class AlbumSharePanel {
    public final AlbumDetailActivity activity;
    public final PanelAlbumPhotoShareBinding binding;
    public final RelativeLayout panel;

    public AlbumSharePanel(AlbumDetailActivity activity, ActivityAlbumDetailBinding rootBinding) {
        this.activity = activity;
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        ViewGroup parent = rootBinding.panelContainer;
        View rootView = layoutInflater.inflate(R.layout.panel_album_photo_share, parent, false);
        parent.addView(rootView);
        // i tracks the id being checked, so the exception below names the first view that is
        // missing.
        int i = R.id.bt_share;
        RelativeLayout btShare = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
        if (btShare != null) {
            i = R.id.iv_share;
            ImageView ivShare = (ImageView) ViewBindings.findChildViewById(rootView, i);
            if (ivShare != null) {
                i = R.id.tv_share;
                TextView tvShare = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (tvShare != null) {
                    RelativeLayout rootLayout = (RelativeLayout) rootView;
                    binding = new PanelAlbumPhotoShareBinding(rootLayout, btShare);
                    panel = rootLayout;
                    panel.setVisibility(View.INVISIBLE);
                    // The panel is shifted 100 dp down and made invisible, so it stays hidden
                    // until other code shows it and slides it up.
                    panel.setTranslationY(ScreenUtils.dp2px(100.0f));
                    panel.setOnClickListener(DevToolClickListener.unused6);
                    btShare.setOnClickListener(new ViewClickDispatcher2(this, 27));
                    return;
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Disabling also dims the button to half opacity so the state can be seen; enabling restores
     * full opacity, and a disabled view does not deliver clicks to its listener.
     */
    public final void setShareEnabled(boolean enabled) {
        binding.contentLayout.setEnabled(enabled);
        if (enabled) {
            binding.contentLayout.setAlpha(1.0f);
        } else {
            binding.contentLayout.setAlpha(0.5f);
        }
    }
}
