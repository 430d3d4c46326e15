package dialog;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * app.dialog.base.BaseDialog under the names these dialogs use: activity for the context, and
 * parent as the view group their layouts are inflated against.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends app.dialog.base.BaseDialog<T> {

    /** The context the dialog was opened from. */
    public final Context activity;
    public FrameLayout parent;

    public BaseDialog(Context context) {
        super(context);
        this.activity = context;
        this.parent = new FrameLayout(context);
    }
}
