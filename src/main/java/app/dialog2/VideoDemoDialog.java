package app.dialog2;

import android.content.Context;
import android.view.View;
import com.velnoza.enhancefox.R;

/**
 * Demo of a video feature; the listener is its owner.
 */
public class VideoDemoDialog extends LoadingDialog2 {
    public interface VideoDemoListener {
    }

    public VideoDemoListener listener;

    public VideoDemoDialog(Context context) {
        super(context, context.getString(R.string.video_model_tip));
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.confirm));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> {
            dismiss();
        });
    }
}
