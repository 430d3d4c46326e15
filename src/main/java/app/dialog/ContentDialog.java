package app.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.dialog.base.BaseDialog;

/**
 * BaseDialog under the names some dialogs use: bindContent in place of bindListeners, and parent
 * as the view group their layouts are inflated against.
 */
public abstract class ContentDialog<T extends ContentDialog<T>> extends BaseDialog<T> {

    public final ViewGroup parent;

    public ContentDialog(Context context) {
        super(context);
        this.parent = new FrameLayout(context);
    }

    public abstract void bindContent();

    @Override
    public void bindListeners() {
        bindContent();
    }
}
