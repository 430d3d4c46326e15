/*
 * Shows the album notice with cancel and confirm buttons; each button gets a click listener that
 * is given this dialog and a kind number.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

import app.click.SwitchClickListener;
import app.click.ViewClickListener;

/** Notice about the album screen: OK tells the listener and closes, cancel only closes. */
public class AlbumDetailDialog extends LoadingDialog2 {

    public interface Listener {
        void onDismissed();
    }

    public final Listener listener;

    public AlbumDetailDialog(Context context, Listener listener) {
        super(context, context.getString(R.string.album_detail_notice_2));
        this.listener = listener;
    }

    @Override
    public View createView() {
        // The labels are passed cancel first, so bindListeners wires cancel through buttons[0] and
        // confirm through buttons[1].
        return createMessageView(message, context.getString(R.string.cancel), context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(new ViewClickListener(this, 13));
        buttons[1].setOnClickListener(new SwitchClickListener(this, 14));
    }
}
