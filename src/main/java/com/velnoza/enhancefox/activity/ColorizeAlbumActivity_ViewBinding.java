/*
 * Fills the activity's layout-bound view fields from a source view by id and clears them on
 * unbind, covering every field the activity marks with BindView and no other. Each lookup must
 * find a view of the stated type.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.ColorizeAlbumTipsDialogView;

public class ColorizeAlbumActivity_ViewBinding implements Unbinder {
    private ColorizeAlbumActivity target;

    public ColorizeAlbumActivity_ViewBinding(ColorizeAlbumActivity target, View source) {
        this.target = target;

        // A missing id or a wrong view type makes the lookup fail, and the quoted text names the
        // field in that error.
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'btnBack'", ImageView.class);
        target.tvFolder = Utils.findRequiredViewAsType(source, R.id.tv_folder, "field 'tvFolder'", TextView.class);
        target.rlFolder = Utils.findRequiredViewAsType(source, R.id.rl_folder, "field 'rlFolder'", RelativeLayout.class);
        target.ivCamera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
        target.rlAlbums = Utils.findRequiredViewAsType(source, R.id.rl_album_list, "field 'rlAlbums'", RelativeLayout.class);
        target.rvPhotoList = Utils.findRequiredViewAsType(source, R.id.rv_photo_list, "field 'rvPhotoList'", RecyclerView.class);
        target.rvAlbumList = Utils.findRequiredViewAsType(source, R.id.rv_album_list, "field 'rvAlbumList'", RecyclerView.class);
        target.iconFolder = Utils.findRequiredViewAsType(source, R.id.iv_folder, "field 'iconFolder'", ImageView.class);
        target.rlTopBar = Utils.findRequiredViewAsType(source, R.id.rl_top_bar, "field 'rlTopBar'", RelativeLayout.class);
        target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.rlPhotoList = Utils.findRequiredViewAsType(source, R.id.rl_photo_list, "field 'rlPhotoList'", RelativeLayout.class);
        target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
        target.ivQuery = Utils.findRequiredViewAsType(source, R.id.iv_query, "field 'ivQuery'", ImageView.class);
        target.colorizeAlbumTipsDialogView = Utils.findRequiredViewAsType(source, R.id.tips_dialog_view, "field 'colorizeAlbumTipsDialogView'", ColorizeAlbumTipsDialogView.class);
    }

    /**
     * Allowed once: target is nulled first, so a second call throws.
     */
    @Override
    public void unbind() {
        ColorizeAlbumActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the activity drop its view references; albumNoticeView is
        // untouched because it is not bound here.
        target.btnBack = null;
        target.tvFolder = null;
        target.rlFolder = null;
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

        target.colorizeAlbumTipsDialogView = null;
    }
}
