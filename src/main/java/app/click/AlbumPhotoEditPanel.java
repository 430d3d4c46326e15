/*
 * Builds the photo action bar of the album detail screen. It inflates a layout into the binding's
 * panel container and checks that every expected child view exists. It then reshapes the layout
 * from two application flags and wires each action button to a listener object that receives this
 * panel. slideIn and slideOut move the same panel view vertically, each starting from the current
 * translation, so a slide begun mid-way continues from where the panel is.
 */
package app.click;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import app.listeners.ClickHandler;
import app.listeners.ClickRouter;
import app.listeners.ToolClickListener;
import app.listeners.ViewClickDispatcher;
import display.ScreenUtils;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.databinding.ActivityAlbumDetailBinding;

public final class AlbumPhotoEditPanel {

    public final AlbumDetailActivity activity;
    public final RelativeLayout panel;

    public AlbumPhotoEditPanel(AlbumDetailActivity activity, ActivityAlbumDetailBinding binding) {
        this.activity = activity;
        ViewGroup parent = binding.panelContainer;
        // Inflating with the parent but attachToRoot false gives the layout's root layout params
        // built by the container from its XML attributes, and the explicit addView then attaches
        // it.
        View root = activity.getLayoutInflater().inflate(R.layout.panel_album_photo_edit, parent, false);
        parent.addView(root);

        // Every view of the layout has to be present, otherwise the panel cannot be built
        final RelativeLayout btColorize = requireView(root, R.id.bt_colorize);
        final RelativeLayout btEnhance = requireView(root, R.id.bt_enhance);
        final RelativeLayout btEnhance2 = requireView(root, R.id.bt_enhance2);
        final RelativeLayout btFaceAnimator = requireView(root, R.id.bt_face_animator);
        final RelativeLayout btMore = requireView(root, R.id.bt_more);
        final RelativeLayout btScan = requireView(root, R.id.bt_scan);
        final RelativeLayout btShare = requireView(root, R.id.bt_share);
        final LinearLayout llEdit = requireView(root, R.id.ll_edit);
        final LinearLayout llEdit2 = requireView(root, R.id.ll_edit2);
        final RelativeLayout rlAnimatorModule = requireView(root, R.id.rl_animator_module);
        // The results of these lookups are dropped; the calls only make construction fail when one
        // of these views is absent.
        requireView(root, R.id.rl_colorize_module);
        final RelativeLayout rlEnhance2 = requireView(root, R.id.rl_enhance2);
        requireView(root, R.id.tv_colorize);
        requireView(root, R.id.tv_enhance);
        requireView(root, R.id.tv_enhance2);
        requireView(root, R.id.tv_face_animator);
        requireView(root, R.id.tv_more);
        requireView(root, R.id.tv_scan);
        requireView(root, R.id.tv_share);
        // The layout's root must be a RelativeLayout, or this cast throws ClassCastException.
        panel = (RelativeLayout) root;

        // There are three cases. With both flags false, the edit row is hidden, the second enhance
        // row is shown with 20 dp side margins and the panel is set to 110 dp tall. With only
        // editRowEnabled, the face animator module is hidden. With faceAnimatorEnabled, the layout
        // stays as inflated.
        if (BaseApplication.faceAnimatorEnabled || BaseApplication.editRowEnabled) {
            if (!BaseApplication.faceAnimatorEnabled) {
                rlAnimatorModule.setVisibility(View.GONE);
            }
        } else {
            llEdit.setVisibility(View.GONE);
            rlEnhance2.setVisibility(View.VISIBLE);
            final RelativeLayout.LayoutParams llEdit2LayoutParams = (RelativeLayout.LayoutParams) llEdit2.getLayoutParams();
            llEdit2LayoutParams.setMarginStart(ScreenUtils.dp2px(20.0f));
            llEdit2LayoutParams.setMarginEnd(ScreenUtils.dp2px(20.0f));
            final ViewGroup.LayoutParams rlEditLayoutParams = panel.getLayoutParams();
            rlEditLayoutParams.height = ScreenUtils.dp2px(110.0f);
            panel.setLayoutParams(rlEditLayoutParams);
        }

        panel.setOnClickListener(ToolClickListener.noOpFour);

        // Scan and share both use PermissionClickListener, and enhance and more both use
        // PanelHostClickListener; each instance gets this panel and its own integer argument.
        btScan.setOnClickListener(new PermissionClickListener(this, 0));
        btEnhance.setOnClickListener(new PanelHostClickListener(this, 0));
        btEnhance2.setOnClickListener(new ClickHandler(this, 22));
        btColorize.setOnClickListener(new ViewClickDispatcher(this, 23));
        btFaceAnimator.setOnClickListener(new ClickRouter(this, 25));
        btShare.setOnClickListener(new PermissionClickListener(this, 1));
        btMore.setOnClickListener(new PanelHostClickListener(this, 1));
    }

    /**
     * The return type is inferred at each call site, so a view of another class fails there with
     * ClassCastException. A missing id throws NullPointerException whose message ends with that
     * id's resource name.
     */
    private static <T extends View> T requireView(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return view;
    }

    public final void slideOut() {
        if (panel != null) {
            panel.clearAnimation();
            float y = panel.getTranslationY();
            // Animates to the panel's own height, which moves it down by its full height;
            // visibility is not changed, so the panel stays VISIBLE while off its resting
            // position.
            ObjectAnimator animator = ObjectAnimator.ofFloat(panel, "translationY", y, panel.getHeight());
            animator.setDuration(500);
            animator.start();
        }
    }

    public final void slideIn() {
        if (panel != null) {
            // Made visible before animating, so a panel hidden elsewhere appears during the slide
            // back to translation 0.
            panel.setVisibility(View.VISIBLE);
            panel.clearAnimation();
            float y = panel.getTranslationY();
            ObjectAnimator animator = ObjectAnimator.ofFloat(panel, "translationY", y, 0);
            animator.setDuration(500);
            animator.start();
        }
    }
}
