/*
 * Click handler for two action buttons of the single-photo album viewer, chosen by mode. Mode 0
 * opens the crop screen for the current photo, and any other value opens the portrait beauty
 * editor for the current image path. Both branches log an analytics event first. They disable the
 * clicked view only while the handler runs and re-enable it before returning.
 */
package com.velnoza.enhancefox.activity.album;

import android.content.Intent;
import android.view.View;

import com.velnoza.enhancefox.manager.PhotoCutManager;
import com.prilaren.prettyo.activity.BeautyEditActivity;

import analytics.AnalyticsHelper;
import app.util3.BitmapUtil;

import java.util.Objects;

public final class AlbumShowActionListener implements View.OnClickListener {
    public final int mode;
    public final AlbumShowActivity activity;

    public AlbumShowActionListener(AlbumShowActivity albumShowActivity, int mode) {
        this.mode = mode;
        this.activity = albumShowActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                AlbumShowActivity albumShowActivity = this.activity;
                int requestCode = AlbumShowActivity.REQUEST_CODE;
                Objects.requireNonNull(albumShowActivity);
                view.setEnabled(false);
                AnalyticsHelper.logEventWithValue("照片扫描_编辑页_裁剪", "3.6");
                // Guards against currentPos being past the end of the list, in which case nothing
                // is launched. The chosen photo is handed over through the PhotoCutManager
                // singleton, because the crop intent carries no extras.
                if (albumShowActivity.currentPos < albumShowActivity.photos.size()) {
                    PhotoCutManager.getInstance().albumPhoto = albumShowActivity.photos.get(albumShowActivity.currentPos);
                    albumShowActivity.startActivityForResult(new Intent(albumShowActivity, AlbumCropActivity.class), 106);
                }
                view.setEnabled(true);
                return;
            default:
                AlbumShowActivity albumShowActivity2 = this.activity;
                int requestCode2 = AlbumShowActivity.REQUEST_CODE;
                Objects.requireNonNull(albumShowActivity2);
                view.setEnabled(false);
                AnalyticsHelper.logEventWithValue("照片扫描_编辑页_人像美颜", "3.1");
                // mode is set to 4 before the bitmap check, so it changes even when no editor is
                // started.
                albumShowActivity2.mode = 4;
                if (BitmapUtil.isValid(albumShowActivity2.bitmap)) {
                    Intent intent = new Intent(albumShowActivity2, BeautyEditActivity.class);
                    intent.putExtra("imagePath", albumShowActivity2.currentPath);
                    intent.putExtra("fromScanAlbum", true);
                    albumShowActivity2.startEditForResult(intent);
                }
                view.setEnabled(true);
                return;
        }
    }
}
