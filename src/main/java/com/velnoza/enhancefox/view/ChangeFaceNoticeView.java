/*
 * Overlay notice that inflates its layout into itself, paints a translucent black mask beneath its
 * children once dimmed is set, and forwards clicks on emptyItem to a TapListener. Touches
 * elsewhere are consumed, and their release hides the view.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnoza.enhancefox.R;

public class ChangeFaceNoticeView extends FrameLayout {
    @BindView(R.id.empty_item)
    public View emptyItem;
    @BindView(R.id.tv_detail)
    public TextView tvDetail;
    public boolean dimmed;
    public TapListener listener;

    public ChangeFaceNoticeView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.album_face_notice_view, this);
        ButterKnife.bind(this);
        // FrameLayout skips onDraw unless this flag is cleared, and the mask would then never be
        // painted.
        setWillNotDraw(false);
        // dimmed turns true on a later message-queue pass; no invalidate follows, so the mask
        // appears at the next redraw.
        post(() -> dimmed = true);
        // listener is read at click time, so a click before setCallback throws a
        // NullPointerException.
        emptyItem.setOnClickListener(v -> listener.onTap());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dimmed) {//绘制遮罩
            canvas.drawColor(Color.parseColor("#99000000"));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            setVisibility(GONE);
            return false;
        }
        // Returning true on ACTION_DOWN keeps the rest of the gesture coming here, away from views
        // beneath.
        return true;
    }

    public void setCallback(TapListener listener) {
        this.listener = listener;
    }

    public interface TapListener {
        void onTap();
    }

}
