/*
 * Video version of the busy notice, with one OK button whose click goes to a DialogClickHandler
 * given this dialog and 13. Outside touches do not close it.
 */
package app.enhance.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.R;

import app.dialog2.DialogClickHandler;
import app.dialog2.DialogKeys4;
import base.BaseDialog;

public final class VideoProcessBusyDialog extends BaseDialog<VideoProcessBusyDialog> {

    public static final int DEFAULT_STATE = 0;
    public TextView okBtn;


    public VideoProcessBusyDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(DialogKeys4.KEY_N);
    }


    @Override
    public final View onCreateView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_server_video_pro_enhance_process_busy, container, false);
        okBtn = view.findViewById(R.id.ok_btn);
        return view;
    }


    @Override
    public final void onBindViews() {
        // okBtn is set only in onCreateView, which must run before this method uses it.
        okBtn.setOnClickListener(new DialogClickHandler(this, 13));
    }

}
