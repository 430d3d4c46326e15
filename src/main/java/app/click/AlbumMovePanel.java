/*
 * Builds a panel inside the album detail screen that slides in from the right and lists, in a
 * two-column grid, the album projects other than the current PhotoCutManager project. The
 * constructor inflates the layout into the activity's panel container and checks that three child
 * views exist. It then parks the panel off-screen and connects the adapter, item spacing and click
 * handlers. The adapter's listener and the back button both send events back to this instance, and
 * slideOut later animates the panel off-screen again.
 */
package app.click;

import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.listeners.ActivityClickListener;
import app.listeners.ClickRouter;

import app.util.ScreenUtils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.adapter.AlbumMoveAdapter;
import com.velnoza.enhancefox.adapter.WrapContentGridLayoutManager;
import com.velnoza.enhancefox.databinding.ActivityAlbumDetailBinding;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.PhotoCutManager;
import com.velnoza.enhancefox.view.GridSpacingItemDecoration;

import java.util.ArrayList;

public final class AlbumMovePanel {
    public final AlbumDetailActivity activity;
    public final RelativeLayout panel;
    public AlbumMoveAdapter adapter;

    public AlbumMovePanel(AlbumDetailActivity activity, ActivityAlbumDetailBinding rootBinding) {
        this.activity = activity;
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        ViewGroup parent = rootBinding.panelContainer;
        // Inflating with attachToRoot false and then calling addView takes layout params from the
        // container while still returning the inflated root itself.
        View rootView = layoutInflater.inflate(R.layout.panel_album_photo_move, parent, false);
        parent.addView(rootView);
        // i always holds the id of the most recent lookup, so a missing view makes the exception
        // below name that exact id; for example, if rv_project is absent, i is R.id.rv_project.
        int i = com.weltetec.moledetect.R.id.iv_back;
        ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, i);
        if (ivBack != null) {
            i = com.weltetec.moledetect.R.id.rl_top_bar;
            RelativeLayout rlTopBar = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
            if (rlTopBar != null) {
                i = R.id.rv_project;
                RecyclerView rvProject = (RecyclerView) ViewBindings.findChildViewById(rootView, i);
                if (rvProject != null) {
                    panel = (RelativeLayout) rootView;
                    // The panel starts invisible and shifted by one full screen width, so it stays
                    // out of sight until other code shows it and slides it in.
                    panel.setVisibility(View.INVISIBLE);
                    panel.setTranslationX(ScreenUtils.getScreenWidth());

                    // The list is copied before the removal, so the list held by DataManager is
                    // not changed; if the current project is null or not in the list, remove
                    // leaves the copy as it is.
                    ArrayList projectList = new ArrayList<>(DataManager.getInstance().getAlbumProjects());
                    projectList.remove(PhotoCutManager.getInstance().project);
                    WrapContentGridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(activity, 2);
                    adapter = new AlbumMoveAdapter(activity);
                    adapter.listener = new AlbumMoveListener(this);
                    // The 20 dp gap is converted to pixels, and the span count of 2 matches the
                    // grid layout manager's column count.
                    rvProject.addItemDecoration(new GridSpacingItemDecoration(2, ScreenUtils.dp2px(20.0f)));
                    adapter.projects = projectList;
                    adapter.notifyDataSetChanged();
                    rvProject.setHasFixedSize(true);
                    rvProject.setLayoutManager(gridLayoutManager);
                    rvProject.setAdapter(adapter);
                    panel.setOnClickListener(ActivityClickListener.INSTANCE_5);
                    ivBack.setOnClickListener(new ClickRouter(this, 27));
                    return;
                }
            }
        }
        // This point is reached only when one of the nested lookups returned null.
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Animates from the current offset to the panel's own width over 300 ms and leaves visibility
     * unchanged; before layout the width is 0, so the target is also 0.
     */
    public final void slideOut() {
        if (panel != null) {
            panel.clearAnimation();
            float from = panel.getTranslationX();
            ObjectAnimator animator = ObjectAnimator.ofFloat(panel, "translationX", from, panel.getWidth());
            animator.setDuration(300);
            animator.start();
        }
    }
}
