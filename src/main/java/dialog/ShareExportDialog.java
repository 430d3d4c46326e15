package dialog;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.view.OneMorePanel;

import listener2.ValueReceiver;

/**
 * The result screen's share sheet: the "one more" panel of features to try next. A picked module
 * goes to shareListener; on closing, callback hears whether the video was playing when the sheet
 * opened, so the screen can resume it.
 */
public final class ShareExportDialog extends BaseDialog<ShareExportDialog> {
    public final String videoPath;
    public final boolean muted;
    public final boolean playing;
    public OneMorePanel.ModuleSelectionListener shareListener;
    public ValueReceiver callback;
    public OneMorePanel panel;

    public ShareExportDialog(Context context, String videoPath, boolean muted, boolean playing) {
        super(context);
        this.videoPath = videoPath;
        this.muted = muted;
        this.playing = playing;
    }

    @Override
    public View createView() {
        panel = new OneMorePanel(activity, null);
        return panel;
    }

    @Override
    public void bindListeners() {
        panel.callback = id -> {
            dismiss();
            if (shareListener != null) {
                shareListener.onModuleSelected(id);
            }
        };
    }

    @Override
    public void dismiss() {
        // Told before the dismiss listener runs, which resumes playback from this value.
        if (callback != null && isShowing()) {
            callback.receive(playing);
        }
        super.dismiss();
    }
}
