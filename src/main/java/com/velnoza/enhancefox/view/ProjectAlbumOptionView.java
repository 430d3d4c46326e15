/*
 * Builds an options panel for one album project inside MainActivity. The constructor inflates the
 * layout into this FrameLayout, binds its child views and hands touches on the empty area to a
 * listener that is given this view. Taps on cancel, delete, select and rename all arrive in
 * onViewClicked, which slides the panel away, opens a delete dialog, asks the activity to select
 * the project, or opens the rename screen. The project field is read when a tap happens, so
 * setProject can point an already built panel at another project before the next tap.
 */
package com.velnoza.enhancefox.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.applovin.exoplayer2.a.t_2;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.album.AlbumRenameActivity;
import com.velnoza.enhancefox.manager.PhotoCutManager;
import com.velnoza.enhancefox.model.Project;

import analytics.AnalyticsHelper;
import anim.EmptyViewTouchListener;
import dialog.DeleteDialog;
import util.ScreenUtils;

public class ProjectAlbumOptionView extends FrameLayout {
    @BindView(R.id.rl_rename)
    public RelativeLayout rlRename;
    @BindView(R.id.rl_del)
    public RelativeLayout rlDel;
    @BindView(R.id.empty_view)
    public View emptyView;
    @BindView(R.id.rl_options)
    public View rlOptions;
    public MainActivity activity;
    public Project project;
    public View rootView;
    public float downX;
    public float downY;

    public ProjectAlbumOptionView(@NonNull MainActivity activity, Project project) {
        super(activity);
        this.project = project;
        this.activity = activity;
        // Inflating with this as the root attaches the layout's views directly to this
        // FrameLayout, and ButterKnife then binds fields from that same tree. Binding must run
        // before the next line, because emptyView is null until then.
        rootView = LayoutInflater.from(activity).inflate(R.layout.project_album_option_view, this);
        ButterKnife.bind(this, rootView);
        emptyView.setOnTouchListener(new EmptyViewTouchListener(this));
    }

    public void setProject(Project project) {
        this.project = project;
    }

    @OnClick({R.id.iv_cancel, R.id.rl_del, R.id.rl_select, R.id.rl_rename})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                hideWithAnimation();
                break;
            // Delete and rename hide the activity's albumOptions view at once, if it exists,
            // instead of running the slide-out animation.
            case R.id.rl_del: {
                View optionView = activity.albumOptions;
                if (optionView != null) {
                    optionView.setVisibility(GONE);
                }
                DeleteDialog deleteDialog = new DeleteDialog(activity, null);
                deleteDialog.show();
                deleteDialog.callback = new t_2(activity, deleteDialog, project, 2);
                break;
            }
            case R.id.rl_select:
                activity.selectProject(project, true);
                break;
            case R.id.rl_rename: {
                View optionView = activity.albumOptions;
                if (optionView != null) {
                    optionView.setVisibility(GONE);
                }
                AnalyticsHelper.logEvent("\u5386\u53f2\u9875_\u76f8\u518c_\u66f4\u591a_\u4fee\u6539\u540d\u79f0", "3.1");
                // The project is stored in the PhotoCutManager singleton before startActivity, so
                // it is already set when AlbumRenameActivity is launched; the extra marks the
                // launch as coming from HISTORY.
                PhotoCutManager.getInstance().setProject(project);
                Intent intent = new Intent(activity, AlbumRenameActivity.class);
                intent.putExtra("fromPlace", "HISTORY");
                activity.startActivity(intent);
                break;
            }
        }
    }

    /**
     * Slides rlOptions downward from 0 to 160 dp over 300 ms, then hides this whole view when the
     * slide ends. Adding the listener after start() still works, because the end callback comes on
     * a later frame. If the animation is cancelled, the view stays visible. After hiding,
     * rlOptions keeps its 160 dp offset, and nothing in this class moves it back.
     */
    public final void hideWithAnimation() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rlOptions, View.TRANSLATION_Y,
                ScreenUtils.dpToPx(0), ScreenUtils.dpToPx(160));
        objectAnimator.setDuration(300);
        objectAnimator.start();
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Only forwards to FrameLayout; because it is final, subclasses cannot change key handling
     * here.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
