package dialog;

import android.content.Context;
import android.view.View;

import app.click2.ViewActionClickListener;
import app.dialog2.LoadingDialog2;

/**
 * The backend's service notice (NoticeConfigManager): its title over its content, and one button
 * with the notice's own text. The button closes the dialog and tells the listener, if any.
 */
public final class NoticeDialog extends LoadingDialog2 {

    public static final int DEFAULT_STYLE = 0;

    /** Told when the notice is closed with its button. */
    public interface Listener {
        void onDismiss();
    }

    public final String title;
    public final String content;
    public final String buttonText;
    public Listener listener;

    public NoticeDialog(Context context, String title, String content, String buttonText) {
        super(context);
        this.title = title;
        this.content = content;
        this.buttonText = buttonText;
    }

    @Override
    public View createView() {
        StringBuilder text = new StringBuilder();
        if (title != null && !title.isEmpty()) {
            text.append(title).append("\n\n");
        }
        if (content != null) {
            text.append(content);
        }
        return createMessageView(text.toString().trim(), buttonText);
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(new ViewActionClickListener(this, 21));
    }
}
