/*
 * Shows a dialog that cannot be dismissed by an outside touch, offering an upgrade or an ad when
 * the user has no credit. onCreateContentView inflates the layout and caches its views. setupViews
 * then sets the text chosen by paragraphMode and wires the close, upgrade and watch-ad views to
 * click listeners, each given this dialog and a numeric code. The caller's Listener is stored for
 * those callbacks.
 */
package app.dialog2;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetec.moledetect.R;

import app.click2.ViewActionClickListener;
import app.click.SwitchClickListener;
import app.click.ViewClickListener;
import ui.BaseDialog;

public final class NoCreditDialog extends BaseDialog<NoCreditDialog> {

    public static final int defaultMode = 0;

    public View contentView;
    public TextView contentText;
    public TextView upgradeButton;
    public TextView watchAdButton;
    public ImageView closeButton;

    /**
     * Read only in setupViews, so set it before that runs; 0 picks the default paragraph and any
     * other value picks the alternative one.
     */
    public int paragraphMode = defaultMode;

    public Listener listener;

    public interface Listener {
        void onClose();

        void onUpgrade();

        void onWatchAd();
    }

    @Override
    public final View onCreateContentView() {
        contentView = LayoutInflater.from(context)
                .inflate(com.velnoza.enhancefox.R.layout.no_credit_ask_to_buy_dialog, container, false);
        contentText = contentView.findViewById(R.id.tv_content);
        closeButton = contentView.findViewById(com.velnoza.enhancefox.R.id.iv_cancel);
        upgradeButton = contentView.findViewById(com.velnoza.enhancefox.R.id.iv_upgrade);
        watchAdButton = contentView.findViewById(com.velnoza.enhancefox.R.id.iv_watch_ad);
        return contentView;
    }

    public NoCreditDialog(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        // Touches outside the dialog do not dismiss it, and key events go to a shared listener
        // instance.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(KeyListener.instance);
    }

    @Override
    public final void setupViews() {
        if (paragraphMode == defaultMode) {
            contentText.setText(com.velnoza.enhancefox.R.string.no_credit_ask_to_buy_dialog_paragraph_2);
        } else {
            contentText.setText(com.velnoza.enhancefox.R.string.colorize_no_credit_ask_to_buy_dialog_paragraph_2);
        }

        // setFlags replaces the paint's flags with just the underline flag.
        watchAdButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        closeButton.setOnClickListener(new ViewActionClickListener(this, 19));
        upgradeButton.setOnClickListener(new ViewClickListener(this, 23));
        watchAdButton.setOnClickListener(new SwitchClickListener(this, 24));
    }
}
