/*
 * Notice overlay whose save button, pro panel and two detail texts are assigned by
 * ServerResultNoticeView_ViewBinding. It swallows touch events until a finger lifts, then removes
 * itself from layout with GONE.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.velnoza.enhancefox.R;

public class ServerResultNoticeView extends FrameLayout {

    @BindView(R.id.iv_save)
    public View btnSave;
    @BindView(R.id.rl_pro)
    public RelativeLayout rlPro;
    @BindView(R.id.tv_detail)
    public TextView tvDetail;
    @BindView(R.id.tv_detail2)
    public TextView tvDetail2;

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Returning true for the down and move events keeps the gesture on this view, so those
        // touches do not reach views behind it. The final UP hides the overlay and is left
        // unconsumed.
        if (action != MotionEvent.ACTION_UP) {
            return true;
        }
        setVisibility(View.GONE);
        return false;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setCallback(ServerResultNoticeView.NoticeCallback callback) {
    }

    public ServerResultNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface NoticeCallback {
    }
}
