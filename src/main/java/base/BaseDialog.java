package base;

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
 * Base of the editor's dialogs: a borderless, transparent window whose content is the view that
 * onCreateView inflates into container; onBindViews runs once that view is in place.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    public final Context context;
    public FrameLayout container;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    public abstract View onCreateView();

    public abstract void onBindViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        container = new FrameLayout(context);
        View content = onCreateView();
        if (content != null) {
            container.addView(content);
        }
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        onBindViews();
    }
}
