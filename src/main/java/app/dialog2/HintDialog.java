/*
 * Joins the five scan tip strings into one message, one per line, above a single confirm button
 * whose click goes to a ViewClickDispatcher. Unlike its base, this dialog closes on an outside
 * touch. The message view is exposed as binding.anchorView.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.R;

import app.dispatch4.ViewClickDispatcher;

/** Tips for scanning a photo, one a line, with a button that closes them. */
public class HintDialog extends LoadingDialog2 {

    private static final int[] HINTS = {R.string.scan_activity_hint_tap, R.string.scan_activity_hint_closer,
            R.string.scan_activity_hint_still, R.string.scan_activity_hint_least, R.string.scan_activity_hint_multiple};

    /** The views that tip items are placed against. */
    public static final class Views {
        public View anchorView;
    }

    public final Views binding = new Views();

    public HintDialog(Context context) {
        super(context);
        // Overrides the false that the LoadingDialog2 constructor set just before.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public View createView() {
        StringBuilder text = new StringBuilder();
        for (int hint : HINTS) {
            // Newlines go only between tips, so five tips give four newlines and none at the start
            // or end.
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(context.getString(hint));
        }
        View content = createMessageView(text, context.getString(R.string.confirm));
        // messageView is assigned inside the createMessageView call above, so this line has to
        // come after it.
        binding.anchorView = messageView;
        return content;
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(new ViewClickDispatcher(this, 23));
    }
}
