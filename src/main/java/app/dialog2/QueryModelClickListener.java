/*
 * Routes clicks for several unrelated views through one listener. The constructor stores a target
 * and an int kind, and onClick switches on kind, casts target to the type that branch needs, and
 * acts on it. A target of the wrong type for its kind fails with a ClassCastException at click
 * time. Kinds 5 to 14 have their own branches. Any other value, 0 to 4 included, falls into
 * default, which treats target as a VideoEditActivity and toggles mute.
 */
package app.dialog2;

import android.media.AudioTrack;
import android.view.View;
import android.view.ViewGroup;

import com.prilaren.prettyo.activity.BeautyEditActivity;
import com.prilaren.prettyo.activity.video.VideoEditActivity;
import com.velnoza.enhancefox.view.dialogview.AlbumTipsDialogView;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;

import app.beauty.selfie.QueryModelDialogCallback;
import app.dialog.AlbumFaceTipsDialogView;
import app.dialog.AlbumSelfieTipsDialogView;
import app.dialog.ColorizeAlbumTipsDialogView;
import app.enhance.dialog.CancelConfirmDialog2;
import app.enhance.dialog.CardProcessDialog;
import app.enhance.dialog.VideoProcessDialog;
import audio.AudioPlayer;

/**
 * Click listener shared by dialogs, tip views and two edit screens. kind picks the branch and
 * target must be of the class that branch casts to.
 */
public final class QueryModelClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public QueryModelClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 5:
                // Wait here: the video keeps processing with the dialog closed.
                ((VideoProcessDialog) target).dismiss();
                return;
            case 6:
                ((CardProcessDialog) target).dismiss();
                return;
            case 7: {
                CancelConfirmDialog2 dialog = (CancelConfirmDialog2) target;
                // The cancel action is optional; when set, it runs before the dismiss, so it sees
                // the dialog still showing.
                if (dialog.onCancel != null) {
                    dialog.onCancel.run();
                }
                dialog.dismiss();
                return;
            }
            case 8:
                ((AlbumFaceTipsDialogView) target).hide();
                return;
            case 9:
                ((AlbumSelfieTipsDialogView) target).hide();
                return;
            case 10:
                ((AlbumTipsDialogView) target).hideAnimated();
                return;
            case 11:
                ((ColorizeAlbumTipsDialogView) target).hide();
                return;
            case 12:
                ((QueryModelDialogView) target).dismiss();
                return;
            case 13: {
                // The guide goes away on the first tap anywhere.
                View guide = (View) target;
                // A guide already removed has a null parent, which fails instanceof, so a second
                // tap does nothing.
                if (guide.getParent() instanceof ViewGroup) {
                    ((ViewGroup) guide.getParent()).removeView(guide);
                }
                return;
            }
            case 14: {
                BeautyEditActivity activity = (BeautyEditActivity) target;
                // Built and added over the screen once; later taps show it again.
                if (activity.queryModelDialog == null) {
                    activity.queryModelDialog = new QueryModelDialogView(activity, 4, activity.project.isModel);
                    activity.queryModelDialog.setCallback(new QueryModelDialogCallback(activity));
                    ((ViewGroup) activity.findViewById(android.R.id.content)).addView(activity.queryModelDialog,
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                activity.queryModelDialog.show(0);
                return;
            }
            default: {
                // The mute button: selected means muted.
                VideoEditActivity activity = (VideoEditActivity) target;
                // Selection flips on each tap: an unselected button becomes selected and sets
                // volume 0, and a selected one unselects and sets volume 1.
                boolean mute = !view.isSelected();
                view.setSelected(mute);
                // Any link among videoDrawer, audioOutput and track may be null before playback is
                // set up. Then only the button state changes and the volume stays as it was.
                AudioPlayer audioPlayer = activity.videoDrawer == null ? null : activity.videoDrawer.audioOutput;
                AudioTrack audioTrack = audioPlayer == null ? null : audioPlayer.track;
                if (audioTrack != null) {
                    // AudioTrack.setVolume takes a gain from 0 to 1, so 0f silences the track and
                    // 1f plays it at full volume.
                    audioTrack.setVolume(mute ? 0f : 1f);
                }
                return;
            }
        }
    }
}
