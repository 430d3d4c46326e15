/*
 * Shows a modal with three choices (watch an ad, remove ads, or close) and passes the choice to a
 * CreateTaskListener. createView inflates the layout and stores the three views in fields, and
 * bindListeners then attaches their click handlers, so createView must run first. Each handler
 * dismisses the dialog before calling the listener, and a null listener is skipped without error.
 */
package app.dialog2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnoza.enhancefox.R;
import dialog.BaseDialog;

public final class CreateTaskDialog extends BaseDialog<CreateTaskDialog> {
    public TextView watchAdText;
    public TextView removeAdText;
    public ImageView cancelIcon;
    public CreateTaskListener listener;

    public CreateTaskDialog(Context context, CreateTaskListener listener) {
        super(context);
        this.listener = listener;

        // Touching outside the dialog does not close it, so the user has to pick one of the three
        // views.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(DialogKeyListeners.KEY_LISTENER);
    }

    @Override
    public final View createView() {
        // Passing parent with attachToRoot false gives the root its layout params without
        // attaching it; the inflated root is returned for the base class to use.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.create_task, parent, false);
        watchAdText = inflate.findViewById(R.id.tv_watch_ad);
        removeAdText = inflate.findViewById(R.id.tv_remove_ad);
        cancelIcon = inflate.findViewById(R.id.iv_cancel);
        return inflate;
    }

    @Override
    public final void bindListeners() {
        watchAdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler dismisses first, so the dialog is already closing when the listener
                // runs. A null listener only dismisses.
                dismiss();
                if (listener != null) {
                    listener.onWatchAd();
                }
            }
        });
        removeAdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onRemoveAd();
                }
            }
        });
        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    /**
     * Exactly one of these three callbacks fires per tap, matching the view that was clicked.
     */
    public interface CreateTaskListener {
        void onWatchAd();
        void onRemoveAd();
        void onClose();
    }

    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }
}
