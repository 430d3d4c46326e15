/*
 * Tells the user a history item is still processing, cycling one, two and three dots after the
 * title. onAttachedToWindow starts animateTitle, which writes the next title and posts a
 * SwitchTask one second later. After detaching, a call returns before doing anything.
 */
package app.enhance.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.R;

import app.dialog2.DialogClickListener;
import app.dialog2.DialogKeys;
import app.util.AppUtils;
import app.util3.ThreadUtil;
import app.video.export.SwitchTask;
import base.BaseDialog;

public final class HistoryProcessTipsDialog extends BaseDialog<HistoryProcessTipsDialog> {

    public static final int DEFAULT_STATE = 0;
    public TextView okBtn;
    public TextView titleText;
    public boolean attached;
    /**
     * Starting at -1 makes the first animateTitle call land on 0, which shows one dot.
     */
    public int dotCount = -1;
    public int processType;


    public HistoryProcessTipsDialog(Context context, int processType) {
        super(context);
        this.processType = processType;
        setCanceledOnTouchOutside(false);
        setOnKeyListener(DialogKeys.KEY_Q);
    }


    @Override
    public final View onCreateView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_server_pro_enhance_history_process_tips, container, false);
        okBtn = view.findViewById(R.id.ok_btn);
        titleText = view.findViewById(R.id.title_text);
        return view;
    }


    /**
     * The base title is reloaded on each call so dots never pile up; dotCount % 3 picks the
     * suffix, so 4 % 3 = 1 gives two dots.
     */
    public final void animateTitle() {
        if (!attached) {
            return;
        }
        dotCount++;
        String title = getContext().getString(R.string.server_history_processing_title);
        if (dotCount % 3 == 0) {
            title = AppUtils.concat(title, ".");
        } else if (dotCount % 3 == 1) {
            title = AppUtils.concat(title, "..");
        } else if (dotCount % 3 == 2) {
            title = AppUtils.concat(title, "...");
        }
        titleText.setText(title);
        ThreadUtil.postDelayed(new SwitchTask(this, 10), 1000L);
    }


    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set before the first call, which would otherwise return at once.
        attached = true;
        animateTitle();
    }


    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }


    @Override
    public final void onBindViews() {
        okBtn.setOnClickListener(new DialogClickListener(this, 4));
    }
}
