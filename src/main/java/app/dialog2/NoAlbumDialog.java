package app.dialog2;

import android.content.Context;
import android.view.View;
import com.velnoza.enhancefox.R;

/**
 * Tells that there is no album to share yet; OK tells the listener, or closes when there is none.
 */
public class NoAlbumDialog extends LoadingDialog2 {
    public DismissListener listener;

    public NoAlbumDialog(Context context) {
        super(context, context.getString(R.string.share_title_choose_from_album));
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick();
            } else {
                dismiss();
            }
        });
    }
}
