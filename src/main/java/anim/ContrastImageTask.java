package anim;

import com.velnoza.enhancefox.view.contrast.SplashContrastView;

/**
 * Posted to a contrast sample's wipe view once its layout pass has run, picks its step by kind:
 * 2 (target a SplashContrastView): loads the before (first) and after (second) drawables into its
 * wipe.
 */
public final class ContrastImageTask implements Runnable {
    public final Object target;
    public final int first;
    public final int second;
    public final int kind;

    public ContrastImageTask(Object target, int first, int second, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                SplashContrastView view = (SplashContrastView) target;
                view.animView.generateBitmaps(first, second);
                break;
            }
            default:
                break;
        }
    }
}
