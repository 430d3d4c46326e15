package dialog;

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
 * Base of the app's pop-up dialogs: a borderless, transparent window whose content is the view
 * that createView inflates into parent; bindListeners runs once that view is in place.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    /** The context the dialog was opened from. */
    public final Context activity;
    /** Holds the content view; the parent createView inflates against. */
    public FrameLayout parent;

    public BaseDialog(Context context) {
        super(context);
        this.activity = context;
    }

    public abstract View createView();

    public abstract void bindListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        parent = new FrameLayout(activity);
        View content = createView();
        if (content != null) {
            parent.addView(content);
        }
        setContentView(parent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        bindListeners();
    }

    /** Told when the user confirms the dialog. */
    public interface ConfirmListener {
        void onConfirm();
    }

    /** Told when the user confirms the dialog. */
    public interface Callback {
        void onConfirm();
    }
}
