package ui;

import android.content.Context;
import android.view.View;

/**
 * app.dialog.base.BaseDialog under the names these dialogs use: onCreateContentView in place of
 * createView and setupViews in place of bindListeners.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends app.dialog.base.BaseDialog<T> {

    public BaseDialog(Context context) {
        super(context);
    }

    public abstract View onCreateContentView();

    public abstract void setupViews();

    @Override
    public View createView() {
        return onCreateContentView();
    }

    @Override
    public void bindListeners() {
        setupViews();
    }
}
