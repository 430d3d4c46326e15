/*
 * Runs one action on an AlbumActivity, chosen by the kind given at construction: showing the
 * retouch or selfie tip view, launching the camera, showing the wait dialog, filling the face
 * photo list, or showing the tip dialog for any other kind. Kinds 4 and 5 do the same thing. Every
 * branch except kinds 0 and 2 first checks that the activity is neither finishing nor destroyed
 * before it touches views, dialogs or other activities.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.velnoza.enhancefox.BaseApplicationObserver;
import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.adapter.PhotoListAdapter;
import com.velnoza.enhancefox.manager.PhotoManager;

import app.util3.MediaUtil;
import app.util3.UriUtil;

import java.io.File;
import java.util.ArrayList;

public final class AlbumActionRunnable implements Runnable{
    /**
     * Selects the branch in run; there are no named constants, so callers must pass the numbers
     * this switch expects.
     */
    public final int kind;
    public final AlbumActivity activity;

    public AlbumActionRunnable(AlbumActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
      switch (kind){
          case 0:
              activity.getRetouchTipView().show();
              break;
          case 2:
              activity.getSelfieTipView().setCallback(new EmptyCallback());
              activity.getSelfieTipView().show();
              break;
          case 3:
              picFromCamera();
              break;
          case 4:
              showWaitDialog();
              break;
          case 1:
              // Demo photos go first in the list, then the activity's face photos, and nothing is
              // pushed to the adapter while isRefreshing is set.
              if (!activity.isFinishing() && !activity.isDestroyed()) {
                  PhotoManager.getInstance();
                  activity.topLoading.setVisibility(View.GONE);
                  activity.swipeToLoadLayout.setVisibility(View.VISIBLE);
                  ArrayList items = new ArrayList<>();
                  activity.addDemoPhotos(items);
                  items.addAll(activity.facePhotos);
                  if (!activity.isRefreshing) {
                      PhotoListAdapter adapter = activity.faceListAdapter;
                      if (adapter != null && activity.swipeToLoadLayout != null) {
                          adapter.setData(items);
                          activity.faceListAdapter.notifyDataSetChanged();
                          activity.swipeToLoadLayout.setLoadingMore(false);
                      }
                  }
              }
              break;
          case 5:
              showWaitDialog();
              break;
          default:
              if (!activity.isDestroyed() && !activity.isFinishing()) {
                  activity.getTipDialog().show();
              }
              break;
      }
    }

    private void picFromCamera() {
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // On Android Q and later the output goes to a MediaStore URI; if creating it throws, the
        // error is only printed.
        if (UriUtil.isAndroidQ()){
            try {
                activity.tempUri = MediaUtil.createMediaUri(activity, "Camera", "jpeg");
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        } else {
            File file = new File(MediaUtil.imageDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The file is named after the current time in milliseconds, so each capture gets its
            // own path under imageDir.
            activity.tempPath = "" + MediaUtil.imageDir + System.currentTimeMillis() + ".png";
            File tempFile = new File(activity.tempPath);
            // From Android N on, a file URI cannot be handed to another app, so the file is shared
            // through the FileProvider registered under the package name plus ".fileprovider".
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                activity.tempUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", tempFile);
            } else {
                activity.tempUri = Uri.fromFile(tempFile);
            }
        }
        // The camera only starts when an output URI exists; the activity's result handling must
        // match request code 103, and skipNextForeground is set only after the launch succeeds.
        if (activity.tempUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.tempUri);
            try {
                activity.startActivityForResult(intent, 103);
                BaseApplicationObserver.skipNextForeground = true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    private void showWaitDialog() {
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            activity.getWaitDialog().show();
        }
    }
}
