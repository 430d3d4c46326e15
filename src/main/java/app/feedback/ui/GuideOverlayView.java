/*
 * Dims the screen except for a rounded hole over an anchor view, and places a guide card below
 * that anchor. The constructor builds the hole path from the anchor's position and size and lays
 * out the card. dispatchDraw then paints the dim around the hole before drawing the card. The
 * parent argument only supplies the context; the confirm button detaches the overlay, and other
 * taps are swallowed.
 */
package app.feedback.ui;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import analytics.AnalyticsHelper;

import com.weltetec.moledetect.R;

public final class GuideOverlayView extends FrameLayout {
    public Path highlightPath;
    public View confirmButton;
    public View anchorView;

    @Override
    public final void dispatchDraw(@NonNull Canvas canvas) {
        // *** В 2D-канвасе "дырка" - операция clipPath(DIFFERENCE)
        canvas.save();
        // DIFFERENCE leaves the hole out of the clip, so the 0xCC-alpha black covers everything
        // except the anchor. restore drops the clip before the children draw, so the card itself
        // is not dimmed.
        canvas.clipPath(highlightPath, Region.Op.DIFFERENCE);
        canvas.drawColor(0xCC000000); // полупрозрачный чёрный
        canvas.restore();
        super.dispatchDraw(canvas);
    }

    public GuideOverlayView(@NonNull ViewGroup parent, View anchorView) {
        super(parent.getContext(), null);

        this.anchorView = anchorView;
        int[] l = new int[2];
        // getX and getY are relative to the anchor's own parent, so the hole lines up only when
        // this overlay spans that same coordinate space.
        l[0] = (int) this.anchorView.getX();
        l[1] = (int) this.anchorView.getY();

        int radius = AnalyticsHelper.dpToPx(20.0F);

        highlightPath = new Path();
        highlightPath.addRoundRect(
            new RectF(l[0], l[1], l[0] + this.anchorView.getWidth(), l[1] + this.anchorView.getHeight()),
            radius,
            radius,
            Path.Direction.CW
        );

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View target = inflater.inflate(R.layout.view_refund_msg_guide, this, false);

        LayoutParams params = new FrameLayout.LayoutParams(AnalyticsHelper.dpToPx(260.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = l[1] + this.anchorView.getHeight() + AnalyticsHelper.dpToPx(10.0F);
        // Right-aligns the card with the anchor's right edge. For an anchor at x 500 px with width
        // 300 px, and dpToPx(260) = 520 px, leftMargin is 280.
        params.leftMargin = l[0] + this.anchorView.getWidth() - AnalyticsHelper.dpToPx(260.0F);
        addView(target, params);

        confirmButton = target.findViewById(R.id.tv_sure);
        confirmButton.setOnClickListener(new RemoveViewClickListener(this));

        setOnClickListener(new NoOpClickListener());
    }
}
