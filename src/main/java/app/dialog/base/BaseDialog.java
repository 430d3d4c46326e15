package app.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * Base of the app's dialogs: a borderless window whose content is the view that createView
 * returns, held in container; bindListeners runs once the view is in place.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    /** Told when the user confirms a dialog. */
    public interface ConfirmListener {
        void onConfirm();
    }

    /** Told when the user confirms a dialog. */
    public interface Callback {
        void onConfirm();
    }

    public final Context context;
    public FrameLayout container;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    public abstract View createView();

    public abstract void bindListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        container = new FrameLayout(context);
        View content = createView();
        if (content != null) {
            container.addView(content);
        }
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        bindListeners();
    }
}
