package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

import app.click.SwitchedClickListener;
import app.click2.ViewActionClickListener;

/**
 * Offers removing the ads. Remove closes the dialog and hands the click to removeListener, or
 * opens the purchase page when there is none; the close button only closes it.
 */
public class ExitConfirmDialog2 extends LoadingDialog2 {

    public static final int DEFAULT_STYLE = 0;

    public final Activity activity;
    public View.OnClickListener removeListener;

    public ExitConfirmDialog2(Activity activity) {
        super(activity, activity.getString(R.string.remove_ad_content));
        this.activity = activity;
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel), context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(new ViewActionClickListener(this, 24));
        buttons[1].setOnClickListener(new SwitchedClickListener(this, 22));
    }
}
