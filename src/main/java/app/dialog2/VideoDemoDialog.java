package app.dialog2;

import app.click2.ViewActionClickListener;

import android.content.Context;
import android.view.View;
import com.velnoza.enhancefox.R;

/**
 * Demo of a video feature; the listener is its owner.
 */
public class VideoDemoDialog extends LoadingDialog2 {
    public interface VideoDemoListener {
    }

    public static final int DEFAULT_STYLE = 0;
    public VideoDemoListener listener;

    public VideoDemoDialog(Context context) {
        super(context, context.getString(R.string.video_model_tip));
    }

    public VideoDemoDialog(Context context, VideoDemoListener listener) {
        this(context);
        this.listener = listener;
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        // Confirming closes the demo and tells the owner to use the demo result.
        buttons[0].setOnClickListener(new ViewActionClickListener(this, 26));
    }
}
