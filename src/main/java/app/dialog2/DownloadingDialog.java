/*
 * Shows a modal download-progress dialog with a loading animation, a progress line and a cancel
 * icon. Construction makes it ignore touches outside and installs a shared key handler. createView
 * inflates the layout and keeps the cancel icon and progress text, and bindListeners routes cancel
 * clicks to a dispatcher with kind 14.
 */
package app.dialog2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.velnoza.enhancefox.R;

import app.dialog.base.BaseDialog;
import app.dispatch4.ViewClickDispatcher;
import format.DateFormatUtils;

public final class DownloadingDialog extends BaseDialog<DownloadingDialog> {
    public static final int DEFAULT_CODE = 0;

    public ImageView cancelIcon;
    /**
     * Null until a caller sets it.
     */
    public CloseListener closeListener = null;

    public TextView progressText;


    public interface CloseListener {
        void onClose();
    }

    public DownloadingDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(DialogKeyHandlers.BLOCK_BACK);
    }



    @Override
    public final View createView() {
        View root = LayoutInflater.from(this.context).inflate(R.layout.model_param_downloading, this.container, false);
        LottieAnimationView lottieView = root.findViewById(R.id.iv_loading);
        cancelIcon = root.findViewById(R.id.iv_cancel);

        progressText = root.findViewById(R.id.tv_downloading_progress);

        // The initial text joins the downloading string and the formatted value of zero, separated
        // by a space.
        String progressStr = getContext().getString(R.string.downloading) + " " + DateFormatUtils.formatTime(0);
        progressText.setText(progressStr);

        return root;
    }

    


    @Override
    public final void bindListeners() {
        // Relies on createView having already assigned cancelIcon.
        cancelIcon.setOnClickListener(new ViewClickDispatcher(this, 14));
    }


    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
