package helper;

import android.view.MotionEvent;
import android.view.View;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.contrast.SplashIntroVideoView;
import com.velnoza.enhancefox.view.contrast.SplashIntroView;

/** View helpers for the edit screens: positions, layout direction and pinch spacing. */
public final class DateFormatUtils {

    private DateFormatUtils() {
    }

    /** Writes into offset the position of view's top-left corner inside parent (x, y). */
    public static void getLocationInView(float[] offset, View view, View parent) {
        int[] viewLocation = new int[2];
        int[] parentLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        parent.getLocationInWindow(parentLocation);
        offset[0] = viewLocation[0] - parentLocation[0];
        offset[1] = viewLocation[1] - parentLocation[1];
    }

    public static boolean isRtl() {
        return format.DateFormatUtils.isRtl();
    }

    /** The distance between the first two touch points. */
    public static float getSpacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.hypot(dx, dy);
    }

    /** Before and after images of a splash intro page: 0 enhance, 1 colorize, 4 selfie. */
    public static void bindIntroImages(SplashIntroView view, int page) {
        switch (page) {
            case 1:
                view.loadContrastImages(R.drawable.colorize_bg_before_1, R.drawable.colorize_bg_after_1);
                break;
            case 4:
                view.loadContrastImages(R.drawable.splash_bg_before_4, R.drawable.splash_bg_after_4);
                break;
            default:
                view.loadContrastImages(R.drawable.splash_bg_before_1, R.drawable.splash_bg_after_1);
                break;
        }
    }

    /** Still image and video of a splash intro video page: 5 face animator, 7 scan photo. */
    public static void bindIntroVideo(SplashIntroVideoView view, int page) {
        int video;
        if (page == 5) {
            view.setBeforeView(R.drawable.popup_face_animator);
            video = R.raw.splash_intro_face_anim;
        } else {
            view.setBeforeView(R.drawable.scan_enhance_before1);
            video = R.raw.splash_intro_scan_photo;
        }
        view.setVideoResource("android.resource://" + view.getContext().getPackageName() + "/" + video);
    }
}
