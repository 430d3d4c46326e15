/*
 * Drives the offset slider of the retouch screen. Each progress change sets a shared counter and a
 * vertical offset correction proportional to the display rect height, then repositions the offset
 * views. When the static isBusy flag is false, the views go to the rect centre; otherwise they go
 * to the last touch point, and the offset is reapplied to the tool for the current edit mode.
 * While not busy, dragging shows the offset views and releasing hides them again.
 */
package app.listeners;

import android.graphics.PointF;
import android.view.View;
import android.widget.SeekBar;

import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;

import analytics.AnalyticsHelper;
import app.core.EditHistory;
import app.util3.GeometryUtil;

public final class RetouchSeekBarListener2
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    public RetouchSeekBarListener2(RetouchActivity retouchactivity)
    {
        activity = retouchactivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
        // EditHistory.counter is static, so it holds the latest progress for all instances.
        EditHistory.counter = i;
        RetouchActivity retouchactivity = activity;
        GeometryUtil.FloatRect floatrect = retouchactivity.displayRect;
        float height = floatrect.height;
        // Progress is treated as a percentage of half the rect height; for example, progress 40
        // with height 1000 gives 40/100 × 0.5 × 1000 = 200.
        retouchactivity.offsetYCorrection = (float)i / 100F * 0.5F * height;
        if(!RetouchActivity.isBusy)
        {
            // When not busy, the views are centred on the display rect at x + width/2 and y +
            // height/2.
            retouchactivity.adjustOffsetViewPosition(floatrect.width / 2.0F + floatrect.x, height / 2.0F + floatrect.y, true);
        } else
        {
            PointF pointf = retouchactivity.touchPoint;
            if(pointf != null)
            {
                float x = pointf.x;
                float y = pointf.y;
                RemovalPanelControl removalpanelcontrol = retouchactivity.removalPanel;
                // The third argument is true unless a removal panel exists and is active.
                retouchactivity.adjustOffsetViewPosition(x, y, removalpanelcontrol == null || !removalpanelcontrol.isActive());
                // The normalized touch point is scaled by display or image-frame dimensions below,
                // so each tool gets the offset in its own coordinates.
                PointF newP = activity.normalizePoint(activity.touchPoint);
                int mode = activity.editMode;
                // Mode 1 moves the removal panel in display pixels. Mode 2 moves the color mask in
                // image-frame units, and only when quickRepairIndex is 0. Mode 3 queues an update
                // on the surface's thread. Any other mode adjusts nothing here.
                if(mode == 1)
                    activity.removalPanel.setOffset(newP.x * (float)activity.displayRect.wInt(), newP.y * (float)activity.displayRect.hInt());
                else
                if(mode == 2)
                {
                    if(activity.quickRepairIndex == 0)
                    {
                        GeometryUtil.FloatRect imageframe = activity.imageFrame;
                        activity.colorMaskView.moveTo(new PointF(imageframe.width * newP.x, imageframe.height * newP.y));
                    }
                } else
                if(mode == 3)
                    activity.surfaceView.queueEvent(new androidx.core.content.res.a_2(this, newP, 19));
                // This is queued for every mode after the mode-specific step, so in mode 3 it runs
                // on the surface queue after that update.
                activity.surfaceView.queueEvent(new SeekBarTask(this, 2));
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar)
    {
        if(!RetouchActivity.isBusy)
        {
            // The offset views show while dragging and are set back to INVISIBLE on release.
            activity.offsetSmallView.setVisibility(View.VISIBLE);
            activity.offsetBigView.setVisibility(View.VISIBLE);
            RetouchActivity retouchactivity = activity;
            GeometryUtil.FloatRect floatrect = retouchactivity.displayRect;
            retouchactivity.adjustOffsetViewPosition(floatrect.width / 2.0F + floatrect.x, floatrect.height / 2.0F + floatrect.y, true);
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar)
    {
        // The event is logged on every release, whether busy or not.
        AnalyticsHelper.logEventWithValue("\u7f16\u8f91\u9875_\u6742\u7269\u64e6\u9664_Offset", "2.0");
        if(!RetouchActivity.isBusy)
        {
            activity.offsetSmallView.setVisibility(View.INVISIBLE);
            activity.offsetBigView.setVisibility(View.INVISIBLE);
            RetouchActivity retouchactivity = activity;
            PointF pointf = retouchactivity.touchPoint;
            // Without a touch point, the views keep the position they had while dragging.
            if(pointf != null)
                retouchactivity.adjustOffsetViewPosition(pointf.x, pointf.y, true);
        }
    }

    public final RetouchActivity activity;
}
