/*
 * Inflates a one-button prompt into a parent, and show sets its texts and binds the button.
 * Pressing the button removes the prompt. When a callback is given, the press also finishes the
 * submitting activity with RESULT_OK and opens the refund progress screen.
 */
package app.feedback.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.weltetec.moledetect.R;
import com.prilaren.feedback.RefundProcessActivity;
import com.prilaren.feedback.SuccessDialogListener;

public final class SingleAskView {
    public View root;
    public TextView titleView;
    public TextView sureView;

    public SingleAskView(Context ctx, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        root = inflater.inflate(R.layout.adlib_view_ask_single, parent, false);
        parent.addView(root);
        titleView = root.findViewById(R.id.tv_title);
        sureView = root.findViewById(R.id.tv_sure);
    }

    /**
     * 设置标题与按钮文字并绑定点击
     */
    public final void show(String title, String sureTitle, final SingleAskCallback callback) {
        titleView.setText(title);
        sureView.setText(sureTitle);

        // 遮罩点击无效
        root.setOnClickListener(v -> {
            // 什么都不做
        });

        sureView.setOnClickListener(v -> {
            // Removal comes first and happens whether or not a callback is given, so the prompt
            // disappears even without one.
            ViewParent p = root.getParent();
            if (p instanceof ViewGroup) {
                ((ViewGroup) p).removeView(root);
            }
            // Only a SuccessDialogListener works here; any other SingleAskCallback implementation
            // makes the cast below throw ClassCastException.
            if (callback != null) {
                // 回调来自退款表单页：返回结果并打开退款进度页
                SuccessDialogListener listener = (SuccessDialogListener) callback;
                // The result is set before finish so that the calling activity receives it.
                listener.showSuccessTask.submitCallback.activity.setResult(Activity.RESULT_OK);
                Intent intent = new Intent(listener.showSuccessTask.submitCallback.activity, RefundProcessActivity.class);
                listener.showSuccessTask.submitCallback.activity.startActivity(intent);
                // Finishing after startActivity closes the form, so navigating back from the
                // progress screen does not return to it.
                listener.showSuccessTask.submitCallback.activity.finish();
            }
        });
    }

    /**
     * A marker type with no methods; the button handler casts it to SuccessDialogListener.
     */
    public interface SingleAskCallback {
    }
}
