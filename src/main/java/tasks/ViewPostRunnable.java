package tasks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.dialog.AlbumSelfieTipsDialogView;
import app.dialog.ColorizeAlbumTipsDialogView;
import screen.ScreenUtils;

/**
 * Posted once a tips dialog view is inflated: sizes its four sample views to squares two to a
 * row, (screen width - 50dp) / 2 a side, then lays the tips out again. Kind 9 is the selfie tips
 * view, kind 11 the colorize tips view.
 */
public final class ViewPostRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ViewPostRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 9: {
                AlbumSelfieTipsDialogView view = (AlbumSelfieTipsDialogView) target;
                layoutSamples(view.tipsLayout, view.rightSample1View, view.rightSample2View, view.mistakeSample1View, view.mistakeSample2View);
                return;
            }
            case 11: {
                ColorizeAlbumTipsDialogView view = (ColorizeAlbumTipsDialogView) target;
                layoutSamples(view.tipsLayout, view.rightSample1View, view.rightSample2View, view.mistakeSample1View, view.mistakeSample2View);
                return;
            }
            default:
        }
    }

    public static void layoutSamples(RelativeLayout tipsLayout, View... samples) {
        int side = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(50)) / 2;
        for (View sample : samples) {
            if (sample != null) {
                ViewGroup.LayoutParams lp = sample.getLayoutParams();
                lp.width = side;
                lp.height = side;
                sample.setLayoutParams(lp);
            }
        }
        if (tipsLayout != null) {
            tipsLayout.requestLayout();
        }
    }
}
