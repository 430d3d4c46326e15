/*
 * Binds the album screen's views from an inflated layout into fields of AlbumActivity. The single
 * allow-access view gets a debounced listener that calls onClickRlAllowAccess. The constructor
 * looks up each id under source and throws on the first missing or wrongly typed view. unbind
 * nulls the same fields and then detaches that one listener. allowAccessView is kept on the
 * binding because the activity's rlAllowAccess field is cleared before the listener is removed.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.PreviewView;

/**
 * activity is both the bound target and the flag that unbind checks. allowAccessView is the only
 * view here that holds a listener.
 */
public class AlbumActivity_ViewBinding implements Unbinder {
    public AlbumActivity activity;
    public View allowAccessView;

    @UiThread
    public AlbumActivity_ViewBinding(AlbumActivity activity, View source) {
        // Set before the lookups so unbind has a target. A failed lookup leaves every field
        // assigned before it in place.
        this.activity = activity;
        activity.btnBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'btnBack'", ImageView.class);
        activity.tvFolder = Utils.findRequiredViewAsType(source, R.id.tv_folder, "field 'tvFolder'", TextView.class);
        activity.rlFolder = Utils.findRequiredViewAsType(source, R.id.rl_folder, "field 'rlFolder'", RelativeLayout.class);
        activity.llFolder = Utils.findRequiredViewAsType(source, R.id.ll_folder, "field 'llFolder'", LinearLayout.class);
        activity.ivCamera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'ivCamera'", ImageView.class);

        activity.rlAlbums = Utils.findRequiredViewAsType(source, R.id.rl_album_list, "field 'rlAlbums'", RelativeLayout.class);
        activity.rvPhotoList = Utils.findRequiredViewAsType(source, R.id.rv_photo_list, "field 'rvPhotoList'", RecyclerView.class);
        activity.rvAlbumList = Utils.findRequiredViewAsType(source, R.id.rv_album_list, "field 'rvAlbumList'", RecyclerView.class);
        activity.iconFolder = Utils.findRequiredViewAsType(source, R.id.iv_folder, "field 'iconFolder'", ImageView.class);
        activity.rlTopBar = Utils.findRequiredViewAsType(source, R.id.rl_top_bar, "field 'rlTopBar'", RelativeLayout.class);
        // emptyView is bound as plain View, so only its presence under source is checked.
        activity.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        activity.rlPhotoList = Utils.findRequiredViewAsType(source, R.id.rl_photo_list, "field 'rlPhotoList'", RelativeLayout.class);
        activity.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
        activity.ivQuery = Utils.findRequiredViewAsType(source, R.id.iv_query, "field 'ivQuery'", ImageView.class);
        activity.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", RelativeLayout.class);
        activity.topLoading = Utils.findRequiredViewAsType(source, R.id.top_loading_view, "field 'topLoading'", RelativeLayout.class);
        activity.rlFaceList = Utils.findRequiredViewAsType(source, R.id.rl_face_list, "field 'rlFaceList'", RelativeLayout.class);
        // The face list is found under the id swipe_target, not an id matching the field name, so
        // renaming that id in the layout breaks this lookup.
        activity.rvFaceList = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'rvFaceList'", RecyclerView.class);
        activity.btFace = Utils.findRequiredViewAsType(source, R.id.bt_face, "field 'btFace'", RelativeLayout.class);
        activity.tvFace = Utils.findRequiredViewAsType(source, R.id.tv_face, "field 'tvFace'", TextView.class);
        activity.tvScan = Utils.findRequiredViewAsType(source, R.id.tv_scan, "field 'tvScan'", TextView.class);
        activity.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        activity.previewView = Utils.findRequiredViewAsType(source, R.id.preview, "field 'previewView'", PreviewView.class);
        activity.dialogViewContainer = Utils.findRequiredViewAsType(source, R.id.dialog_view_container, "field 'dialogViewContainer'", FrameLayout.class);
        // Found as plain View, with a description naming both the field and the click method, then
        // cast for the field and kept for unbind.
        View view = Utils.findRequiredView(source, R.id.rl_allow_access, "field 'rlAllowAccess' and method 'onClickRlAllowAccess'");
        activity.rlAllowAccess = Utils.castView(view, R.id.rl_allow_access, "field 'rlAllowAccess'", RelativeLayout.class);
        allowAccessView = view;
        // The listener calls onClickRlAllowAccess with no arguments, unlike the edit screen's
        // listeners, which pass the clicked view.
        view.setOnClickListener(new AllowAccessClickListener(activity));
    }

    @Override
    @CallSuper
    public final void unbind() {
        AlbumActivity target = activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled first, so a repeat call throws instead of clearing twice.
        activity = null;
        // Each field set in the constructor goes back to null, which releases the activity's hold
        // on the view tree.
        target.btnBack = null;
        target.tvFolder = null;
        target.rlFolder = null;
        target.llFolder = null;
        target.ivCamera = null;
        target.rlAlbums = null;
        target.rvPhotoList = null;
        target.rvAlbumList = null;
        target.iconFolder = null;
        target.rlTopBar = null;
        target.emptyView = null;
        target.rlPhotoList = null;
        target.rlMain = null;
        target.ivQuery = null;
        target.loadingView = null;
        target.topLoading = null;
        target.rlFaceList = null;
        target.rvFaceList = null;
        target.btFace = null;
        target.tvFace = null;
        target.tvScan = null;
        target.swipeToLoadLayout = null;
        target.previewView = null;

        target.dialogViewContainer = null;
        target.rlAllowAccess = null;
        // Removal uses the binding's copy, since rlAllowAccess was nulled just above. Afterwards
        // the view no longer reaches the activity through the listener.
        allowAccessView.setOnClickListener(null);
        allowAccessView = null;
    }
}
