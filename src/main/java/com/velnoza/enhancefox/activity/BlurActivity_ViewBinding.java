/*
 * Wires BlurActivity to its inflated layout and later takes that wiring apart. The constructor
 * fills each view field by id, builds four five-entry lists in one shared mode order, and sends
 * the ten clickable ids to onClick and btn_contrast's touches to touchContrast. unbind reverses
 * all of it and works only once: a second call throws.
 */
package com.velnoza.enhancefox.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.gl.VideoTextureView;
import com.velnoza.enhancefox.view.MyImageView;
import com.velnoza.enhancefox.view.TouchPointView;
import com.velnoza.enhancefox.view.guide.EditBlurGuideView;

/**
 * Binds BlurActivity's @BindView/@BindViews fields from the root view, sends the clicks of its
 * @OnClick ids to onClick and the touches of btn_contrast (its @OnTouch number) to touchContrast.
 */
public class BlurActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind, and a null here is how a repeated unbind is detected.
     */
    private BlurActivity target;
    /** The clickable views, kept so unbind() can detach their listeners. */
    private View[] clickViews;
    /**
     * btn_contrast is bound to no field of the activity, so this reference is what lets unbind
     * remove its touch listener.
     */
    private View contrastView;

    @UiThread
    public BlurActivity_ViewBinding(BlurActivity target, View source) {
        // The anonymous listeners below capture the constructor parameter target, not this field,
        // so they keep reaching the activity until unbind detaches them from their views.
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the
        // id is absent from the layout or the view is not of the given class, so a layout edit
        // fails here at bind time rather than later.
        target.container = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'container'", RelativeLayout.class);
        target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", VideoTextureView.class);
        target.textureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'textureView'", VideoTextureView.class);
        target.portraitView = Utils.findRequiredViewAsType(source, R.id.portraitView, "field 'portraitView'", MyImageView.class);
        target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", MyImageView.class);
        target.intensitySeekBar = Utils.findRequiredViewAsType(source, R.id.intensitySeekBar, "field 'intensitySeekBar'", SeekBar.class);
        target.smoothSeekBar = Utils.findRequiredViewAsType(source, R.id.smoothSeekBar, "field 'smoothSeekBar'", SeekBar.class);
        target.ivCenter = Utils.findRequiredViewAsType(source, R.id.ivCenter, "field 'ivCenter'", ImageView.class);
        target.btLine = Utils.findRequiredViewAsType(source, R.id.bt_line, "field 'btLine'", LinearLayout.class);
        target.ivLine = Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'ivLine'", ImageView.class);
        target.ivLantern = Utils.findRequiredViewAsType(source, R.id.iv_lantern, "field 'ivLantern'", ImageView.class);
        target.btRound = Utils.findRequiredViewAsType(source, R.id.bt_round, "field 'btRound'", LinearLayout.class);
        target.ivRound = Utils.findRequiredViewAsType(source, R.id.iv_round, "field 'ivRound'", ImageView.class);
        target.editBlurGuideView = Utils.findRequiredViewAsType(source, R.id.guide_view, "field 'editBlurGuideView'", EditBlurGuideView.class);
        // Bound as a plain View with no cast, so the layout can use any view type for this id.
        target.blurSmoothMenu = Utils.findRequiredView(source, R.id.blurSmoothMenu, "field 'blurSmoothMenu'");
        target.touchPointView = Utils.findRequiredViewAsType(source, R.id.touchPointView, "field 'touchPointView'", TouchPointView.class);
        target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
        target.topLoading = Utils.findRequiredViewAsType(source, R.id.top_loading_view, "field 'topLoading'", RelativeLayout.class);
        target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.iv_save, "field 'btnSave'", ImageView.class);
        target.ivPro = Utils.findRequiredViewAsType(source, R.id.iv_pro, "field 'ivPro'", ImageView.class);
        target.ivBlurPro = Utils.findRequiredViewAsType(source, R.id.iv_blur_pro, "field 'ivBlurPro'", ImageView.class);
        target.rlPro = Utils.findRequiredViewAsType(source, R.id.rl_pro, "field 'rlPro'", RelativeLayout.class);
        // The four lists share the order normal, blur, radius, round, line, so one index picks the
        // button, icon, selected icon and label of the same mode. For example, index 3 is
        // bt_round, iv_round, iv_round_select and tv_round. bt_round and bt_line are also bound
        // alone as btRound and btLine, and the same views appear here.
        target.btList = Utils.listFilteringNull(
                Utils.findRequiredView(source, R.id.bt_normal, "field 'btList'"),
                Utils.findRequiredView(source, R.id.bt_blur, "field 'btList'"),
                Utils.findRequiredView(source, R.id.bt_radius, "field 'btList'"),
                Utils.findRequiredView(source, R.id.bt_round, "field 'btList'"),
                Utils.findRequiredView(source, R.id.bt_line, "field 'btList'"));
        // findRequired lookups throw instead of returning null, so listFilteringNull never drops
        // anything, and each list always holds five entries.
        target.ivList = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.iv_normal, "field 'ivList'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_blur, "field 'ivList'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_radius, "field 'ivList'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_round, "field 'ivList'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'ivList'", ImageView.class));
        target.ivListSelect = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.iv_normal_select, "field 'ivListSelect'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_blur_select, "field 'ivListSelect'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_radius_select, "field 'ivListSelect'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_round_select, "field 'ivListSelect'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_line_select, "field 'ivListSelect'", ImageView.class));
        target.tvList = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.tv_normal, "field 'tvList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_blur, "field 'tvList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_radius, "field 'tvList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_round, "field 'tvList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tvList'", TextView.class));

        // The same onClick receives clicks from all ten ids, so it must tell them apart by view
        // id. rl_pro and iv_save are also bound as fields above.
        int[] clickIds = {R.id.iv_back, R.id.iv_edit_crop, R.id.iv_preview, R.id.rl_pro, R.id.iv_save,
                R.id.bt_normal, R.id.bt_blur, R.id.bt_radius, R.id.bt_round, R.id.bt_line};
        // Kept in the same order as clickIds so unbind can detach every listener it set.
        clickViews = new View[clickIds.length];
        for (int i = 0; i < clickIds.length; i++) {
            View view = Utils.findRequiredView(source, clickIds[i], "method 'onClick'");
            clickViews[i] = view;
            // Butterknife's debounce flag is shared by all its listeners, so two taps in the same
            // frame, even on different buttons, reach onClick only once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
        contrastView = Utils.findRequiredView(source, R.id.btn_contrast, "method 'touchContrast'");
        contrastView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                // The boolean from touchContrast is passed straight back. Returning true for the
                // down event keeps the rest of the press coming to this listener.
                return target.touchContrast(p0, p1);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BlurActivity target = this.target;
        if (target == null) {
            // Unbinding twice, for instance from two teardown paths, fails loudly here instead of
            // running on the cleared fields.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the activity stops being reachable from this binder even
        // if a later step throws.
        this.target = null;
        // Every view field is nulled so the activity holds no views of the destroyed layout; code
        // that reads these fields after unbind gets null.
        target.container = null;
        target.surfaceView = null;
        target.textureView = null;
        target.portraitView = null;
        target.backImageView = null;
        target.intensitySeekBar = null;
        target.smoothSeekBar = null;
        target.ivCenter = null;
        target.btLine = null;
        target.ivLine = null;
        target.ivLantern = null;
        target.btRound = null;
        target.ivRound = null;
        target.editBlurGuideView = null;
        target.blurSmoothMenu = null;
        target.touchPointView = null;
        target.tabContent = null;
        target.topLoading = null;
        target.rlMain = null;
        target.btnSave = null;
        target.ivPro = null;
        target.ivBlurPro = null;
        target.rlPro = null;
        target.btList = null;
        target.ivList = null;
        target.ivListSelect = null;
        target.tvList = null;
        // Removing the listeners drops the views' references to the activity that the anonymous
        // classes hold.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;
        // The touch listener is detached last, and only after that is the view reference dropped.
        contrastView.setOnTouchListener(null);
        contrastView = null;
    }
}
