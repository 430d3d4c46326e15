/*
 * Shows a video notice whose progress line callers update through setProgressText. It has no
 * buttons, and onBindViews wires nothing.
 */
package app.enhance.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.R;

import app.dialog2.DialogKeys2;
import base.BaseDialog;

public final class VideoOffFrameDialog extends BaseDialog<VideoOffFrameDialog> {

    public static final int DEFAULT_STATE = 0;
    public TextView progressText;


    public VideoOffFrameDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(DialogKeys2.KEY_R);
    }


    @Override
    public final View onCreateView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_server_video_enhance_offrame, container, false);
        TextView tipView = view.findViewById(R.id.tip_view);
        progressText = view.findViewById(R.id.progress_text);
        return view;
    }


    @Override
    public final void onBindViews() {
    }


    /**
     * Calls made before onCreateView has cached progressText are dropped rather than failing, and
     * the text is not kept to be shown later.
     */
    public final void setProgressText(String text) {
        if (progressText != null) {
            progressText.setText(text);
        }
    }
}
