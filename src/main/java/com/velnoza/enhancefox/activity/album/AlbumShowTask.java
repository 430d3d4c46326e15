/*
 * Applies results on the photo display screen, chosen by action: 0 hides the saved view, 1 records
 * a finished process on the pending photo and closes the processing dialogs, 2 closes the progress
 * and cancel dialogs and shares a link, 3 closes the task dialog with a retry toast, and any other
 * action shows the task dialog. AlbumShowCallbackHandler runs action 1 on the UI thread when
 * processing completes and action 4 when the user declines to cancel.
 */
package com.velnoza.enhancefox.activity.album;

import android.view.View;

import com.velnoza.enhancefox.config.ShareCodeConfigUtil;
import com.velnoza.enhancefox.manager.ShareCodeManager;

import app.dialog2.ProcessingDialog;
import app.util3.ToastUtil;

public final class AlbumShowTask implements Runnable {

    public final int action;
    public final AlbumShowActivity activity;

    public AlbumShowTask(AlbumShowActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                View view = activity.savedView;
                // No saved view yet means there is nothing to hide.
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // An out-of-range pendingIndex skips the marking, but the processing dialog
                    // is still closed.
                    if (activity.pendingIndex < activity.photos.size()) {
                        // mark the processed photo
                        activity.photos.get(activity.pendingIndex).isChange = true;
                        // Mode 0 sets isEnhanced, 1 isColorized and 9 isDescratched; any other
                        // mode marks the photo only as changed.
                        int type = activity.mode;
                        if (type == 0) {
                            activity.photos.get(activity.pendingIndex).isEnhanced = true;
                        } else if (type == 1) {
                            activity.photos.get(activity.pendingIndex).isColorized = true;
                        } else if (type == 9) {
                            activity.photos.get(activity.pendingIndex).isDescratched = true;
                        }
                        // disable the finished action when the processed photo is on screen
                        if (activity.currentPos == activity.pendingIndex) {
                            activity.binding.loadingView.setVisibility(View.GONE);
                            // The same mode picks which button is dimmed to half alpha and
                            // disabled; if another photo is on screen, its buttons and loading
                            // view are left alone.
                            int shownType = activity.mode;
                            if (shownType == 0) {
                                activity.binding.enhanceButton.setAlpha(0.5F);
                                activity.binding.enhanceButton.setEnabled(false);
                            } else if (shownType == 1) {
                                activity.binding.colorizeButton.setAlpha(0.5F);
                                activity.binding.colorizeButton.setEnabled(false);
                            } else if (shownType == 9) {
                                activity.binding.descratchButton.setAlpha(0.5F);
                                activity.binding.descratchButton.setEnabled(false);
                            }
                        }
                    }
                    // Creating the dialog just to dismiss it leaves processingDialog non-null
                    // afterwards even if it was never shown.
                    if (activity.processingDialog == null) {
                        activity.processingDialog = new ProcessingDialog(activity);
                    }
                    activity.processingDialog.dismiss();
                    // The server result's loading dialog (updateServerResult) closes with it.
                    if (activity.resultDialog != null) {
                        activity.resultDialog.dismiss();
                    }
                    // hasProcessed is set whenever the activity is alive, even if the index check
                    // skipped the marking.
                    activity.hasProcessed = true;
                }
                break;
            case 2:
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.progressDialog().dismiss();
                    // The cancel dialog is dismissed only when showing; the share runs either way.
                    if (activity.cancelDialog().isShowing()) {
                        activity.cancelDialog().dismiss();
                    }
                    ShareCodeManager.getInstance().shareLink(activity, ShareCodeConfigUtil.shareCodeRef);
                }
                break;
            case 3:
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.getTaskDialog().dismiss();
                    ToastUtil.show("Sorry, Please Try Again", 0);
                }
                break;
            default:
                // Shows the task dialog without the lifecycle check the other branches use.
                activity.getTaskDialog().show();
                break;
        }
    }
}
