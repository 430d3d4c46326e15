/*
 * Connects the dialog's fields to views in its inflated layout and routes taps on the OK button
 * and the three mode tabs to onViewClicked. ButterKnife.bind(this) in the dialog builds it with
 * the dialog as both target and source. Each lookup throws if its id is missing or has the wrong
 * type, so a layout change that drops a bound id fails at construction. The four clickable views
 * are kept in fields so that unbind can detach their listeners. unbind also clears every bound
 * field, and a second unbind throws.
 */
package com.velnoza.enhancefox.view.dialogview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.NoScrollViewPager;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;

public class QueryModelVideoDialogView_ViewBinding implements Unbinder {
    public QueryModelVideoDialogView target;

    /**
     * These four views are kept only so unbind can remove their click listeners; the dialog's own
     * fields are nulled separately.
     */
    public View viewButtonOk;
    public View viewEnMode;
    public View viewChMode;
    public View viewServerMode;

    @UiThread
    public QueryModelVideoDialogView_ViewBinding(QueryModelVideoDialogView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException when the id is absent. The description in
        // the message names the field and method that needed the view.
        view = Utils.findRequiredView(source, R.id.button_ok, "field 'btOk' and method 'onViewClicked'");
        target.btOk = view;
        viewButtonOk = view;
        view.setOnClickListener(new QueryModelVideoDialogView_ViewBinding$OkClickListener(target));
        target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rlBtn = Utils.findRequiredView(source, R.id.rl_btn, "field 'rlBtn'");
        target.cardView = Utils.findRequiredView(source, R.id.rl_eh_cs, "field 'cardView'");
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", MutableVideoView.class);
        target.videoView2 = Utils.findRequiredViewAsType(source, R.id.video_view2, "field 'videoView2'", MutableVideoView.class);
        target.videoView3 = Utils.findRequiredViewAsType(source, R.id.video_view3, "field 'videoView3'", MutableVideoView.class);
        view = Utils.findRequiredView(source, R.id.rl_en_mode, "field 'rlEnMode' and method 'onViewClicked'");
        // castView checks that the found view is a RelativeLayout, so a different widget under
        // this id fails here rather than at first use.
        target.rlEnMode = Utils.castView(view, R.id.rl_en_mode, "field 'rlEnMode'", RelativeLayout.class);
        viewEnMode = view;
        view.setOnClickListener(new QueryModelVideoDialogView_ViewBinding$EnModeClickListener(target));
        view = Utils.findRequiredView(source, R.id.rl_ch_mode, "field 'rlChMode' and method 'onViewClicked'");
        target.rlChMode = Utils.castView(view, R.id.rl_ch_mode, "field 'rlChMode'", RelativeLayout.class);
        viewChMode = view;
        view.setOnClickListener(new QueryModelVideoDialogView_ViewBinding$ChModeClickListener(target));
        view = Utils.findRequiredView(source, R.id.rl_server_mode, "field 'rlServerMode' and method 'onViewClicked'");
        target.rlServerMode = Utils.castView(view, R.id.rl_server_mode, "field 'rlServerMode'", RelativeLayout.class);
        viewServerMode = view;
        view.setOnClickListener(new QueryModelVideoDialogView_ViewBinding$ServerModeClickListener(target));
        target.ivBasicSelect = Utils.findRequiredViewAsType(source, R.id.iv_basic_select, "field 'ivBasicSelect'", ImageView.class);
        target.ivPortraitSelect = Utils.findRequiredViewAsType(source, R.id.iv_portrait_select, "field 'ivPortraitSelect'", ImageView.class);
        target.ivServerSelect = Utils.findRequiredViewAsType(source, R.id.iv_server_select, "field 'ivServerSelect'", ImageView.class);
        target.ehLineBasic = Utils.findRequiredView(source, R.id.eh_line_basic, "field 'ehLineBasic'");
        target.ehLinePortrait = Utils.findRequiredView(source, R.id.eh_line_portrait, "field 'ehLinePortrait'");
        target.tvBasic = Utils.findRequiredViewAsType(source, R.id.tv_basic, "field 'tvBasic'", TextView.class);
        target.tvPortrait = Utils.findRequiredViewAsType(source, R.id.tv_portrait_figure, "field 'tvPortrait'", TextView.class);
        target.tvServer = Utils.findRequiredViewAsType(source, R.id.tv_server_figure, "field 'tvServer'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NoScrollViewPager.class);
        target.btCancel = Utils.findRequiredView(source, R.id.iv_cancel, "field 'btCancel'");
        target.tabPointsView = Utils.findRequiredViewAsType(source, R.id.tabPointsView, "field 'tabPointsView'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public final void unbind() {
        // The field is copied to a local and nulled first, so a second unbind call hits the
        // exception instead of clearing everything twice.
        QueryModelVideoDialogView target0 = target;
        if (target0 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        target0.btOk = null;
        target0.tvStart = null;
        target0.tvTitle = null;
        target0.rlBtn = null;
        target0.cardView = null;
        target0.videoView = null;
        target0.videoView2 = null;
        target0.videoView3 = null;
        target0.rlEnMode = null;
        target0.rlChMode = null;
        target0.rlServerMode = null;
        target0.ivBasicSelect = null;
        target0.ivPortraitSelect = null;
        target0.ivServerSelect = null;
        target0.ehLineBasic = null;
        target0.ehLinePortrait = null;
        target0.tvBasic = null;
        target0.tvPortrait = null;
        target0.tvServer = null;
        target0.viewPager = null;
        target0.btCancel = null;
        target0.tabPointsView = null;

        // Removing the listeners stops these views from holding the dialog through the listener
        // objects' target field.
        viewButtonOk.setOnClickListener(null);
        viewButtonOk = null;
        viewEnMode.setOnClickListener(null);
        viewEnMode = null;
        viewChMode.setOnClickListener(null);
        viewChMode = null;
        viewServerMode.setOnClickListener(null);
        viewServerMode = null;
    }
}
