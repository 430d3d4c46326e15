/*
 * Shows a pre-processing notice with a visible tip and a cancel button. The caller's Listener,
 * whose single callback is onCancel, is kept in a field.
 */
package app.enhance.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.R;

import app.click2.ViewActionClickListener;
import app.dialog2.DialogKeys2;
import base.BaseDialog;

public final class PreProcessDialog extends BaseDialog<PreProcessDialog> {

    public static final int DEFAULT_STATE = 0;
    public Listener listener;
    public TextView tipView;
    public TextView cancelBtn;


    /**
     * Only stores the listener; views do not exist until onCreateView runs, so tipView and
     * cancelBtn stay null until then.
     */
    public PreProcessDialog(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        setCanceledOnTouchOutside(false);
        setOnKeyListener(DialogKeys2.KEY_N);
    }


    @Override
    public final View onCreateView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_server_pro_enhance_pre_process, container, false);
        cancelBtn = view.findViewById(R.id.cancel_btn);
        TextView titleView = view.findViewById(R.id.title_text);
        tipView = view.findViewById(R.id.tip_view);
        return view;
    }


    @Override
    public final void onBindViews() {
        // The tip is forced visible at bind time, whatever the layout's default.
        tipView.setVisibility(View.VISIBLE);
        cancelBtn.setOnClickListener(new ViewActionClickListener(this, 28));
    }


    public interface Listener {
        void onCancel();
    }

}
