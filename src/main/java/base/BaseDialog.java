package base;

import android.content.Context;
import android.view.View;

/**
 * app.dialog.base.BaseDialog under the names the editor's dialogs use: onCreateView in place of
 * createView and onBindViews in place of bindListeners.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends app.dialog.base.BaseDialog<T> {

    public BaseDialog(Context context) {
        super(context);
    }

    public abstract View onCreateView();

    public abstract void onBindViews();

    @Override
    public View createView() {
        return onCreateView();
    }

    @Override
    public void bindListeners() {
        onBindViews();
    }
}
