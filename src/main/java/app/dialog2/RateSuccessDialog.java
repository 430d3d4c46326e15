/*
 * Shows a non-cancelable confirmation after a rating, with a logo image, optional message text and
 * an OK button. The caller may set content before show, and show loads the logo from app assets
 * with Glide once the base show has run.
 */
package app.dialog2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.click.ViewClickListener;
import common.AppContext;
import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.R;
import dialog.BaseDialog;

public final class RateSuccessDialog extends BaseDialog<RateSuccessDialog> {
    public TextView contentText;
    public TextView okButton;
    /**
     * Caller-supplied message. If it is null or empty, the layout's own text is left in place.
     */
    public String content;
    public ImageView logoImage;

    public RateSuccessDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(KeyListeners.KEY_LISTENER);
    }

    @Override
    public final View createView() {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.new_rate_success_dialog, parent, false);
        okButton = inflate.findViewById(R.id.ok_btn);
        contentText = inflate.findViewById(com.weltetec.moledetect.R.id.tv_content);
        logoImage = inflate.findViewById(R.id.iv_logo);
        return inflate;
    }

    @Override
    public final void show() {
        super.show();
        // Glide loads from the application context, not the dialog, and the image comes from a
        // bundled asset path.
        Glide.with(AppContext.context)
                .load("file:///android_asset/rateus/emoji_5.png")
                .into(logoImage);
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        }
    }

    @Override
    public final void bindListeners() {
        // The OK button's behavior is handed to ViewClickListener with this dialog and code 22.
        okButton.setOnClickListener(new ViewClickListener(this, 22));
    }

    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }
}
