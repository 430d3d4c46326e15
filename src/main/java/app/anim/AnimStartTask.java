package app.anim;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.content.res.Resources;

import com.velnoza.enhancefox.view.GradientAnimView;
import com.velnoza.enhancefox.view.contrast.OneMoreContrastView;

import app.util3.BitmapUtil;
import app.util3.ThreadUtil;

/**
 * The before/after wipe's set-up steps, picked by kind:
 * 0 (off the main thread, target a GradientAnimView): decodes the before (first) and after
 * (second) drawables, then on the main thread swaps them in and sizes the wipe;
 * 1 (target a OneMoreContrastView): loads its before/after drawables into its wipe view;
 * 2 (main thread, target a GradientAnimView, with the decoded bitmaps): the swap itself.
 */
public final class AnimStartTask implements Runnable {
    public final Object target;
    public final Object first;
    public final Object second;
    public final int kind;

    public AnimStartTask(Object target, Object first, Object second, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    public AnimStartTask(Object target, int first, int second, int kind) {
        this(target, (Object) first, (Object) second, kind);
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                GradientAnimView view = (GradientAnimView) target;
                Resources res = view.getResources();
                Bitmap front = BitmapFactory.decodeResource(res, (Integer) first);
                Bitmap back = BitmapFactory.decodeResource(res, (Integer) second);
                ThreadUtil.postToMain(new AnimStartTask(view, front, back, 2));
                break;
            }
            case 1: {
                OneMoreContrastView view = (OneMoreContrastView) target;
                view.animView.generateBitmaps((Integer) first, (Integer) second);
                break;
            }
            case 2: {
                GradientAnimView view = (GradientAnimView) target;
                Bitmap oldFront = view.frontBitmap;
                Bitmap oldBack = view.backBitmap;
                view.frontBitmap = (Bitmap) first;
                view.backBitmap = (Bitmap) second;
                if (oldFront != view.frontBitmap) {
                    BitmapUtil.recycleBitmap(oldFront);
                }
                if (oldBack != view.backBitmap) {
                    BitmapUtil.recycleBitmap(oldBack);
                }
                view.updateRects();
                break;
            }
            default:
                break;
        }
    }
}
