/*
 * Reports a failed enhancement with a caller-supplied title and tip and two buttons, OK and try
 * again. The constructor keeps the strings, and onBindViews writes them into the text views after
 * onCreateView has looked those views up. A null string leaves its view empty.
 */
package app.enhance.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.R;

import app.dialog2.DialogClickHandler;
import app.dialog2.DialogKeys2;
import base.BaseDialog;

public final class EnhanceFailedDialog extends BaseDialog<EnhanceFailedDialog> {

    public static final int DEFAULT_STATE = 0;
    public Listener listener;
    public String title;
    public String tip;
    public TextView okBtn;
    public TextView tryAgainBtn;
    public TextView titleText;
    public TextView tipView;


    public EnhanceFailedDialog(Context context, String title, String tip, Listener listener) {
        super(context);
        this.listener = listener;
        this.title = title;
        this.tip = tip;
        setCanceledOnTouchOutside(false);
        setOnKeyListener(DialogKeys2.KEY_Q);
    }


    @Override
    public final View onCreateView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_server_pro_enhance_process_failed, container, false);
        okBtn = view.findViewById(R.id.ok_btn);
        tryAgainBtn = view.findViewById(R.id.try_again_btn);
        titleText = view.findViewById(R.id.title_text);
        tipView = view.findViewById(R.id.tip_view);
        return view;
    }


    @Override
    public final void onBindViews() {
        titleText.setText(title);
        tipView.setText(tip);
        okBtn.setOnClickListener(new DialogClickHandler(this, 12));
        // DialogClickListener is not imported here, so the name resolves to the class in this
        // package, not the app.dialog2 class of the same name.
        tryAgainBtn.setOnClickListener(new DialogClickListener(this, 7));
    }


    public interface Listener {

        void onCancel();

        void onRetry();
    }
}
