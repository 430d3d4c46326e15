/*
 * Inflates a two-button ask dialog into a given parent and forwards its button taps to a
 * caller-supplied listener. The constructor attaches the view at once, but the buttons do nothing
 * until setListener is called.
 */
package app.feedback.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltetec.moledetect.R;

public final class AskDialogView {
    public View root;
    public TextView titleView;
    public TextView sureView;
    public TextView cancelView;

    public AskDialogView(Context ctx, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        root = inflater.inflate(R.layout.adlib_view_ask, parent, false);
        parent.addView(root);
        titleView = root.findViewById(R.id.tv_title);
        sureView = root.findViewById(R.id.tv_sure);
        cancelView = root.findViewById(R.id.tv_cancel);
    }

    /**
     * 设置回调
     */
    public final void setListener(final AskDialogListener listener) {
        // 遮罩点击无效
        root.setOnClickListener(v -> {
            // 什么都不做
        });
        // Neither button removes the dialog. The listener decides what happens next, and a null
        // listener leaves both buttons inert while taps on the backdrop are still consumed.
        sureView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSure();
            }
        });
        cancelView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
    }

    /**
     * 提问回调接口
     */
    public interface AskDialogListener {
        void onSure();

        void onCancel();
    }
}
