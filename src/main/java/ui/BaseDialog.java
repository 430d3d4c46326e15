package ui;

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
 * Base of the app's dialogs: a borderless window whose content is the view that onCreateContentView
 * returns, held in container; setupViews runs once the view is in place.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    public final Context context;
    public FrameLayout container;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    public abstract View onCreateContentView();

    public abstract void setupViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        container = new FrameLayout(context);
        View content = onCreateContentView();
        if (content != null) {
            container.addView(content);
        }
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setupViews();
    }
}
