package anim;

/** Easing curve of the scan animation. */
public final class DateFormatUtils {
    private DateFormatUtils() {
    }

    /** Ease-in-out (smoothstep) of t in 0..1: slow at both ends, ease(0.5) = 0.5. */
    public static float ease(float t) {
        float x = Math.max(0f, Math.min(1f, t));
        return x * x * (3f - 2f * x);
    }
}
